/*
 * Binds a FontFragment's views: the constructor stores the required Lottie view in
 * nameAnimationView and adds a TextWatcher to the name edit text that forwards every text change
 * to onNameChanged. unbind reverses both, after which this binding cannot be used again.
 */
package com.bridalor.naturephotoanimatedeffects;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class FontFragment_ViewBinding implements Unbinder {
  private FontFragment target;

  private View nameEditText;

  private TextWatcher nameEditTextWatcher;

  @UiThread
  public FontFragment_ViewBinding(final FontFragment target, View source) {
    this.target = target;

    View view;
    target.nameAnimationView = Utils.findRequiredViewAsType(source, R.id.dynamic_text, "field 'nameAnimationView'", LottieAnimationView.class);
    // findRequiredView fails when the id is absent, naming the binding by the given description.
    view = Utils.findRequiredView(source, R.id.name_edit_text, "method 'onNameChanged'");
    nameEditText = view;
    nameEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged forwards; the other two callbacks do nothing.
        target.onNameChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(nameEditTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameAnimationView = null;

    ((TextView) nameEditText).removeTextChangedListener(nameEditTextWatcher);
    nameEditTextWatcher = null;
    nameEditText = null;
  }
}
