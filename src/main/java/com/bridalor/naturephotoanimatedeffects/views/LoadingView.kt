package com.bridalor.naturephotoanimatedeffects.views

import android.content.Context
import android.widget.ProgressBar

/** A spinner shown while a list loads; built in code by LoadingViewModel_. */
class LoadingView(context: Context) : ProgressBar(context) {
    init {
        isIndeterminate = true
    }
}
