/*
 * Fluent builder for the carousel model. Each setter returns the builder so calls can be chained.
 * It offers the six id overloads, the required item list, bind and unbind callbacks and a
 * span-size override. ShowcaseCarouselModel_ implements it and returns its own type from each
 * method.
 */
package com.bridalor.naturephotoanimatedeffects.views;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.bridalor.naturephotoanimatedeffects.model.ShowcaseItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ShowcaseCarouselModelBuilder {
  ShowcaseCarouselModelBuilder id(long id);

  ShowcaseCarouselModelBuilder id(long id1, long id2);

  ShowcaseCarouselModelBuilder id(@Nullable CharSequence key);

  ShowcaseCarouselModelBuilder id(@Nullable CharSequence key1, @Nullable CharSequence... key2);

  ShowcaseCarouselModelBuilder id(@Nullable CharSequence key, long id);

  ShowcaseCarouselModelBuilder id(@Nullable Number... ids);

  /**
   * The list must not be null. The implementing model throws IllegalArgumentException for null and
   * requires this call before it is added.
   */
  ShowcaseCarouselModelBuilder showcaseItems(@NotNull List<ShowcaseItem> showcaseItems);

  ShowcaseCarouselModelBuilder onBind(
      OnModelBoundListener<ShowcaseCarouselModel_, ShowcaseCarousel> listener);

  ShowcaseCarouselModelBuilder onUnbind(
      OnModelUnboundListener<ShowcaseCarouselModel_, ShowcaseCarousel> listener);

  ShowcaseCarouselModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
