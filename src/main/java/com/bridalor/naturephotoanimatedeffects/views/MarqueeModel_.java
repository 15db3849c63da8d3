/*
 * Describes one Epoxy list item that shows a Marquee view with a required title and an optional
 * subtitle. Callers set values through the chained setters. Each setter calls onMutation and
 * records which attribute it set in a bit set, and addTo then rejects a model that never got a
 * title. When the item is shown, buildView creates the view in code. bind pushes the resolved text
 * into the view, and the two-argument bind compares against the previous model so that only
 * changed text is pushed again. equals and hashCode cover both texts but only whether each
 * listener is present, and Epoxy diffing relies on them.
 */
package com.bridalor.naturephotoanimatedeffects.views;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.StringAttributeData;

import java.util.BitSet;

/**
 * Generated file. Do not modify! */
public class MarqueeModel_ extends EpoxyModel<Marquee> implements GeneratedModel<Marquee>, MarqueeModelBuilder {
  /**
   * Runs after each bind from handlePostBind. Only whether it is set, not which listener it is,
   * counts in equals and hashCode.
   */
  private OnModelBoundListener<MarqueeModel_, Marquee> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Runs from unbind after the base unbind has finished.
   */
  private OnModelUnboundListener<MarqueeModel_, Marquee> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Bit 0 records that a title setter was called and bit 1 that a subtitle setter was called.
   * addTo checks only bit 0, and reset clears both.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);

  /**
   * Holds the title either as a CharSequence or as string or plural resource data, which is
   * resolved against a Context only when it is read.
   */
  private StringAttributeData title_StringAttributeData = new StringAttributeData();

  /**
   * Built with a null default, so a subtitle that was never set resolves to null instead of being
   * required.
   */
  private StringAttributeData subtitle_StringAttributeData = new StringAttributeData((CharSequence) null);

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Only the title is required. For example, a model given only subtitle("x") has bit 1 set but
    // not bit 0, so this throws when it is added.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setTitle");
    }
  }

  @Override
  protected Marquee buildView(ViewGroup parent) {
    // The view is built in code at full width and content height, which is why layout and
    // getDefaultLayout throw.
    Marquee v = new Marquee(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, Marquee v, final int position) {
    // Catches a setter call made after the model was added to the controller, before that change
    // reaches the view.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(Marquee object) {
    super.bind(object);
    // Resource-based text is resolved here with the view's own Context each time a full bind
    // happens.
    object.setTitle(title_StringAttributeData.toString(object.getContext()));
    object.setSubtitle(subtitle_StringAttributeData.toString(object.getContext()));
  }

  @Override
  public void bind(Marquee object, EpoxyModel previousModel) {
    // With no previous model of this type to compare against, everything is bound.
    if (!(previousModel instanceof MarqueeModel_)) {
      bind(object);
      return;
    }
    MarqueeModel_ that = (MarqueeModel_) previousModel;
    super.bind(object);
    // The title is set again only when its data differs from the previous model's. For example,
    // two models with the same string resource id and the same format arguments skip setTitle.
    if (title_StringAttributeData != null ? !title_StringAttributeData.equals(that.title_StringAttributeData) : that.title_StringAttributeData != null) {
      object.setTitle(title_StringAttributeData.toString(object.getContext()));
    }
    if (subtitle_StringAttributeData != null ? !subtitle_StringAttributeData.equals(that.subtitle_StringAttributeData) : that.subtitle_StringAttributeData != null) {
      object.setSubtitle(subtitle_StringAttributeData.toString(object.getContext()));
    }
  }

  @Override
  public void handlePostBind(final Marquee object, int position) {
    // The listener runs before the second validation, so a listener that changes this model is
    // also caught by it.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public MarqueeModel_ onBind(
      OnModelBoundListener<MarqueeModel_, Marquee> listener) {
    // onMutation comes first, so replacing a listener on a model that is already added is
    // reported.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(Marquee object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public MarqueeModel_ onUnbind(
      OnModelUnboundListener<MarqueeModel_, Marquee> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Resolves against the Context passed in, which need not be the bound view's.
   */
  public CharSequence getTitle(Context context) {
    return title_StringAttributeData.toString(context);
  }

  @Override
  public MarqueeModel_ title(@NonNull CharSequence title) {
    // The bit and onMutation come before the null check, so a null title still marks the title as
    // assigned before the exception is thrown.
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(0);
    if (title == null) {
      throw new IllegalArgumentException("title cannot be null");
    }
    title_StringAttributeData.setValue(title);
    return this;
  }

  @Override
  public MarqueeModel_ title(@StringRes int stringRes) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(0);
    // Stores only the resource id; the text is looked up when it is resolved.
    title_StringAttributeData.setValue(stringRes);
    return this;
  }

  @Override
  public MarqueeModel_ title(@StringRes int stringRes, Object... formatArgs) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(0);
    // The format arguments are kept and applied each time the text is resolved.
    title_StringAttributeData.setValue(stringRes, formatArgs);
    return this;
  }

  @Override
  public MarqueeModel_ titleQuantityRes(@PluralsRes int pluralRes, int quantity, Object... formatArgs) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(0);
    // The plural form is chosen from quantity at resolution time, not here.
    title_StringAttributeData.setValue(pluralRes, quantity, formatArgs);
    return this;
  }

  @Nullable
  public CharSequence getSubtitle(Context context) {
    // Returns null when no subtitle was set, because of the null default.
    return subtitle_StringAttributeData.toString(context);
  }

  @Override
  public MarqueeModel_ subtitle(@Nullable CharSequence subtitle) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(1);
    // Null is accepted here, unlike the title setter.
    subtitle_StringAttributeData.setValue(subtitle);
    return this;
  }

  @Override
  public MarqueeModel_ subtitle(@StringRes int stringRes) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(1);
    subtitle_StringAttributeData.setValue(stringRes);
    return this;
  }

  @Override
  public MarqueeModel_ subtitle(@StringRes int stringRes, Object... formatArgs) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(1);
    subtitle_StringAttributeData.setValue(stringRes, formatArgs);
    return this;
  }

  @Override
  public MarqueeModel_ subtitleQuantityRes(@PluralsRes int pluralRes, int quantity, Object... formatArgs) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(1);
    subtitle_StringAttributeData.setValue(pluralRes, quantity, formatArgs);
    return this;
  }

  @Override
  public MarqueeModel_ id(long id) {
    // Each id overload delegates to the base and returns this, so chained calls keep this model's
    // type.
    super.id(id);
    return this;
  }

  @Override
  public MarqueeModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MarqueeModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MarqueeModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MarqueeModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... keys2) {
    super.id(key1, keys2);
    return this;
  }

  @Override
  public MarqueeModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MarqueeModel_ layout(@LayoutRes int layoutRes) {
    // Layout resources are refused because buildView always creates the view in code.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public MarqueeModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public MarqueeModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MarqueeModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MarqueeModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public MarqueeModel_ reset() {
    // Restores a fresh state: listeners are dropped, the bits are cleared, and new text holders
    // are made, with the subtitle's null default again. super.reset then clears the base state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    title_StringAttributeData = new StringAttributeData();
    subtitle_StringAttributeData = new StringAttributeData((CharSequence) null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof MarqueeModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    MarqueeModel_ that = (MarqueeModel_) o;
    // Listeners are compared only by presence, so swapping one non-null listener for another
    // leaves two models equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }

    // The title and subtitle data decide equality. A change in either makes the models unequal,
    // and the diffing bind then rebinds that text.
    if (title_StringAttributeData != null ? !title_StringAttributeData.equals(that.title_StringAttributeData) : that.title_StringAttributeData != null) {
      return false;
    }
    if (subtitle_StringAttributeData != null ? !subtitle_StringAttributeData.equals(that.subtitle_StringAttributeData) : that.subtitle_StringAttributeData != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Matches equals: each listener adds 1 if present or 0 if absent, and the text holders add
    // their own hashes.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (title_StringAttributeData != null ? title_StringAttributeData.hashCode() : 0);
    result = 31 * result + (subtitle_StringAttributeData != null ? subtitle_StringAttributeData.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MarqueeModel_{"
        + "title_StringAttributeData=" + title_StringAttributeData
        + ", subtitle_StringAttributeData=" + subtitle_StringAttributeData
        + "}"
        + super.toString();
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
     // Fills the whole row in a grid. For example, with totalSpanCount 3 this returns 3 at any
     // position.
     return totalSpanCount;
  }
}
