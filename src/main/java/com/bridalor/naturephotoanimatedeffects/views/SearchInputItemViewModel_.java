/*
 * Describes an Epoxy list item for a SearchInputItemView that must be given a callback taking a
 * String. The callback setter rejects null, records the assignment in a bit set and calls
 * onMutation, and addTo throws if the callback was never set. buildView creates the view in code
 * and bind hands the callback to it. The two-argument bind, equals and hashCode look only at
 * whether the callback and the listeners are null, never at which object they are.
 */
package com.bridalor.naturephotoanimatedeffects.views;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Generated file. Do not modify! */
public class SearchInputItemViewModel_ extends EpoxyModel<SearchInputItemView> implements GeneratedModel<SearchInputItemView>, SearchInputItemViewModelBuilder {
  /**
   * Runs after each bind from handlePostBind. Only its presence counts in equals and hashCode.
   */
  private OnModelBoundListener<SearchInputItemViewModel_, SearchInputItemView> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Runs from unbind after the base unbind has finished.
   */
  private OnModelUnboundListener<SearchInputItemViewModel_, SearchInputItemView> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * A single bit records whether searchClickListener was given a value. addTo checks it and reset
   * clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(1);

  /**
   * Marked NotNull but null until the setter runs, and null again after reset.
   */
  @NotNull
  private Function1<? super String, Unit> searchClickListener_Function1;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // A model added without a callback fails here instead of binding a view with none.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setSearchClickListener");
    }
  }

  @Override
  protected SearchInputItemView buildView(ViewGroup parent) {
    SearchInputItemView v = new SearchInputItemView(parent.getContext());
    // Built in code at full width and content height, which is why layout resources are refused.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, SearchInputItemView v, final int position) {
    // Reports a setter call made after the model was added, before it reaches the view.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(SearchInputItemView object) {
    super.bind(object);
    object.setSearchClickListener(searchClickListener_Function1);
  }

  @Override
  public void bind(SearchInputItemView object, EpoxyModel previousModel) {
    if (!(previousModel instanceof SearchInputItemViewModel_)) {
      bind(object);
      return;
    }
    SearchInputItemViewModel_ that = (SearchInputItemViewModel_) previousModel;
    super.bind(object);
    // Only null-ness is compared. For example, if the previous model held callback A and this one
    // holds a different non-null B, setSearchClickListener is skipped and the view keeps A.
    if ((searchClickListener_Function1 == null) != (that.searchClickListener_Function1 == null)) {
      object.setSearchClickListener(searchClickListener_Function1);
    }
  }

  @Override
  public void handlePostBind(final SearchInputItemView object, int position) {
    // The listener runs before the second validation, so a listener that changes this model is
    // caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SearchInputItemViewModel_ onBind(
      OnModelBoundListener<SearchInputItemViewModel_, SearchInputItemView> listener) {
    // onMutation comes first, so changing a listener on a model that is already added is reported.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SearchInputItemView object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SearchInputItemViewModel_ onUnbind(
      OnModelUnboundListener<SearchInputItemViewModel_, SearchInputItemView> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SearchInputItemViewModel_ searchClickListener(
      @NotNull Function1<? super String, Unit> searchClickListener) {
    // Here the null check comes before the bit and onMutation, so a null argument leaves the model
    // untouched.
    if (searchClickListener == null) {
      throw new IllegalArgumentException("searchClickListener cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.searchClickListener_Function1 = searchClickListener;
    return this;
  }

  @NotNull
  public Function1<? super String, Unit> searchClickListener() {
    // Returns the stored callback, which is null if it was never set or after reset.
    return searchClickListener_Function1;
  }

  @Override
  public SearchInputItemViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SearchInputItemViewModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SearchInputItemViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SearchInputItemViewModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SearchInputItemViewModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... keys2) {
    super.id(key1, keys2);
    return this;
  }

  @Override
  public SearchInputItemViewModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SearchInputItemViewModel_ layout(@LayoutRes int layoutRes) {
    // Layout resources are refused because buildView always makes the view in code.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public SearchInputItemViewModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SearchInputItemViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SearchInputItemViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SearchInputItemViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public SearchInputItemViewModel_ reset() {
    // Drops both listeners and the callback and clears the bit, so the model must be given a
    // callback again before addTo passes. super.reset then clears the base state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    searchClickListener_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof SearchInputItemViewModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SearchInputItemViewModel_ that = (SearchInputItemViewModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Two models with different non-null callbacks compare equal, so diffing does not treat a
    // callback swap as a change.
    if ((searchClickListener_Function1 == null) != (that.searchClickListener_Function1 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    // Matches equals: the callback adds 1 if present or 0 if absent.
    result = 31 * result + (searchClickListener_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints no fields of its own, only the base model's text.
    return "SearchInputItemViewModel_{"
        + "}"
        + super.toString();
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
     // Spans the whole row in a grid. For example, with totalSpanCount 4 it takes all 4 spans.
     return totalSpanCount;
  }
}
