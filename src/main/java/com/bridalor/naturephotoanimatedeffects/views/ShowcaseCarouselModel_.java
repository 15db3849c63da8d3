/*
 * Describes one full-width ShowcaseCarousel row whose only data is a list of ShowcaseItem.
 * showcaseItems stores the list and marks the single required bit. addTo rejects the model if that
 * bit was never set. bind passes the list to the view, and the two-argument bind does so only when
 * the list differs from the previous model's. The list is part of equals and hashCode, so it
 * drives both diffing and the check that the model is unchanged after being added.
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
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ShowcaseCarouselModel_ extends EpoxyModel<ShowcaseCarousel> implements GeneratedModel<ShowcaseCarousel>, ShowcaseCarouselModelBuilder {
  private OnModelBoundListener<ShowcaseCarouselModel_, ShowcaseCarousel> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ShowcaseCarouselModel_, ShowcaseCarousel> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Bit 0 records that showcaseItems was called. It is the only required value.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(1);

  @NotNull
  private List<ShowcaseItem> showcaseItems_List;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setShowcaseItems");
    }
  }

  @Override
  protected ShowcaseCarousel buildView(ViewGroup parent) {
    // Built in code, full parent width and wrapped height, so no layout resource is involved.
    ShowcaseCarousel v = new ShowcaseCarousel(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ShowcaseCarousel view,
      final int position) {
    // Rejects a model whose state changed after it was added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public void bind(ShowcaseCarousel view) {
    super.bind(view);
    // Full bind always hands the current list to the view, so a recycled carousel cannot keep an
    // older list.
    view.setShowcaseItems(showcaseItems_List);
  }

  @Override
  public void bind(ShowcaseCarousel view, EpoxyModel previousModel) {
    // Null or a different model class fails instanceof and falls back to the full bind.
    if (!(previousModel instanceof ShowcaseCarouselModel_)) {
      bind(view);
      return;
    }
    ShowcaseCarouselModel_ that = (ShowcaseCarouselModel_) previousModel;
    super.bind(view);
    // List.equals compares element by element in order. A new list with equal items in the same
    // order skips setShowcaseItems, and a reordered one calls it.
    if ((showcaseItems_List != null ? !showcaseItems_List.equals(that.showcaseItems_List) : that.showcaseItems_List != null)) {
      view.setShowcaseItems(showcaseItems_List);
    }
  }

  @Override
  public void handlePostBind(ShowcaseCarousel object, int position) {
    // The bound callback runs before the check, so a change made inside the callback is also
    // caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ShowcaseCarouselModel_ onBind(
      OnModelBoundListener<ShowcaseCarouselModel_, ShowcaseCarousel> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ShowcaseCarousel object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ShowcaseCarouselModel_ onUnbind(
      OnModelUnboundListener<ShowcaseCarouselModel_, ShowcaseCarousel> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ShowcaseCarouselModel_ showcaseItems(@NotNull List<ShowcaseItem> showcaseItems) {
    // Null is rejected before the bit is set. A failed call therefore leaves the model still
    // lacking its required list.
    if (showcaseItems == null) {
      throw new IllegalArgumentException("showcaseItems cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    // Lets Epoxy catch this change if the model was already added.
    onMutation();
    this.showcaseItems_List = showcaseItems;
    return this;
  }

  @NotNull
  public List<ShowcaseItem> showcaseItems() {
    return showcaseItems_List;
  }

  @Override
  public ShowcaseCarouselModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ShowcaseCarouselModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ShowcaseCarouselModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ShowcaseCarouselModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ShowcaseCarouselModel_ id(@Nullable CharSequence key1,
      @Nullable CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public ShowcaseCarouselModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * The view comes from buildView, so layout ids are rejected here and in getDefaultLayout.
   */
  @Override
  public ShowcaseCarouselModel_ layout(@LayoutRes int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public ShowcaseCarouselModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ShowcaseCarouselModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ShowcaseCarouselModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ShowcaseCarouselModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public ShowcaseCarouselModel_ reset() {
    // Unsets the list and the bit, so the model needs showcaseItems again before addTo.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    this.showcaseItems_List = null;
    super.reset();
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The carousel spans the full row. For example, 4 grid spans gives a size of 4.
    return totalSpanCount;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ShowcaseCarouselModel_)) return false;
    if (!super.equals(o)) return false;
    ShowcaseCarouselModel_ that = (ShowcaseCarouselModel_) o;
    // Callbacks count only as present or absent, matching their 1-or-0 part in hashCode.
    if (!(onModelBoundListener_epoxyGeneratedModel == null) != !(that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (!(onModelUnboundListener_epoxyGeneratedModel == null) != !(that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Uses List.equals, so two distinct list objects with equal items in order count as equal.
    if ((showcaseItems_List != null ? !showcaseItems_List.equals(that.showcaseItems_List) : that.showcaseItems_List != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each callback contributes only 1 or 0. The list's own hashCode covers its items, so editing
    // the list changes the result.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (showcaseItems_List != null ? showcaseItems_List.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the list and the base model's text are printed; the callbacks are left out.
    return "ShowcaseCarouselModel_{"
        + "showcaseItems_List=" + showcaseItems_List
        + "}"
        + super.toString();
  }

  @Override
  protected int getViewType() {
    // Zero stands in for a layout id, since this model has no layout.
    return 0;
  }
}
