/*
 * Describes one full-width ShowcaseAnimationItemView row for an Epoxy list: a preview URL, an
 * optional click listener and a required title. Setters mark a bit for each value they set, and
 * addTo rejects a model whose title was never set. bind pushes every value to the view. The
 * two-argument bind pushes only values that differ from the previous model. equals and hashCode
 * drive Epoxy's diffing and its check that a model is not changed after it has been added. The
 * bound and unbound listeners run from handlePostBind and unbind.
 */
package com.bridalor.naturephotoanimatedeffects.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import java.util.BitSet;

import org.jetbrains.annotations.Nullable;

public class ShowcaseAnimationItemViewModel_ extends EpoxyModel<ShowcaseAnimationItemView> implements GeneratedModel<ShowcaseAnimationItemView>, ShowcaseAnimationItemViewModelBuilder {
  /**
   * Optional callbacks set by onBind and onUnbind. Only whether each one is set affects equals and
   * hashCode, not which instance it is.
   */
  private OnModelBoundListener<ShowcaseAnimationItemViewModel_, ShowcaseAnimationItemView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ShowcaseAnimationItemViewModel_, ShowcaseAnimationItemView> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Bit 0 marks previewUrl, bit 1 the click listener and bit 2 the title. Only bit 2 is checked,
   * in addTo, so the other two values may stay unset.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);

  @Nullable
  private String previewUrl_String = null;
  @Nullable
  private View.OnClickListener onClickListener_OnClickListener = null;
  /**
   * Holds the title as plain text, a string resource (with or without format args) or a plurals
   * resource. It is resolved to text only when a Context is available.
   */
  private StringAttributeData title_StringAttributeData = new StringAttributeData();

  /**
   * Hands the model to the controller first and checks for a title afterwards. A model built
   * without any title overload therefore throws IllegalStateException during the controller's
   * build.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(2)) {
      throw new IllegalStateException("A value is required for setTitle");
    }
  }

  @Override
  protected ShowcaseAnimationItemView buildView(ViewGroup parent) {
    // The view is created in code rather than inflated. It fills the parent's width and wraps its
    // content height.
    ShowcaseAnimationItemView v = new ShowcaseAnimationItemView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ShowcaseAnimationItemView view,
      final int position) {
    // Fails when the model's state differs from its state when it was added, for example after a
    // setter is called on a model already in the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  /**
   * Full bind: all three values are pushed, including nulls, so a recycled view never keeps an
   * older row's URL or listener.
   */
  @Override
  public void bind(ShowcaseAnimationItemView view) {
    super.bind(view);
    view.setPreviewUrl(previewUrl_String);
    view.setOnClickListener(onClickListener_OnClickListener);
    // The title is resolved against the view's context at bind time, so a resource title follows
    // that context's resources.
    view.setTitle(title_StringAttributeData.toString(view.getContext()));
  }

  @Override
  public void bind(ShowcaseAnimationItemView view, EpoxyModel previousModel) {
    // A null previous model or one of another class fails instanceof, so the full bind runs
    // instead.
    if (!(previousModel instanceof ShowcaseAnimationItemViewModel_)) {
      bind(view);
      return;
    }
    ShowcaseAnimationItemViewModel_ that = (ShowcaseAnimationItemViewModel_) previousModel;
    super.bind(view);
    // Example: the previous model has url "a" and title "T", and this one has url "b" and title
    // "T". Only setPreviewUrl runs, and the title setter is skipped.
    if ((previewUrl_String != null ? !previewUrl_String.equals(that.previewUrl_String) : that.previewUrl_String != null)) {
      view.setPreviewUrl(previewUrl_String);
    }
    // Listeners are compared only by presence. Replacing one non-null listener with another does
    // not call setOnClickListener here.
    if (!(onClickListener_OnClickListener == null) != !(that.onClickListener_OnClickListener == null)) {
      view.setOnClickListener(onClickListener_OnClickListener);
    }
    if ((title_StringAttributeData != null ? !title_StringAttributeData.equals(that.title_StringAttributeData) : that.title_StringAttributeData != null)) {
      view.setTitle(title_StringAttributeData.toString(view.getContext()));
    }
  }

  @Override
  public void handlePostBind(ShowcaseAnimationItemView object, int position) {
    // The bound listener runs first. The validation after it then also catches a listener that
    // changes this model during the callback.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ShowcaseAnimationItemViewModel_ onBind(
      OnModelBoundListener<ShowcaseAnimationItemViewModel_, ShowcaseAnimationItemView> listener) {
    // onMutation runs before each change so Epoxy can catch edits to a model it has already taken.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ShowcaseAnimationItemView object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ShowcaseAnimationItemViewModel_ onUnbind(
      OnModelUnboundListener<ShowcaseAnimationItemViewModel_, ShowcaseAnimationItemView> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ShowcaseAnimationItemViewModel_ previewUrl(@Nullable String previewUrl) {
    // A null URL still counts as assigned, because the bit tracks the call, not the value.
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.previewUrl_String = previewUrl;
    return this;
  }

  @Nullable
  public String previewUrl() {
    return previewUrl_String;
  }

  @Override
  public ShowcaseAnimationItemViewModel_ onClickListener(
      @Nullable OnModelClickListener<ShowcaseAnimationItemViewModel_, ShowcaseAnimationItemView> listener) {
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    // Both onClickListener overloads write the same field and bit 1, so the most recent call wins.
    if (listener == null) {
      this.onClickListener_OnClickListener = null;
    } else {
      // The wrapper adapts a plain view click into a call that also receives this model, the view
      // and its position.
      this.onClickListener_OnClickListener = new WrappedEpoxyModelClickListener<>(listener);
    }
    return this;
  }

  @Override
  public ShowcaseAnimationItemViewModel_ onClickListener(
      @Nullable View.OnClickListener clickListener) {
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    this.onClickListener_OnClickListener = clickListener;
    return this;
  }

  @Nullable
  public View.OnClickListener onClickListener() {
    return onClickListener_OnClickListener;
  }

  /**
   * Resolves the title with the given context. The result matches what bind shows only when both
   * use the same resources.
   */
  public CharSequence getTitle(Context context) {
    return title_StringAttributeData.toString(context);
  }

  @Override
  public ShowcaseAnimationItemViewModel_ title(@NonNull CharSequence title) {
    onMutation();
    // Every title overload writes the same holder and bit 2, so the last call decides the title
    // and any one of them satisfies addTo.
    assignedAttributes_epoxyGeneratedModel.set(2);
    if (title == null) {
      throw new IllegalArgumentException("title cannot be null");
    }
    this.title_StringAttributeData.setValue(title);
    return this;
  }

  @Override
  public ShowcaseAnimationItemViewModel_ title(@StringRes int stringRes) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(2);
    title_StringAttributeData.setValue(stringRes);
    return this;
  }

  @Override
  public ShowcaseAnimationItemViewModel_ title(@StringRes int stringRes, Object... args) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(2);
    title_StringAttributeData.setValue(stringRes, args);
    return this;
  }

  @Override
  public ShowcaseAnimationItemViewModel_ titleQuantityRes(@PluralsRes int pluralRes,
      int quantity, Object... args) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(2);
    title_StringAttributeData.setValue(pluralRes, quantity, args);
    return this;
  }

  /**
   * The id and visibility overloads delegate to EpoxyModel and return this class, so builder
   * chains keep their type.
   */
  @Override
  public ShowcaseAnimationItemViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ShowcaseAnimationItemViewModel_ id(@androidx.annotation.Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ShowcaseAnimationItemViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ShowcaseAnimationItemViewModel_ id(@androidx.annotation.Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ShowcaseAnimationItemViewModel_ id(@androidx.annotation.Nullable CharSequence key1,
      @androidx.annotation.Nullable CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public ShowcaseAnimationItemViewModel_ id(@androidx.annotation.Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ShowcaseAnimationItemViewModel_ layout(@LayoutRes int layoutRes) {
    // There is no layout resource, because buildView constructs the view. Any layout id is
    // rejected.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public ShowcaseAnimationItemViewModel_ spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ShowcaseAnimationItemViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ShowcaseAnimationItemViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ShowcaseAnimationItemViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Also throws, which is why getViewType below supplies the view type instead of a layout id.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public ShowcaseAnimationItemViewModel_ reset() {
    // Returns the model to its unset state. Bits are cleared so the title is required again, and a
    // fresh holder replaces the old title.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    this.previewUrl_String = null;
    this.onClickListener_OnClickListener = null;
    this.title_StringAttributeData = new StringAttributeData();
    super.reset();
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always takes the whole row. For example, in a grid of 3 spans this returns 3.
    return totalSpanCount;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ShowcaseAnimationItemViewModel_)) return false;
    // Base state such as the id is compared before this model's own values.
    if (!super.equals(o)) return false;
    ShowcaseAnimationItemViewModel_ that = (ShowcaseAnimationItemViewModel_) o;
    // Listeners are compared only as set or unset, matching the partial bind above.
    if (!(onModelBoundListener_epoxyGeneratedModel == null) != !(that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (!(onModelUnboundListener_epoxyGeneratedModel == null) != !(that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((previewUrl_String != null ? !previewUrl_String.equals(that.previewUrl_String) : that.previewUrl_String != null)) return false;
    if (!(onClickListener_OnClickListener == null) != !(that.onClickListener_OnClickListener == null)) {
      return false;
    }
    if ((title_StringAttributeData != null ? !title_StringAttributeData.equals(that.title_StringAttributeData) : that.title_StringAttributeData != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds only 1 or 0, so swapping one listener for another leaves the hash
    // unchanged. The state check against the added model then does not notice the swap.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (previewUrl_String != null ? previewUrl_String.hashCode() : 0);
    result = 31 * result + (onClickListener_OnClickListener != null ? 1 : 0);
    result = 31 * result + (title_StringAttributeData != null ? title_StringAttributeData.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The bound and unbound listeners are not printed. Only the three row values and the base
    // model's text appear.
    return "ShowcaseAnimationItemViewModel_{"
        + "previewUrl_String=" + previewUrl_String
        + ", onClickListener_OnClickListener=" + onClickListener_OnClickListener
        + ", title_StringAttributeData=" + title_StringAttributeData
        + "}"
        + super.toString();
  }

  @Override
  protected int getViewType() {
    // Zero is returned in place of a layout id, since this model has none.
    return 0;
  }
}
