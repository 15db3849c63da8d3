/*
 * Title and optional preview image URL of one showcase entry.
 */
package com.bridalor.naturephotoanimatedeffects.model

data class ShowcaseItem(val title: String, val previewUrl: String?)
