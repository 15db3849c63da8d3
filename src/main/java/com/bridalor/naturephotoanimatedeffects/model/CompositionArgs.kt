package com.bridalor.naturephotoanimatedeffects.model

import android.net.Uri

/**
 * Names the composition the player shows. The player plays an asset (filename) or a file
 * (fileUri), which PlayerActivity.intent carries as extras under their own names.
 */
data class CompositionArgs(
    val url: String? = null,
    val json: String? = null,
    val fileUri: Uri? = null,
    val rawRes: Int? = null,
    val filename: String? = null
)
