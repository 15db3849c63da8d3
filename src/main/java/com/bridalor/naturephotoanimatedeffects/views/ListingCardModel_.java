/*
 * Describes one full-width list row that shows a ListingCard and passes an optional click listener
 * to it. Callers set the listener through either clickListener overload; both call onMutation()
 * and write one shared field. addTo registers the model with an EpoxyController without requiring
 * any attribute. When the row is shown, handlePreBind, bind and handlePostBind run in order, and
 * unbind hands the view back with its click listener removed. equals, hashCode and the comparing
 * bind look only at whether each listener is present, never at which listener it is.
 */
package com.bridalor.naturephotoanimatedeffects.views;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import java.util.BitSet;

import org.jetbrains.annotations.Nullable;

/**
 * Generated file. Do not modify!
 */
public class ListingCardModel_ extends EpoxyModel<ListingCard> implements GeneratedModel<ListingCard>, ListingCardModelBuilder {
  private OnModelBoundListener<ListingCardModel_, ListingCard> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ListingCardModel_, ListingCard> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Bit 0 is set by both clickListener overloads and cleared by reset.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(1);

  /**
   * Stays null until a listener is given; null means the card gets no click handler.
   */
  @Nullable
  private View.OnClickListener clickListener_OnClickListener = null;


  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // No attribute is checked after adding, so a model configured with only an id is accepted.
    addWithDebugValidation(controller);
  }

  @Override
  protected ListingCard buildView(ViewGroup parent) {
    ListingCard v = new ListingCard(parent.getContext());
    // The view is built in code from the parent's context, with full parent width and a height
    // that wraps its content.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, ListingCard object, final int position) {
    // Compares the model with the state recorded when it was added, so a setter called after addTo
    // is reported here at bind time.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(ListingCard object) {
    super.bind(object);
    // A full bind always passes the listener to the view, including null.
    object.setClickListener(clickListener_OnClickListener);
  }

  @Override
  public void bind(ListingCard object, EpoxyModel previousModel) {
    if (!(previousModel instanceof ListingCardModel_)) {
      bind(object);
      return;
    }
    ListingCardModel_ that = (ListingCardModel_) previousModel;
    super.bind(object);
    // Only a change between set and unset reaches the view. Going from null to non-null, or back,
    // calls setClickListener, but replacing one non-null listener with another skips the call and
    // the view keeps its earlier listener.
    if ((clickListener_OnClickListener == null) != (that.clickListener_OnClickListener == null)) {
      object.setClickListener(clickListener_OnClickListener);
    }
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "UnnecessaryLocalVariable"
  })
  public void handlePostBind(ListingCard object, int position) {
    // The bound callback runs before the second state check, so changes it makes to the model are
    // caught immediately.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ListingCardModel_ onBind(
      OnModelBoundListener<ListingCardModel_, ListingCard> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "UnnecessaryLocalVariable"
  })
  public void unbind(ListingCard object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Clearing the listener after the unbound callback keeps a recycled card from calling this
    // model's handler.
    object.setClickListener((View.OnClickListener) null);
  }

  @Override
  public ListingCardModel_ onUnbind(
      OnModelUnboundListener<ListingCardModel_, ListingCard> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public ListingCardModel_ clickListener(
      @Nullable OnModelClickListener<ListingCardModel_, ListingCard> clickListener) {
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    // A null callback clears the listener; otherwise the callback is wrapped in
    // WrappedEpoxyModelClickListener so the view can take it as a View.OnClickListener.
    if (clickListener == null) {
      this.clickListener_OnClickListener = null;
    } else {
      this.clickListener_OnClickListener = new WrappedEpoxyModelClickListener<>(clickListener);
    }
    return this;
  }

  @Override
  public ListingCardModel_ clickListener(@Nullable View.OnClickListener clickListener) {
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    // The listener is stored as given, and whichever overload runs last decides which listener is
    // kept.
    this.clickListener_OnClickListener = clickListener;
    return this;
  }

  @Nullable
  public View.OnClickListener clickListener() {
    return clickListener_OnClickListener;
  }

  @Override
  public ListingCardModel_ id(@androidx.annotation.Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ListingCardModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ListingCardModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ListingCardModel_ id(@androidx.annotation.Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ListingCardModel_ id(@androidx.annotation.Nullable CharSequence key1,
      @androidx.annotation.Nullable CharSequence... keys2) {
    super.id(key1, keys2);
    return this;
  }

  @Override
  public ListingCardModel_ id(@androidx.annotation.Nullable CharSequence key1, long id) {
    super.id(key1, id);
    return this;
  }

  @Override
  public ListingCardModel_ layout(@LayoutRes int layoutRes) {
    // Views come only from buildView, so a layout resource is refused both here and in
    // getDefaultLayout.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public ListingCardModel_ spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ListingCardModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ListingCardModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ListingCardModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public ListingCardModel_ reset() {
    // Drops both callbacks, bit 0 and the click listener before the base reset, so the model is
    // left as if newly created.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    this.clickListener_OnClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ListingCardModel_)) return false;
    if (!super.equals(o)) return false;
    ListingCardModel_ that = (ListingCardModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Compared by presence only, so two models with different non-null click listeners are equal.
    if ((clickListener_OnClickListener == null) != (that.clickListener_OnClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    // Each listener adds 1 when set and 0 otherwise. With base hash h and only a click listener
    // set, the result is ((31h + 0) * 31 + 0) * 31 + 1.
    result = 31 * result + (clickListener_OnClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ListingCardModel_{" +
        "clickListener_OnClickListener=" + clickListener_OnClickListener +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Unless a span size override callback is set, the row takes every column, for example 2 of 2
    // in a two-column grid.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
