/*
 * Describes one full-width list row that shows a BottomSheetItemView carrying a single required
 * string. Callers configure it through chained setters, and the text and listener setters call
 * onMutation() before writing their field. addTo then registers the model with an EpoxyController
 * and refuses it if no text was given. When the row is shown, handlePreBind, bind and
 * handlePostBind run in that order, and unbind runs when the view is released. equals and hashCode
 * cover the text and only the presence of each listener.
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

import org.jetbrains.annotations.NotNull;

/**
 * Generated file. Do not modify!
 */
public class BottomSheetItemViewModel_ extends EpoxyModel<BottomSheetItemView> implements GeneratedModel<BottomSheetItemView>, BottomSheetItemViewModelBuilder {
  /**
   * Optional callback run after each bind with this model, the view and the adapter position; null
   * means none.
   */
  private OnModelBoundListener<BottomSheetItemViewModel_, BottomSheetItemView> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<BottomSheetItemViewModel_, BottomSheetItemView> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Bit 0 records whether text(...) has been called; addTo reads it to enforce the required text,
   * and reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(1);

  /**
   * Null until text(...) assigns it, because that setter never stores null.
   */
  @NotNull
  private String text_String;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Runs after the base add steps, so a missing text is reported only once the model is being
    // added; for example, a model built with only id(1) throws here.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setText");
    }
  }

  @Override
  protected BottomSheetItemView buildView(ViewGroup parent) {
    // The view is built in code from the parent's context, as wide as the parent and as tall as
    // its content.
    BottomSheetItemView v = new BottomSheetItemView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, BottomSheetItemView object, final int position) {
    // Compares the model with the state recorded when it was added, so a setter called after addTo
    // is reported here at bind time.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(BottomSheetItemView object) {
    super.bind(object);
    object.setText(text_String);
  }

  @Override
  public void bind(BottomSheetItemView object, EpoxyModel previousModel) {
    // With no earlier model of this type to compare against, fall back to a full bind.
    if (!(previousModel instanceof BottomSheetItemViewModel_)) {
      bind(object);
      return;
    }
    BottomSheetItemViewModel_ that = (BottomSheetItemViewModel_) previousModel;
    super.bind(object);
    // This is a null-safe comparison, so setText runs only when the text changed. A previous
    // "Share" and a new "Save" rebinds, while "Save" both times skips the call.
    if ((text_String != null ? !text_String.equals(that.text_String) : that.text_String != null)) {
      object.setText(text_String);
    }
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "UnnecessaryLocalVariable"
  })
  public void handlePostBind(BottomSheetItemView object, int position) {
    // The bound callback runs before the second state check, so a callback that changes the model
    // is caught right after it returns.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public BottomSheetItemViewModel_ onBind(
      OnModelBoundListener<BottomSheetItemViewModel_, BottomSheetItemView> onModelBoundListener) {
    // Called before the field is written, like the other setters that write a field here, so the
    // base class is told of each change.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "UnnecessaryLocalVariable"
  })
  public void unbind(BottomSheetItemView object) {
    super.unbind(object);
    // The base unbind runs first, then the optional callback receives this model and the released
    // view.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public BottomSheetItemViewModel_ onUnbind(
      OnModelUnboundListener<BottomSheetItemViewModel_, BottomSheetItemView> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public BottomSheetItemViewModel_ text(@NotNull String text) {
    // Null is rejected before the bit is set or onMutation runs, so a failed call leaves the model
    // unchanged.
    if (text == null) {
      throw new IllegalArgumentException("text cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.text_String = text;
    return this;
  }

  @NotNull
  public String text() {
    return text_String;
  }

  @Override
  public BottomSheetItemViewModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BottomSheetItemViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BottomSheetItemViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public BottomSheetItemViewModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BottomSheetItemViewModel_ id(@Nullable CharSequence key1,
      @Nullable CharSequence... keys2) {
    super.id(key1, keys2);
    return this;
  }

  @Override
  public BottomSheetItemViewModel_ id(@Nullable CharSequence key1,
      long id) {
    super.id(key1, id);
    return this;
  }

  @Override
  public BottomSheetItemViewModel_ layout(@LayoutRes int layoutRes) {
    // Views come only from buildView, so a layout resource cannot be used; both this and
    // getDefaultLayout always throw.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public BottomSheetItemViewModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public BottomSheetItemViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BottomSheetItemViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BottomSheetItemViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public BottomSheetItemViewModel_ reset() {
    // Returns the model to its unconfigured state: both listeners and the text are cleared and bit
    // 0 is dropped before the base reset. After this, addTo will again demand a text.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    this.text_String = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BottomSheetItemViewModel_)) return false;
    if (!super.equals(o)) return false;
    BottomSheetItemViewModel_ that = (BottomSheetItemViewModel_) o;
    // Listeners are compared only by whether they are set, not by identity, so two models with
    // different non-null bound listeners still match here.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((text_String != null ? !text_String.equals(that.text_String) : that.text_String != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each step multiplies by 31 and adds one term. With base hash h, a bound listener, no unbound
    // listener and text "A" (hash 65), the result is ((31h + 1) * 31 + 0) * 31 + 65.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (text_String != null ? text_String.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BottomSheetItemViewModel_{" +
        "text_String=" + text_String +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Unless a span size override callback is set, the row takes every column, for example 3 of 3
    // in a three-column grid.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
