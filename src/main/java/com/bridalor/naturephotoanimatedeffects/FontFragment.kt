package com.bridalor.naturephotoanimatedeffects

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.TextDelegate

/** Shows the text composition; whatever is typed in the edit text replaces its text layer's text. */
class FontFragment : Fragment() {
    lateinit var nameAnimationView: LottieAnimationView
    private lateinit var textDelegate: TextDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_font, container, false)
        ButterKnife.bind(this, view)
        textDelegate = TextDelegate(nameAnimationView)
        nameAnimationView.setTextDelegate(textDelegate)
        return view
    }

    fun onNameChanged(text: CharSequence) {
        textDelegate.setText(TEXT_LAYER_TEXT, text.toString())
    }

    companion object {
        /** The text that the composition's text layer holds. */
        const val TEXT_LAYER_TEXT = "NAME"
    }
}
