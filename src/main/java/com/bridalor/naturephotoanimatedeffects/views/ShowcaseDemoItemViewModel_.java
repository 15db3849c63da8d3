/*
 * Epoxy list model that builds a ShowcaseDemoItemView in code and pushes one required ShowcaseItem
 * into it. The item setter records in a bit set that the item was supplied, and addTo checks that
 * bit after the model joins a controller. The builder setters call onMutation before changing
 * state, and the pre- and post-bind hooks check that nothing changed after the model was added. A
 * diffing bind pushes the item only when it differs from the previous model's item. Bind listeners
 * count only by their presence in equality.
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
import com.bridalor.naturephotoanimatedeffects.model.ShowcaseItem;

import java.util.BitSet;

import org.jetbrains.annotations.NotNull;

public class ShowcaseDemoItemViewModel_ extends EpoxyModel<ShowcaseDemoItemView>
        implements GeneratedModel<ShowcaseDemoItemView>, ShowcaseDemoItemViewModelBuilder {
  /**
   * Bit 0 is set only by the showcaseItem setter and cleared by reset; addTo reads it to enforce
   * that the item was given.
   */
  private final BitSet assignedAttributes = new BitSet(1);

  private OnModelBoundListener<ShowcaseDemoItemViewModel_, ShowcaseDemoItemView> onModelBoundListener;
  private OnModelUnboundListener<ShowcaseDemoItemViewModel_, ShowcaseDemoItemView> onModelUnboundListener;
  @NotNull
  private ShowcaseItem showcaseItem;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Checked after the model is added, so a missing item fails at build time rather than later
    // during binding.
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setShowcaseItem");
    }
  }

  @Override
  protected ShowcaseDemoItemView buildView(ViewGroup parent) {
    // Views are created programmatically with wrap-content sizing, which is why layout() and
    // getDefaultLayout() both throw.
    ShowcaseDemoItemView v = new ShowcaseDemoItemView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ShowcaseDemoItemView object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(ShowcaseDemoItemView object) {
    super.bind(object);
    object.setShowcaseItem(showcaseItem);
  }

  @Override
  public void bind(ShowcaseDemoItemView object, EpoxyModel previousModel) {
    // Any other model type gives no basis for a diff, so it falls back to a full bind.
    if (!(previousModel instanceof ShowcaseDemoItemViewModel_)) {
      bind(object);
      return;
    }
    ShowcaseDemoItemViewModel_ that = (ShowcaseDemoItemViewModel_) previousModel;
    super.bind(object);
    // Null-safe comparison: the view is updated only when the items differ, so an equal item
    // leaves the view untouched during a diff rebind.
    if ((showcaseItem != null ? !showcaseItem.equals(that.showcaseItem) : that.showcaseItem != null)) {
      object.setShowcaseItem(showcaseItem);
    }
  }

  @Override
  public void handlePostBind(final ShowcaseDemoItemView object, final int position) {
    // The listener runs before the validation, so a listener that changes this model causes the
    // check below to fail.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ShowcaseDemoItemViewModel_ onBind(
      OnModelBoundListener<ShowcaseDemoItemViewModel_, ShowcaseDemoItemView> listener) {
    // onMutation runs before the field changes so the base class can check every setter call.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(ShowcaseDemoItemView object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public ShowcaseDemoItemViewModel_ onUnbind(
      OnModelUnboundListener<ShowcaseDemoItemViewModel_, ShowcaseDemoItemView> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  /**
   * Set the ShowcaseItem to display.
   */
  @Override
  public ShowcaseDemoItemViewModel_ showcaseItem(@NotNull ShowcaseItem showcaseItem) {
    // A rejected null leaves bit 0 unset, so a later addTo still fails.
    if (showcaseItem == null) {
      throw new IllegalArgumentException("showcaseItem cannot be null");
    }
    // Marks the required item as supplied; equality and binding then use the stored value.
    assignedAttributes.set(0);
    onMutation();
    this.showcaseItem = showcaseItem;
    return this;
  }

  @NotNull
  public ShowcaseItem showcaseItem() {
    return showcaseItem;
  }

  @Override
  public ShowcaseDemoItemViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ShowcaseDemoItemViewModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ShowcaseDemoItemViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ShowcaseDemoItemViewModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ShowcaseDemoItemViewModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ShowcaseDemoItemViewModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ShowcaseDemoItemViewModel_ layout(@LayoutRes int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public ShowcaseDemoItemViewModel_ spanSizeOverride(@Nullable SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ShowcaseDemoItemViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ShowcaseDemoItemViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ShowcaseDemoItemViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always takes the full row width, whatever the grid's span count.
    return totalSpanCount;
  }

  @LayoutRes
  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public ShowcaseDemoItemViewModel_ reset() {
    // Clears the listeners, the item and its assigned bit, so the model must get a new item before
    // it can be added again.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    assignedAttributes.clear();
    showcaseItem = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ShowcaseDemoItemViewModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ShowcaseDemoItemViewModel_ that = (ShowcaseDemoItemViewModel_) o;
    // Listeners are compared only by whether they are present, matching the 1-or-0 terms in
    // hashCode, so two models with different non-null listeners still compare equal.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if (showcaseItem != null ? !showcaseItem.equals(that.showcaseItem) : that.showcaseItem != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (showcaseItem != null ? showcaseItem.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ShowcaseDemoItemViewModel_{"
            + "showcaseItem_ShowcaseItem=" + showcaseItem
            + "}"
        + super.toString();
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
