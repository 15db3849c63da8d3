/*
 * Epoxy model that builds a SectionHeaderView in code, stores its click listener and title, and
 * applies them to the view when it is bound. Each setter calls onMutation and sets a bit in
 * assignedAttributes_epoxyGeneratedModel, and addTo throws unless both bits are set. The bind that
 * receives the previous model re-applies only the values that changed. equals and hashCode compare
 * the listeners only by whether they are null and compare the title by value, so Epoxy's diffing
 * treats models whose non-null listeners differ as equal.
 */
package com.bridalor.naturephotoanimatedeffects.views;

import android.content.Context;
import android.view.View;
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
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import java.util.BitSet;

import org.jetbrains.annotations.NotNull;

public class SectionHeaderViewModel_ extends EpoxyModel<SectionHeaderView>
    implements GeneratedModel<SectionHeaderView>, SectionHeaderViewModelBuilder {
  private OnModelBoundListener<SectionHeaderViewModel_, SectionHeaderView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SectionHeaderViewModel_, SectionHeaderView> onModelUnboundListener_epoxyGeneratedModel;
  /**
   * Bit 0 records that a click listener was set and bit 1 that a title was set. Any overload of
   * the matching setter sets the bit, and only reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);

  @NotNull
  private View.OnClickListener onClickListener_OnClickListener;

  /**
   * Holds the title as a CharSequence, a string resource with optional format args, or a plural
   * resource with a quantity. It is turned into text only at bind time, using the view's context.
   */
  private StringAttributeData title_StringAttributeData = new StringAttributeData();

  @Override
  public void addTo(EpoxyController controller) {
    // The required-attribute checks run after the model has been handed to the controller. For
    // example, a model given only a title fails here with the setOnClickListener message.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setOnClickListener");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
      throw new IllegalStateException("A value is required for setTitle");
    }
  }

  @NonNull @Override
  protected SectionHeaderView buildView(@NonNull ViewGroup parent) {
    SectionHeaderView view = new SectionHeaderView(parent.getContext());
    // The header fills the parent's width and wraps its content height.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SectionHeaderView view,
      final int position) {
    // Fails if any setter changed the model after addTo took its state, for example a title(...)
    // call made after the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(@NonNull SectionHeaderView view) {
    super.bind(view);

    view.setOnClickListener(onClickListener_OnClickListener);

    view.setTitle(title_StringAttributeData.toString(view.getContext()));
  }

  @Override
  public void bind(@NonNull SectionHeaderView view, @NonNull EpoxyModel previousModel) {
    // A previous model of another type shares no state with this one, so every value is applied.
    if (!(previousModel instanceof SectionHeaderViewModel_)) {
      bind(view);
      return;
    }
    SectionHeaderViewModel_ that = (SectionHeaderViewModel_) previousModel;
    super.bind(view);

    // The listener is set again only when it goes from null to non-null or back. Swapping one
    // non-null listener for another leaves the earlier one on the view.
    if ((onClickListener_OnClickListener == null) != (that.onClickListener_OnClickListener == null)) {
      view.setOnClickListener(onClickListener_OnClickListener);
    }

    // The title is resolved again only when its data differs by equals. Two equal resource ids
    // with equal args count as unchanged.
    if (title_StringAttributeData != null ? !title_StringAttributeData.equals(that.title_StringAttributeData) : that.title_StringAttributeData != null) {
      view.setTitle(title_StringAttributeData.toString(view.getContext()));
    }
  }

  @Override
  public void handlePostBind(@NonNull final SectionHeaderView view, final int position) {
    // The bound listener runs before the state check. If the listener changes this model, the
    // "changed during the bind call" failure follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, view, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SectionHeaderViewModel_ onBind(
      OnModelBoundListener<SectionHeaderViewModel_, SectionHeaderView> onModelBoundListener) {
    // Like every setter, this goes through onMutation before it stores the value.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(@NonNull SectionHeaderView view) {
    super.unbind(view);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, view);
    }
  }

  @Override
  public SectionHeaderViewModel_ onUnbind(
      OnModelUnboundListener<SectionHeaderViewModel_, SectionHeaderView> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public SectionHeaderViewModel_ onClickListener(
      @NotNull OnModelClickListener<SectionHeaderViewModel_, SectionHeaderView> onClickListener) {
    // The bit is set even when null is passed, so an explicitly null listener still satisfies
    // addTo. A non-null listener is wrapped so that it receives this model and the view on a
    // click.
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    if (onClickListener == null) {
      this.onClickListener_OnClickListener = null;
    } else {
      this.onClickListener_OnClickListener = new WrappedEpoxyModelClickListener<>(onClickListener);
    }
    return this;
  }

  @Override
  public SectionHeaderViewModel_ onClickListener(
      @NotNull View.OnClickListener onClickListener) {
    // Unlike the other overload, this one rejects null before it marks the attribute as assigned.
    if (onClickListener == null) {
      throw new IllegalArgumentException("onClickListener cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.onClickListener_OnClickListener = onClickListener;
    return this;
  }

  @NotNull
  public View.OnClickListener onClickListener() {
    return onClickListener_OnClickListener;
  }

  /**
   * Sets the title shown in the section header.
   *
   * @param title New value
   */
  @Override
  public SectionHeaderViewModel_ title(@NonNull CharSequence title) {
    // onMutation runs and the bit is set before the null check, so a null title marks the
    // attribute as assigned and then throws.
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(1);
    if (title == null) {
      throw new IllegalArgumentException("title cannot be null");
    }
    this.title_StringAttributeData.setValue(title);
    return this;
  }

  /**
   * Sets the title shown in the section header.
   *
   * @param title_StringRes New value
   */
  @Override
  public SectionHeaderViewModel_ title(@StringRes int title_StringRes) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(1);
    // Only the resource id is stored here. The text is looked up at bind time with the view's
    // context.
    this.title_StringAttributeData.setValue(title_StringRes);
    return this;
  }

  /**
   * Sets the title shown in the section header.
   *
   * @param title_StringRes New value
   * @param title_Args Args for formatting the new value
   */
  @Override
  public SectionHeaderViewModel_ title(@StringRes int title_StringRes, Object... title_Args) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(1);
    // The args are kept with the resource id and applied as format arguments when the title is
    // resolved.
    this.title_StringAttributeData.setValue(title_StringRes, title_Args);
    return this;
  }

  /**
   * Sets the title shown in the section header.
   *
   * @param pluralsRes New value
   * @param quantity Quantity for choosing the correct plural form
   * @param title_Args Args for formatting the new value
   */
  @Override
  public SectionHeaderViewModel_ titleQuantityRes(@PluralsRes int pluralsRes,
      int quantity, Object... title_Args) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(1);
    // The quantity chooses the plural form, and the args fill that form. For example, quantity 1
    // may choose the singular form.
    this.title_StringAttributeData.setValue(pluralsRes, quantity, title_Args);
    return this;
  }

  /**
   * Returns the title resolved with the given context.
   */
  public CharSequence getTitle(Context context) {
    // The same resolution that bind uses, so callers can read the exact text the view shows.
    return title_StringAttributeData.toString(context);
  }

  @Override
  public SectionHeaderViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SectionHeaderViewModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SectionHeaderViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SectionHeaderViewModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SectionHeaderViewModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public SectionHeaderViewModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SectionHeaderViewModel_ layout(@LayoutRes int layoutRes) {
    // The view comes from buildView, so a layout resource would have no effect. Setting one throws
    // instead.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public SectionHeaderViewModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SectionHeaderViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SectionHeaderViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SectionHeaderViewModel_ hide() {
    super.hide();
    return this;
  }

  @LayoutRes
  @Override
  protected int getDefaultLayout() {
    // Epoxy is never given a default layout, because buildView always creates the view in code.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public SectionHeaderViewModel_ reset() {
    // Returns the model to its unset state, so both required attributes must be supplied again
    // before addTo. The title gets a new StringAttributeData object instead of having the old one
    // cleared.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    onClickListener_OnClickListener = null;
    this.title_StringAttributeData = new StringAttributeData();
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SectionHeaderViewModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SectionHeaderViewModel_ that = (SectionHeaderViewModel_) o;
    // The listeners count only by being present or absent. Two models with different non-null
    // listeners pass these checks.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onClickListener_OnClickListener == null) != (that.onClickListener_OnClickListener == null)) {
      return false;
    }
    if (title_StringAttributeData != null ? !title_StringAttributeData.equals(that.title_StringAttributeData) : that.title_StringAttributeData != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals. Each listener adds 1 when present and 0 when absent, so equal models hash
    // alike.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onClickListener_OnClickListener == null ? 0 : 1);
    result = 31 * result + (title_StringAttributeData != null ? title_StringAttributeData.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SectionHeaderViewModel_{" +
        "onClickListener_OnClickListener=" + onClickListener_OnClickListener +
        ", title_StringAttributeData=" + title_StringAttributeData +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The header always spans the full row. For example, in a grid with 3 spans it takes all 3 at
    // any position.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
