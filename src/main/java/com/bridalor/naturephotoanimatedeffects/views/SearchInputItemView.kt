/*
 * A one-line box whose keyboard action is Search; that action passes the current text to the
 * callback set by setSearchClickListener.
 */
package com.bridalor.naturephotoanimatedeffects.views

import android.content.Context
import android.view.inputmethod.EditorInfo
import android.widget.EditText

/** A search box; its search action hands the typed text to the listener. */
class SearchInputItemView(context: Context) : EditText(context) {
    private var searchClickListener: ((String) -> Unit)? = null

    init {
        setSingleLine()
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        hint = "Search"
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchClickListener?.invoke(text.toString())
                // The Search action is consumed even when no callback is set.
                true
            } else {
                // Other actions keep their default handling.
                false
            }
        }
    }

    fun setSearchClickListener(listener: (String) -> Unit) {
        searchClickListener = listener
    }
}
