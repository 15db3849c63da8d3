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

/**
 * This is the fluent builder for ShowcaseAnimationItemViewModel_. Every setter returns the builder
 * so calls can be chained inside an EpoxyController.
 */
public interface ShowcaseAnimationItemViewModelBuilder {
  /**
   * @param id The id for the model.
   */
  ShowcaseAnimationItemViewModelBuilder id(long id);

  /**
   * @param id The first id for the model. Together with id2 they make a unique id for the model.
   * @param id2 The second id for the model.
   */
  ShowcaseAnimationItemViewModelBuilder id(long id, long id2);

  /**
   * @param key The key that represents the unique identifier for this model.
   */
  ShowcaseAnimationItemViewModelBuilder id(@Nullable CharSequence key);

  /**
   * @param key1 The key that represents the unique identifier for this model. Together with key2 they make the id for the model.
   * @param key2 The number combined with key1 to make the id for the model.
   */
  ShowcaseAnimationItemViewModelBuilder id(@Nullable CharSequence key1, long key2);

  /**
   * @param key1 The first key that represents the unique identifier for this model. Together with the other keys they make the id for the model.
   * @param key2Varargs The further keys that, together with key1, make the id for the model.
   */
  ShowcaseAnimationItemViewModelBuilder id(@Nullable CharSequence key1, @Nullable CharSequence... key2Varargs);

  /**
   * @param ids The ids of the model.
   */
  ShowcaseAnimationItemViewModelBuilder id(@Nullable Number... ids);

  /**
   * The listener runs after the model is bound to a ShowcaseAnimationItemView and receives the
   * model, the view and the position.
   */
  ShowcaseAnimationItemViewModelBuilder onBind(
      OnModelBoundListener<ShowcaseAnimationItemViewModel_, ShowcaseAnimationItemView> onModelBoundListener);

  /**
   * The listener runs when the view is unbound from this model.
   */
  ShowcaseAnimationItemViewModelBuilder onUnbind(
      OnModelUnboundListener<ShowcaseAnimationItemViewModel_, ShowcaseAnimationItemView> onModelUnboundListener);

  /**
   * This click-listener overload is marked nullable, so null is an accepted way to clear the
   * listener. The callback receives the typed model and view.
   */
  ShowcaseAnimationItemViewModelBuilder onClickListener(
      @org.jetbrains.annotations.Nullable OnModelClickListener<ShowcaseAnimationItemViewModel_, ShowcaseAnimationItemView> onClickListener);

  /**
   * This plain View.OnClickListener overload is also marked nullable here, so null is accepted.
   */
  ShowcaseAnimationItemViewModelBuilder onClickListener(
      @org.jetbrains.annotations.Nullable View.OnClickListener onClickListener);

  /**
   * URL of an animation that users can preview
   *
   * @param previewUrl New value
   */
  ShowcaseAnimationItemViewModelBuilder previewUrl(@org.jetbrains.annotations.Nullable String previewUrl);

  /**
   * The displayed title
   *
   * @param title New value
   */
  ShowcaseAnimationItemViewModelBuilder title(@NonNull CharSequence title);

  /**
   * The displayed title
   *
   * @param titleStringRes New value
   */
  ShowcaseAnimationItemViewModelBuilder title(@StringRes int titleStringRes);

  /**
   * The displayed title
   *
   * @param titleStringRes New value
   * @param titleArgs Args for formatting the new value
   */
  ShowcaseAnimationItemViewModelBuilder title(@StringRes int titleStringRes, Object... titleArgs);

  /**
   * The displayed title
   *
   * @param pluralsRes New value
   * @param quantity Quantity for choosing the correct plural form
   * @param titleArgs Args for formatting the new value
   */
  ShowcaseAnimationItemViewModelBuilder titleQuantityRes(@PluralsRes int pluralsRes,
      int quantity, Object... titleArgs);

  /**
   * This callback can override the span count the item takes in a grid layout. Null is allowed.
   */
  ShowcaseAnimationItemViewModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
