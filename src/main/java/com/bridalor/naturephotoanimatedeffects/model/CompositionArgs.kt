package com.bridalor.naturephotoanimatedeffects.model

import android.net.Uri

/**
 * Names the composition the player shows: a URL, JSON text, a file, a raw resource or an asset.
 * PlayerActivity.intent carries the fields as extras under their own names.
 */
data class CompositionArgs(
    val url: String? = null,
    val json: String? = null,
    val fileUri: Uri? = null,
    val rawRes: Int? = null,
    val filename: String? = null
)
