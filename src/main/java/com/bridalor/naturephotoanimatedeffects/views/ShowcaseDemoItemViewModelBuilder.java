/*
 * Fluent builder for a model that shows one ShowcaseItem in a ShowcaseDemoItemView. It offers six
 * id overloads, the item setter, bind and unbind callbacks typed to ShowcaseDemoItemViewModel_ and
 * a span-size override. Each method returns the builder so calls can be chained.
 */
package com.bridalor.naturephotoanimatedeffects.views;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.bridalor.naturephotoanimatedeffects.model.ShowcaseItem;

import org.jetbrains.annotations.NotNull;

public interface ShowcaseDemoItemViewModelBuilder {
  ShowcaseDemoItemViewModelBuilder id(long id);

  ShowcaseDemoItemViewModelBuilder id(long id1, long id2);

  ShowcaseDemoItemViewModelBuilder id(@Nullable CharSequence key);

  ShowcaseDemoItemViewModelBuilder id(@Nullable CharSequence key1, @Nullable CharSequence... key2);

  ShowcaseDemoItemViewModelBuilder id(@Nullable CharSequence key, long id);

  ShowcaseDemoItemViewModelBuilder id(@Nullable Number... ids);

  /**
   * Sets the single item shown by the row. It is marked not null, so a null argument breaks that
   * contract.
   */
  ShowcaseDemoItemViewModelBuilder showcaseItem(@NotNull ShowcaseItem showcaseItem);

  ShowcaseDemoItemViewModelBuilder onBind(
      OnModelBoundListener<ShowcaseDemoItemViewModel_, ShowcaseDemoItemView> listener);

  ShowcaseDemoItemViewModelBuilder onUnbind(
      OnModelUnboundListener<ShowcaseDemoItemViewModel_, ShowcaseDemoItemView> listener);

  ShowcaseDemoItemViewModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
