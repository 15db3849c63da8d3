/*
 * Declares the chainable setters a caller uses to configure a BottomSheetItemViewModel_: identity
 * through the id overloads, bind and unbind callbacks, a span size override and the item text.
 * Every method returns the builder so calls can be chained, and BottomSheetItemViewModel_
 * implements each one by returning itself.
 */
package com.bridalor.naturephotoanimatedeffects.views;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import org.jetbrains.annotations.NotNull;

public interface BottomSheetItemViewModelBuilder {
  BottomSheetItemViewModelBuilder id(@Nullable Number... ids);

  BottomSheetItemViewModelBuilder id(long id);

  BottomSheetItemViewModelBuilder id(long id1, long id2);

  BottomSheetItemViewModelBuilder id(@Nullable CharSequence key);

  BottomSheetItemViewModelBuilder id(@Nullable CharSequence key1,
      long id);

  BottomSheetItemViewModelBuilder id(@Nullable CharSequence key1,
      @Nullable CharSequence... keys2);

  BottomSheetItemViewModelBuilder onBind(
      OnModelBoundListener<BottomSheetItemViewModel_, BottomSheetItemView> onModelBoundListener);

  BottomSheetItemViewModelBuilder onUnbind(
      OnModelUnboundListener<BottomSheetItemViewModel_, BottomSheetItemView> onModelUnboundListener);

  BottomSheetItemViewModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The text is required and must not be null; the implementing model rejects null and will not be
   * added until this has been called.
   */
  BottomSheetItemViewModelBuilder text(@NotNull String text);
}
