package com.bridalor.naturephotoanimatedeffects.views

import android.content.Context
import com.airbnb.epoxy.Carousel
import com.bridalor.naturephotoanimatedeffects.model.ShowcaseItem

/** A horizontal carousel with one ShowcaseDemoItemView per showcase item. */
class ShowcaseCarousel(context: Context) : Carousel(context) {

    fun setShowcaseItems(showcaseItems: List<ShowcaseItem>) {
        setModels(showcaseItems.map { ShowcaseDemoItemViewModel_().id(it.title).showcaseItem(it) })
    }
}
