/*
 * Declares the chainable setters a caller uses to configure a ListingCardModel_: the id overloads,
 * bind and unbind callbacks, a span size override and a click listener. Each method returns the
 * builder, and ListingCardModel_ implements all of them by returning itself.
 */
package com.bridalor.naturephotoanimatedeffects.views;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import org.jetbrains.annotations.Nullable;

public interface ListingCardModelBuilder {
  ListingCardModelBuilder id(@androidx.annotation.Nullable Number... ids);

  ListingCardModelBuilder id(long id);

  ListingCardModelBuilder id(long id1, long id2);

  ListingCardModelBuilder id(@androidx.annotation.Nullable CharSequence key);

  ListingCardModelBuilder id(@androidx.annotation.Nullable CharSequence key1, long id);

  ListingCardModelBuilder id(@androidx.annotation.Nullable CharSequence key1,
      @androidx.annotation.Nullable CharSequence... keys2);

  ListingCardModelBuilder onBind(
      OnModelBoundListener<ListingCardModel_, ListingCard> onModelBoundListener);

  ListingCardModelBuilder onUnbind(
      OnModelUnboundListener<ListingCardModel_, ListingCard> onModelUnboundListener);

  ListingCardModelBuilder spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Both click overloads set the same listener. This one takes a callback that also receives the
   * model and position, while the next takes a plain View.OnClickListener; in either case null
   * clears the listener.
   */
  ListingCardModelBuilder clickListener(
      @Nullable OnModelClickListener<ListingCardModel_, ListingCard> listener);

  ListingCardModelBuilder clickListener(
      @Nullable View.OnClickListener clickListener);
}
