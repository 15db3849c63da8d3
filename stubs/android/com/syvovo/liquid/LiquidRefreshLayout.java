/*
 * Stand-in for LiquidRefreshLayout (com.syvovo.liquid), not served here: pull to refresh through
 * AndroidX SwipeRefreshLayout. A pull calls refreshing(); finishRefreshing() ends the spinner and
 * calls completeRefresh().
 */
package com.syvovo.liquid;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class LiquidRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void completeRefresh();

        void refreshing();
    }

    private OnRefreshListener listener;

    public LiquidRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        this.listener = listener;
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.refreshing();
            }
        });
    }

    public void finishRefreshing() {
        setRefreshing(false);
        if (listener != null) {
            listener.completeRefresh();
        }
    }
}
