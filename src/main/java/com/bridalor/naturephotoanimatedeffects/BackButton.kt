package com.bridalor.naturephotoanimatedeffects

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The theme browser: the category grid (ShowcaseFragment) above the liked themes (PopulerFregment). */
class BackButton : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_back_button)
    }
}
