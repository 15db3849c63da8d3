/*
 * Declares the chainable setters for a list model whose view is LottiefilesTabBar: ids, bind and
 * unbind listeners, span size, a LottiefilesMode and click handlers for three tabs. Every method
 * returns the builder so calls can be chained.
 */
package com.bridalor.naturephotoanimatedeffects.views;

import android.view.View;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.bridalor.naturephotoanimatedeffects.LottiefilesMode;

import org.jetbrains.annotations.NotNull;

public interface LottiefilesTabBarModelBuilder {

  /**
   * The id overloads give the model a stable identity from numbers, strings or combinations of
   * both.
   */
  LottiefilesTabBarModelBuilder id(long id);

  LottiefilesTabBarModelBuilder id(long id1, long id2);

  LottiefilesTabBarModelBuilder id(@Nullable CharSequence key);

  LottiefilesTabBarModelBuilder id(@Nullable CharSequence key, long id);

  LottiefilesTabBarModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  LottiefilesTabBarModelBuilder id(@Nullable Number... ids);

  LottiefilesTabBarModelBuilder onBind(
      OnModelBoundListener<LottiefilesTabBarModel_, LottiefilesTabBar> listener);

  LottiefilesTabBarModelBuilder onUnbind(
      OnModelUnboundListener<LottiefilesTabBarModel_, LottiefilesTabBar> listener);

  LottiefilesTabBarModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * Takes a non-null LottiefilesMode for the bar.
   */
  LottiefilesTabBarModelBuilder mode(@NotNull LottiefilesMode mode);

  LottiefilesTabBarModelBuilder recentClickListener(@NotNull View.OnClickListener clickListener);

  /**
   * Each tab's handler comes in two forms: a plain View listener, or a model-aware listener that
   * also receives the LottiefilesTabBarModel_ and its LottiefilesTabBar.
   */
  LottiefilesTabBarModelBuilder recentClickListener(
      @NotNull OnModelClickListener<LottiefilesTabBarModel_, LottiefilesTabBar> clickListener);

  LottiefilesTabBarModelBuilder popularClickListener(@NotNull View.OnClickListener clickListener);

  LottiefilesTabBarModelBuilder popularClickListener(
      @NotNull OnModelClickListener<LottiefilesTabBarModel_, LottiefilesTabBar> clickListener);

  LottiefilesTabBarModelBuilder searchClickListener(@NotNull View.OnClickListener clickListener);

  LottiefilesTabBarModelBuilder searchClickListener(
      @NotNull OnModelClickListener<LottiefilesTabBarModel_, LottiefilesTabBar> clickListener);
}
