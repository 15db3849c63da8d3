/*
 * Declares the chainable setters a caller uses to configure a LoadingViewModel_: the id overloads,
 * bind and unbind callbacks and a span size override. It has no content setters, so identity,
 * callbacks and span size are all a caller can set. Each method returns the builder so calls can
 * be chained.
 */
package com.bridalor.naturephotoanimatedeffects.views;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

public interface LoadingViewModelBuilder {
  LoadingViewModelBuilder id(@Nullable Number... ids);

  LoadingViewModelBuilder id(long id);

  LoadingViewModelBuilder id(long id1, long id2);

  LoadingViewModelBuilder id(@Nullable CharSequence key);

  LoadingViewModelBuilder id(@Nullable CharSequence key1, long id);

  LoadingViewModelBuilder id(@Nullable CharSequence key1, @Nullable CharSequence... keys2);

  LoadingViewModelBuilder onBind(
      OnModelBoundListener<LoadingViewModel_, LoadingView> onModelBoundListener);

  LoadingViewModelBuilder onUnbind(
      OnModelUnboundListener<LoadingViewModel_, LoadingView> onModelUnboundListener);

  LoadingViewModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
