/*
 * Times Lottie work by hand through three buttons meant to be pressed in order. Parse clears the
 * composition cache, parses the asset named by the "animation" intent extra and stores the result.
 * The second button times attaching that composition to a throwaway LottieDrawable. Play gives it
 * to the on-screen view and starts playback.
 */
package com.bridalor.naturephotoanimatedeffects

import android.os.Bundle
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.model.LottieCompositionCache

class SimpleAnimationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_animation)

        var composition: LottieComposition? = null
        findViewById<Button>(R.id.parse).setOnClickListener {
            val animation = intent.extras?.getString("animation") ?: ""
            // Clearing the cache first makes the measured time a real parse rather than a cache
            // lookup.
            LottieCompositionCache.getInstance().clear()
            val startTime = System.currentTimeMillis()
            val result = LottieCompositionFactory.fromAssetSync(this, animation)
            // A failed parse has no value, so the click throws here instead of storing null.
            composition = result.value ?: throw IllegalArgumentException("Invalid composition $animation")
            val endTime = System.currentTimeMillis()
            Toast.makeText(this, "Done ${endTime - startTime}", Toast.LENGTH_SHORT).show()
        }
        findViewById<Button>(R.id.setComposition).setOnClickListener {
            val startTime = System.currentTimeMillis()
            LottieDrawable().apply {
                // The composition is still null here if parse was not pressed first.
                setComposition(composition)
            }
            val endTime = System.currentTimeMillis()
            Toast.makeText(this, "Done ${endTime - startTime}", Toast.LENGTH_SHORT).show()
        }
        findViewById<Button>(R.id.play).setOnClickListener {
            // Play still starts when nothing was parsed, and the view keeps whatever composition
            // it already had.
            composition?.let {
                findViewById<LottieAnimationView>(R.id.animationView).setComposition(it)
            }
            findViewById<LottieAnimationView>(R.id.animationView).playAnimation()
        }
    }
}
