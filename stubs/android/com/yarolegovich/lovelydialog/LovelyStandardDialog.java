/*
 * Stand-in for LovelyDialog's LovelyStandardDialog, not served here: the builder chain the app calls,
 * on a framework AlertDialog. The title bar takes the top colour and the icon; a button runs its
 * listener and closes the dialog.
 */
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class LovelyStandardDialog {

    public enum ButtonLayout { HORIZONTAL, VERTICAL }

    private final Context context;
    private final AlertDialog.Builder builder;
    private final TextView titleView;
    private Integer buttonsColor;

    /**
     * The button layout is ignored here, and the framework AlertDialog places its buttons its own
     * way. In LovelyDialog this argument picks a horizontal or vertical button row.
     */
    public LovelyStandardDialog(Context context, ButtonLayout buttonLayout) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
        this.titleView = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setCompoundDrawablePadding(padding);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(20);
        builder.setCustomTitle(titleView);
    }

    public LovelyStandardDialog setTopColorRes(int colorRes) {
        titleView.setBackgroundColor(context.getResources().getColor(colorRes));
        return this;
    }

    public LovelyStandardDialog setIcon(int iconRes) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        return this;
    }

    public LovelyStandardDialog setButtonsColor(int color) {
        buttonsColor = color;
        return this;
    }

    public LovelyStandardDialog setButtonsColorRes(int colorRes) {
        return setButtonsColor(context.getResources().getColor(colorRes));
    }

    public LovelyStandardDialog setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public LovelyStandardDialog setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public LovelyStandardDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public LovelyStandardDialog setNeutralButton(CharSequence text, View.OnClickListener listener) {
        builder.setNeutralButton(text, relay(listener));
        return this;
    }

    public LovelyStandardDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        builder.setPositiveButton(textRes, relay(listener));
        return this;
    }

    public LovelyStandardDialog setNegativeButton(int textRes, View.OnClickListener listener) {
        builder.setNegativeButton(textRes, relay(listener));
        return this;
    }

    public Dialog show() {
        AlertDialog dialog = builder.show();
        if (buttonsColor != null) {
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button button = dialog.getButton(which);
                if (button != null) {
                    button.setTextColor(buttonsColor);
                }
            }
        }
        return dialog;
    }

    /** The framework dismisses the dialog after the click; the listener gets the pressed button. */
    private static DialogInterface.OnClickListener relay(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }
}
