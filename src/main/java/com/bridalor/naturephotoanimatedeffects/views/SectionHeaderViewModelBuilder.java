package com.bridalor.naturephotoanimatedeffects.views;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import org.jetbrains.annotations.NotNull;

/**
 * Builder for SectionHeaderViewModel_. Every setter returns the builder for chaining.
 */
public interface SectionHeaderViewModelBuilder {
  /**
   * @param key an key for this model, its value must be a long, CharSequence or Number
   */
  SectionHeaderViewModelBuilder id(long key);

  SectionHeaderViewModelBuilder id(long key1, long key2);

  /**
   * @param key an key for this model, its value must be a long, CharSequence or Number
   */
  SectionHeaderViewModelBuilder id(@Nullable CharSequence key);

  /**
   * @param key an key for this model, its value must be a long, CharSequence or Number
   */
  SectionHeaderViewModelBuilder id(@Nullable CharSequence key, long id);

  SectionHeaderViewModelBuilder id(@Nullable CharSequence key1, @Nullable CharSequence... keys2);

  SectionHeaderViewModelBuilder id(@Nullable Number... ids);

  /**
   * Title text given directly; declared non-null.
   */
  SectionHeaderViewModelBuilder title(@NonNull CharSequence title);

  /**
   * Title taken from a string resource, resolved when bound.
   */
  SectionHeaderViewModelBuilder title(@StringRes int stringRes);

  /**
   * String resource formatted with formatArgs at bind time.
   */
  SectionHeaderViewModelBuilder title(@StringRes int stringRes, Object... formatArgs);

  /**
   * quantity selects the plural form, and formatArgs fill it.
   */
  SectionHeaderViewModelBuilder titleQuantityRes(@PluralsRes int pluralRes, int quantity, Object... formatArgs);

  /**
   * Plain view click listener, declared non-null.
   */
  SectionHeaderViewModelBuilder onClickListener(@NotNull View.OnClickListener onClickListener);

  /**
   * Click listener that also receives the model and view.
   */
  SectionHeaderViewModelBuilder onClickListener(
      @NotNull OnModelClickListener<SectionHeaderViewModel_, SectionHeaderView> onClickListener);

  /**
   * Null removes any custom span size.
   */
  SectionHeaderViewModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Listener called after each bind of the model's view.
   */
  SectionHeaderViewModelBuilder onBind(
      OnModelBoundListener<SectionHeaderViewModel_, SectionHeaderView> listener);

  /**
   * Listener called when the model's view is unbound.
   */
  SectionHeaderViewModelBuilder onUnbind(
      OnModelUnboundListener<SectionHeaderViewModel_, SectionHeaderView> listener);
}
