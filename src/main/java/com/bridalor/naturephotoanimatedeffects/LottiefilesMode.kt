/*
 * The three modes, each shown as one LottiefilesTabBar tab.
 */
package com.bridalor.naturephotoanimatedeffects

enum class LottiefilesMode {
    Popular,
    Recent,
    Search
}
