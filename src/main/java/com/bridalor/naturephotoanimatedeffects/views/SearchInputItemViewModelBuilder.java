package com.bridalor.naturephotoanimatedeffects.views;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Builder for SearchInputItemViewModel_. Every setter returns the builder so calls can be chained.
 */
public interface SearchInputItemViewModelBuilder {
  /**
   * @param key an key for this model, its value must be a long, CharSequence or Number
   */
  SearchInputItemViewModelBuilder id(long key);

  SearchInputItemViewModelBuilder id(long key1, long key2);

  /**
   * @param key an key for this model, its value must be a long, CharSequence or Number
   */
  SearchInputItemViewModelBuilder id(@Nullable CharSequence key);

  /**
   * @param key an key for this model, its value must be a long, CharSequence or Number
   */
  SearchInputItemViewModelBuilder id(@Nullable CharSequence key, long id);

  SearchInputItemViewModelBuilder id(@Nullable CharSequence key1, @Nullable CharSequence... keys2);

  SearchInputItemViewModelBuilder id(@Nullable Number... ids);

  /**
   * Required. The model throws on null here and throws at addTo if this was never called.
   */
  SearchInputItemViewModelBuilder searchClickListener(
      @NotNull Function1<? super String, Unit> searchClickListener);

  /**
   * Null removes any custom span size.
   */
  SearchInputItemViewModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Listener called after each bind of the model's view.
   */
  SearchInputItemViewModelBuilder onBind(
      OnModelBoundListener<SearchInputItemViewModel_, SearchInputItemView> listener);

  /**
   * Listener called when the model's view is unbound.
   */
  SearchInputItemViewModelBuilder onUnbind(
      OnModelUnboundListener<SearchInputItemViewModel_, SearchInputItemView> listener);
}
