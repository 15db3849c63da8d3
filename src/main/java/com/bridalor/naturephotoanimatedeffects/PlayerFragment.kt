package com.bridalor.naturephotoanimatedeffects

import android.app.Dialog
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import org.jetbrains.anko.toast
import java.io.File
import java.io.IOException

/**
 * Plays the composition named by its arguments (an asset or a file), looping. Save renders it to
 * a GIF in "Nature Gif/" through Lottie2Mp4Converter2, which drives the progress bar and opens the
 * share screen when done.
 */
class PlayerFragment : Fragment() {
    lateinit var animationView: LottieAnimationView
    lateinit var progress100: ProgressBar
    lateinit var createnewmain: TextView
    lateinit var createnewmain1: TextView
    lateinit var watermarksailog: Dialog
    var watermark: Boolean = true
    var composition: LottieComposition? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_player, container, false)
        animationView = view.findViewById(R.id.animationView)
        progress100 = view.findViewById(R.id.progress100)
        createnewmain = view.findViewById(R.id.createnewmain)
        createnewmain1 = view.findViewById(R.id.createnewmain1)
        watermarksailog = Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(false)
            setContentView(R.layout.loaderingstate)
        }
        val workingDir = "${Environment.getExternalStorageDirectory()}/Anim1"
        // The user's photo stands in for img_0.png and img_27.png; other images are bundled.
        animationView.setImageAssetDelegate(ImageAssetDelegate { asset ->
            if (asset.fileName == "img_0.png" || asset.fileName == "img_27.png") {
                BitmapFactory.decodeFile("$workingDir/${asset.fileName}")
            } else {
                try {
                    requireContext().assets.open("images/" + asset.fileName).use { BitmapFactory.decodeStream(it) }
                } catch (e: IOException) {
                    null
                }
            }
        })
        animationView.repeatCount = LottieDrawable.INFINITE

        val args = arguments ?: Bundle()
        val filename = args.getString("filename")
        val fileUri = args.getParcelable<Uri>("fileUri")
        val task = when {
            filename != null -> LottieCompositionFactory.fromAsset(requireContext(), filename)
            fileUri != null -> LottieCompositionFactory.fromJsonInputStream(
                requireContext().contentResolver.openInputStream(fileUri), fileUri.toString())
            else -> null
        }
        task?.addListener {
            composition = it
            animationView.setComposition(it)
            animationView.playAnimation()
        }
        task?.addFailureListener { activity?.toast(it.message ?: it.toString()) }

        view.findViewById<Button>(R.id.save).setOnClickListener {
            val shown = composition ?: return@setOnClickListener
            val folder = File(Environment.getExternalStorageDirectory(), "Nature Gif")
            folder.mkdirs()
            aoutput = "${folder.path}/${System.currentTimeMillis()}${Constant.Mainfilename}.gif"
            val converter = Lottie2Mp4Converter2(requireActivity(), this)
            converter.SetDrawable(renderView(shown))
            converter.SetComposstion(shown)
            converter.convertLottieFile(object : Lottie2Mp4Converter2.OnAnimationConvertedListner {
                override fun OnSuccess() {
                }

                override fun OnFailure(errorMessage: String?) {
                    activity?.toast(errorMessage ?: "Failed")
                }
            }, filename, workingDir, null, aoutput)
        }
        return view
    }

    /**
     * The converter sets the composition and renders frames from its worker thread, which must not
     * touch the visible view hierarchy; it gets a view of its own, off screen, at the composition's
     * size.
     */
    private fun renderView(composition: LottieComposition) = LottieAnimationView(requireContext()).apply {
        setComposition(composition)
        val width = composition.bounds.width()
        val height = composition.bounds.height()
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, width, height)
    }

    companion object {
        /** Path of the GIF that the last Save writes; the share screen shows it. */
        var aoutput: String = ""
    }
}
