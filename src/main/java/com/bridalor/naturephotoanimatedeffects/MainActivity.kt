/*
 * The app's start screen. onCreate asks for camera and storage permissions, then shows or hides
 * the banner ad and the "other" card according to the stored "ads" flag. It decrypts a bundled
 * asset into Constant.JsonData, clears a folder on external storage, and may show dialogs that
 * point to another store listing, driven by the "version", "Publish" and "NewApp" preferences. The
 * gallery card leads to a chain of pick, crop, scale and save into Anim1/img_0.png, which
 * onActivityResult follows by opening PlayerActivity with papercut.json. The other cards open the
 * player, the downloads screen, sharing, rating or BackButton.
 */
package com.bridalor.naturephotoanimatedeffects

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.bridalor.naturephotoanimatedeffects.model.CompositionArgs
import com.yalantis.ucrop.UCrop
import com.yarolegovich.lovelydialog.LovelyStandardDialog

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.spec.SecretKeySpec

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread
import org.json.JSONObject

class MainActivity : AppCompatActivity() {
    lateinit var imgother: CardView
    lateinit var imgrate: CardView
    lateinit var imgshare: CardView
    /**
     * Copy of the "ads" preference, read once in onCreate; true shows the banner and imgother,
     * false hides both.
     */
    var checkads: Boolean = false
    lateinit var interstitialAd: InterstitialAd
    lateinit var jsonobject: JSONObject
    lateinit var categorylist: SharedPreferences
    lateinit var createfolder: File
    lateinit var dialog: Dialog
    /**
     * Holds the decrypted asset text; it stays uninitialized if decryption throws, so reading it
     * then raises UninitializedPropertyAccessException.
     */
    lateinit var jsn: String
    lateinit var sharedads: SharedPreferences
    lateinit var request: AdRequest
    lateinit var ls: InputStream
    private val ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000"
    private lateinit var imgstart: CardView
    private lateinit var imgcreate: CardView
    /**
     * Request code that onRequestPermissionsResult compares against to recognise its own
     * permission request.
     */
    private val REQUEST_PERMISSIONS = 2
    private lateinit var adview: AdView
    private lateinit var instrlayout: LinearLayout

    private var nativeAd: UnifiedNativeAd? = null

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        super.onCreate(savedInstanceState)
        // requestPermissions does not block, so the rest of onCreate runs before the user answers,
        // and the answer arrives in onRequestPermissionsResult.
        checkAndRequestPermissions()
        setContentView(R.layout.new_activity_main)
        imgstart = findViewById(R.id.imgstart)
        imgcreate = findViewById(R.id.imgcreation)
        adview = findViewById(R.id.adviewmain)
        imgother = findViewById(R.id.imgother)
        imgshare = findViewById(R.id.imgshare)
        imgrate = findViewById(R.id.imgrate)
        request = AdRequest.Builder().build()

        sharedads = getSharedPreferences("ads", Context.MODE_PRIVATE)
        // The default is false, so a fresh install with no stored value hides the banner and the
        // other card.
        checkads = sharedads.getBoolean("ads", false)
        if (checkads) {
            imgother.visibility = View.VISIBLE
            adview.visibility = View.VISIBLE
            adview.loadAd(request)
        } else {
            imgother.visibility = View.GONE
            adview.visibility = View.GONE
        }
        instrlayout = findViewById(R.id.layoutinstructn)

        // Decrypt the bundled animation data and keep it for the rest of the app
        try {
            val input = assets.open("enbutterfly.json")
            val key = "YOUR_AES_KEY_128".toByteArray()
            // AES accepts only 16, 24 or 32 byte keys; any other length makes cipher.init throw,
            // and the catch below handles it.
            val secretKey = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES")
            cipher.init(Cipher.DECRYPT_MODE, secretKey)
            val bis = CipherInputStream(input, cipher)
            // Reads the whole decrypted stream as one string; use closes the reader and with it
            // the cipher and asset streams.
            jsn = bis.bufferedReader().use { it.readText() }
            // A decryption or JSON parse failure skips this assignment, leaving Constant.JsonData
            // as it was.
            Constant.JsonData = JSONObject(jsn)
            Log.d("JSONDATA", jsn)
        }
        catch (e: Exception) {
            e.printStackTrace()
        }

        val path = "${Environment.getExternalStorageDirectory()}/frexyzam"
        if (File(path).exists()) {
            // deleteFiles checks again that the path exists before running the delete.
            deleteFiles("${Environment.getExternalStorageDirectory()}/frexyzam")
        }
        // The default is true, so the dialog shows whenever no "version" value is stored; it
        // cannot be cancelled and has only the Update button.
        if (sharedads.getBoolean("version", true)) {
            val dialog = LovelyStandardDialog(this, LovelyStandardDialog.ButtonLayout.VERTICAL).setTopColorRes(R.color.red).setIcon(R.drawable.uupdate)
                    .setButtonsColor(resources.getColor(R.color.loading_color)).setTitle("Latest Update").setMessage("We have updated our version please install the new updated version!").setCancelable(false)
            dialog.setNeutralButton("Update") {
                // The target package comes from the "NewApp" preference and falls back to this
                // app's own package name.
                val appPackageName = sharedads.getString("NewApp", packageName)
                try {
                    // The market: scheme needs a store app to handle it; without one,
                    // startActivity throws ActivityNotFoundException and the web URL is opened
                    // instead.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                }
            }
            dialog.show()
        }
        // Checked on its own after the "version" block, so both non-cancelable dialogs can be
        // shown in the same onCreate.
        if (sharedads.getBoolean("Publish", true)) {
            val dialog = LovelyStandardDialog(this, LovelyStandardDialog.ButtonLayout.VERTICAL).setTopColorRes(R.color.red).setIcon(R.drawable.uupdate)
                    .setButtonsColor(resources.getColor(R.color.loading_color)).setTitle("Install App").setMessage("This app is no longer available in the Play Store!Please install our new app").setCancelable(false)
            dialog.setNeutralButton("Update") {
                val appPackageName = sharedads.getString("NewApp", packageName)
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                }
            }
            dialog.show()
        }
        imgstart.setOnClickListener {
            // The spinner change is posted to the main thread through uiThread, while
            // startActivity runs on the background thread; onResume hides the spinner again.
            doAsync {
                uiThread {
                    findViewById<SpinKitView>(R.id.spinloadermain).visibility = View.VISIBLE
                }
                startActivity(PlayerActivity.intent(this@MainActivity,CompositionArgs(filename = "butterfly.json")))
            }
        }
        instrlayout.setOnClickListener {
            // Request code 1 is what onActivityResult uses to recognise the gallery pick.
            startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1)
        }
        imgcreate.setOnClickListener {
            startActivity(Intent(this,DownloadVideos::class.java))
        }
        imgshare.setOnClickListener {

            var intent = Intent(Intent.ACTION_SEND)
            intent.setType("text/plain")
            intent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=" + packageName)
            intent.putExtra(Intent.EXTRA_SUBJECT, "Try this awesome Gif Maker App")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivity(Intent.createChooser(intent,"Gif Maker App"))
        }
        imgrate.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
        imgother.setOnClickListener {
            // Shown only when the "ads" flag made imgother visible.
            startActivity(Intent(this,BackButton::class.java))
        }
    }

    /**
     * Returns the stored value from before the call: false on the very first call, then true on
     * every later call, because the first call writes "ran" = true with a synchronous commit.
     */
    @SuppressLint("ApplySharedPref")
    private fun isFirsttime(): Boolean {
        // getPreferences is private to this activity, so "ran" is not shared with the "ads"
        // preferences file.
        val preferences = getPreferences(Context.MODE_PRIVATE)
        val ran = preferences.getBoolean("ran", false)
        if (!ran) {
            val editor = preferences.edit()
            editor.putBoolean("ran", true)
            editor.commit()
        }
        return ran
    }

    fun checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT > 22) {
            val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            // Only CAMERA and WRITE_EXTERNAL_STORAGE are checked; READ_EXTERNAL_STORAGE is
            // requested only along with them when either one is missing.
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, this.REQUEST_PERMISSIONS)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == this.REQUEST_PERMISSIONS) {
            // Indices 0 and 1 match CAMERA and WRITE_EXTERNAL_STORAGE in the requested array. Fewer
            // than two results, such as a cancelled request, count as refusal.
            if (grantResults.size >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                return
            }
            // Closes the start screen when either permission is refused.
            this.finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both a RESULT_OK and a non-null data Intent are needed, so a cancelled pick does nothing
        // and leaves the instruction layout visible.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            instrlayout.visibility = View.GONE
            val uri = data.data
            // The crop is locked to a square, since 300:300 is a 1:1 ratio, and is written
            // straight to Anim1/img_0.png. uCrop then reports back to this method under
            // UCrop.REQUEST_CROP.
            UCrop.of(uri, Uri.fromFile(File("${Environment.getExternalStorageDirectory().path}/Anim1/img_0.png"))).withAspectRatio(300f, 300f).start(this)
        }
        // UCrop.start uses REQUEST_CROP, so this branch handles the finished crop.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // Reads the crop back from the same path uCrop wrote it to, not from the result
            // Intent.
            val cropped = MediaStore.Images.Media.getBitmap(this.contentResolver, Uri.fromFile(File("${Environment.getExternalStorageDirectory().path}/Anim1/img_0.png")))
            // Forces exactly 300x300 whatever size the crop had; with filter set to false, pixels
            // are picked without smoothing.
            val scaled = Bitmap.createScaledBitmap(cropped, 300, 300, false)
            val file = File("${Environment.getExternalStorageDirectory().path}/Anim1/", "img_0.png")
            try {
                val fileoutputStream = FileOutputStream(file)
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                scaled.compress(Bitmap.CompressFormat.PNG, 100, fileoutputStream)
                fileoutputStream.flush()
                fileoutputStream.close()
                cropped.recycle()
                scaled.recycle()
            } catch (e: Exception) {
                // Without the new photo the player would show a stale one.
                toast("Can not save the photo")
                return
            }

            // With FLAG_ACTIVITY_CLEAR_TOP, if a PlayerActivity is already in the task, the
            // activities above it are closed instead of a second copy being stacked on top.
            startActivity(PlayerActivity.intent(this,CompositionArgs(filename = "papercut.json")).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
    }

    override fun onResume() {
        super.onResume()
        // Hides the spinner that the start card showed, so it is gone when the user returns from
        // the player.
        findViewById<SpinKitView>(R.id.spinloadermain).visibility = View.GONE
    }

    override fun onBackPressed() {
        LovelyStandardDialog(this, LovelyStandardDialog.ButtonLayout.HORIZONTAL)
                .setTopColorRes(R.color.loading_color)
                .setButtonsColorRes(R.color.black)
                .setIcon(R.drawable.small)
                .setTitle("EXIT")
                .setMessage("Do you Want to exit?")
                .setPositiveButton(android.R.string.ok) {
                    finish()
                    // finish closes this screen, and System.exit(0) then ends the whole process.
                    System.exit(0)
                }
                .setNegativeButton(android.R.string.no, null)
                .show()
    }

    private fun loadAdmobAd() {
        // Each call builds a new AdRequest and loads it into the interstitialAd field.
        interstitialAd.loadAd(AdRequest.Builder().build())
    }

    private fun showAdmobInterstitial() {
        // If no ad has finished loading, nothing is shown and no load is started.
        if (interstitialAd.isLoaded) {
            interstitialAd.show()
        }
    }

    /**
     * Returns a new interstitial that is not yet loaded, with its unit id taken from string
     * resources. Its listener calls loadAdmobAd after an ad is closed, which loads into the
     * interstitialAd field.
     */
    fun showAdmobFullAd(): InterstitialAd {

        return InterstitialAd(this@MainActivity).apply {
            adUnitId = getString(R.string.interstial_ads)
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                }

                override fun onAdOpened() {

                }

                override fun onAdClosed() {

                    loadAdmobAd()
                }
            }
        }
    }

    /**
     * Removes the path recursively by running a shell rm -r process. exec returns without waiting
     * for it to finish, so the deletion may still be running when the caller continues. An
     * IOException from starting the process is ignored.
     */
    fun deleteFiles(path: String) {
        if (File(path).exists()) {
            val deleteCmd = "rm -r $path"
            val runtime = Runtime.getRuntime()
            try {
                runtime.exec(deleteCmd)
            } catch (ignored: IOException) {
            }

        }
    }


}
