/*
 * Describes one full-width loading row for an Epoxy list. It builds a LoadingView in code rather
 * than from a layout resource, and carries no attributes besides optional bind and unbind
 * listeners. A controller adds it with addTo, and handlePreBind and handlePostBind then check that
 * it was not changed in between. The listener setters call onMutation before changing a field. The
 * id, spanSizeOverride and show/hide overrides call the superclass and return this for chaining.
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

public class LoadingViewModel_ extends EpoxyModel<LoadingView> implements GeneratedModel<LoadingView>, LoadingViewModelBuilder {
  /**
   * Set by onBind and called from handlePostBind after each bind with the model, view and
   * position.
   */
  private OnModelBoundListener<LoadingViewModel_, LoadingView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<LoadingViewModel_, LoadingView> onModelUnboundListener_epoxyGeneratedModel;
  /**
   * Sized zero because the model has no attributes; reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(0);

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state at adding time so the later validation calls have something to
    // compare against.
    addWithDebugValidation(controller);
  }

  @Override
  protected LoadingView buildView(ViewGroup parent) {
    LoadingView loadingView = new LoadingView(parent.getContext());
    // Full width and content height, since no layout resource supplies layout parameters.
    loadingView.setLayoutParams(new ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return loadingView;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final LoadingView object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound."
        , position);
  }

  @Override
  public void bind(LoadingView object) {
    super.bind(object);
  }

  @Override
  public void bind(LoadingView object, EpoxyModel previousModel) {
    // With no attributes there is nothing to diff, so both paths end in a plain bind; a previous
    // model of another type falls back to bind(object).
    if (!(previousModel instanceof LoadingViewModel_)) {
      bind(object);
      return;
    }
    LoadingViewModel_ that = (LoadingViewModel_) previousModel;
    super.bind(object);
  }

  @Override
  public void handlePostBind(LoadingView object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // The listener runs before this check, so a change the listener makes to the model is reported
    // here as well.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public LoadingViewModel_ onBind(
      OnModelBoundListener<LoadingViewModel_, LoadingView> listener) {
    // Lets Epoxy reject the change if the model was already added, so listeners have to be set
    // before addTo.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(LoadingView object) {
    // The superclass unbind runs first, then the listener receives the model and view.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public LoadingViewModel_ onUnbind(
      OnModelUnboundListener<LoadingViewModel_, LoadingView> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public LoadingViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LoadingViewModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public LoadingViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public LoadingViewModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public LoadingViewModel_ id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public LoadingViewModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public LoadingViewModel_ layout(@LayoutRes int layoutRes) {
    // Views come from buildView, so any layout id is refused with an exception.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public LoadingViewModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Spans the whole row: in a 3-column grid this returns 3, whatever the position and item
    // count.
    return totalSpanCount;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public LoadingViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public LoadingViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public LoadingViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getViewType() {
    // getDefaultLayout throws, so a fixed view type of 0 is returned instead of one derived from a
    // layout.
    return 0;
  }

  @Override
  public LoadingViewModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LoadingViewModel_)) return false;
    if (!super.equals(o)) return false;
    LoadingViewModel_ that = (LoadingViewModel_) o;
    // Listeners count only by presence: two models with different non-null listeners are equal, so
    // replacing one listener with another is not seen as a change.
    if (onModelBoundListener_epoxyGeneratedModel == null ^ that.onModelBoundListener_epoxyGeneratedModel == null) {
      return false;
    }
    if (onModelUnboundListener_epoxyGeneratedModel == null ^ that.onModelUnboundListener_epoxyGeneratedModel == null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals by hashing each listener's presence as 1 or 0.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "LoadingViewModel_{}" + super.toString();
  }
}
