/*
 * Declares the chained setters of an Epoxy model that shows a PreviewItemView. Each method sets
 * one property or listener and returns the builder, so calls can be strung together before the
 * model is added. The title can come from text, a string resource, a formatted resource, or a
 * plural resource chosen by quantity. The id overloads build the model's identity from numbers or
 * character sequences.
 */
package com.bridalor.naturephotoanimatedeffects;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import org.jetbrains.annotations.Nullable;

public interface PreviewItemViewModelBuilder {
  /**
   * preview title
   */
  PreviewItemViewModelBuilder title(@NonNull CharSequence title);

  /**
   * preview title
   */
  PreviewItemViewModelBuilder title(@StringRes int titleStringRes);

  /**
   * preview title
   */
  PreviewItemViewModelBuilder title(@StringRes int titleStringRes, Object... titleFormatArgs);

  /**
   * preview title
   */
  PreviewItemViewModelBuilder titleQuantityRes(@PluralsRes int titleQuantityRes, int quantity,
      Object... titleQuantityFormatArgs);

  /**
   * Display icon
   */
  PreviewItemViewModelBuilder icon(@DrawableRes int icon);

  /**
   * Click listener
   */
  PreviewItemViewModelBuilder clickListener(
      @Nullable View.OnClickListener clickListener);

  /**
   * Unlike the plain View.OnClickListener form, this listener also receives the model and its
   * bound view when a click happens.
   */
  PreviewItemViewModelBuilder clickListener(
      @Nullable OnModelClickListener<PreviewItemViewModel_, PreviewItemView> clickListener);

  /**
   * Add a {@link EpoxyModel.SpanSizeOverrideCallback} to override how many spans this will take up
   * for a grid view that is using {@link GridLayoutManager}.
   */
  PreviewItemViewModelBuilder spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);

  /**
   * Epoxy uses the id to tell models apart when it diffs them, so each id should be unique within
   * the adapter.
   */
  PreviewItemViewModelBuilder id(long id);

  PreviewItemViewModelBuilder id(long id1, long id2);

  PreviewItemViewModelBuilder id(@androidx.annotation.Nullable CharSequence key);

  PreviewItemViewModelBuilder id(@androidx.annotation.Nullable CharSequence key, long secondaryKey);

  PreviewItemViewModelBuilder id(@androidx.annotation.Nullable CharSequence key,
      @androidx.annotation.Nullable CharSequence... otherKeys);

  PreviewItemViewModelBuilder id(@androidx.annotation.Nullable Number... keys);

  /**
   * Registers a callback that runs when this model is bound to a PreviewItemView.
   */
  PreviewItemViewModelBuilder onBind(
      OnModelBoundListener<PreviewItemViewModel_, PreviewItemView> listener);

  /**
   * Registers a callback that runs when the model is unbound from its view.
   */
  PreviewItemViewModelBuilder onUnbind(
      OnModelUnboundListener<PreviewItemViewModel_, PreviewItemView> listener);
}
