/*
 * Shows the finished animation and lets the user share the output file named by the "url" extra.
 * onCreate loads the GIF at PlayerFragment.aoutput into the player, deletes leftover working files
 * and folders from external storage through deleteFiles, requests a banner ad and wires four share
 * buttons. Each button builds an ACTION_SEND intent with a FileProvider content URI for that file,
 * and three of them are limited to a single app package. Back and the toolbar home button both set
 * Constant.videostate and relaunch MainActivity in a fresh task.
 */
package com.bridalor.naturephotoanimatedeffects

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import java.io.File
import java.io.IOException

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class VideoShareActivity : AppCompatActivity() {
    /**
     * Path of the file to share. It is set once in onCreate from the required "url" extra, which
     * throws if the extra is absent, and every share listener reads it.
     */
    lateinit var Mainurl: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_share)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)


        Mainurl = intent.getStringExtra("url")!!

        val gifPath: String = PlayerFragment.aoutput
        // GifDrawable decodes from the given file path, so a missing or unreadable file throws an
        // IOException here and ends onCreate.
        val anim: GifDrawable = GifDrawable(gifPath)
         val player = (findViewById<GifImageView>(R.id.player))
        player.setImageDrawable(anim)
        Log.d("MAINURL", Mainurl)
        // Each leftover working path is removed only if it exists, and deleteFiles checks that it
        // exists again before it runs the command.
        if (File(Environment.getExternalStorageDirectory().toString() + "/frexyzam").exists())
            deleteFiles(Environment.getExternalStorageDirectory().toString() + "/frexyzam")
        if (File(Environment.getExternalStorageDirectory().toString() + "/Anim1").exists())
            deleteFiles(Environment.getExternalStorageDirectory().toString() + "/Anim1")
        if (File(Environment.getExternalStorageDirectory().absolutePath + "/palette.png").exists())
            deleteFiles(Environment.getExternalStorageDirectory().absolutePath + "/palette.png")
        if (File(Environment.getExternalStorageDirectory().absolutePath + "/palette.mp4").exists())
            deleteFiles(Environment.getExternalStorageDirectory().absolutePath + "/palette.mp4")
        if (File(Environment.getExternalStorageDirectory().toString() + "/MyPersonalAppFolder").exists())
            deleteFiles(Environment.getExternalStorageDirectory().toString() + "/MyPersonalAppFolder")


        val mAdView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)


        val dps = (findViewById<ImageView>(R.id.dpsnew))
        // Generic share: no package is set, so the chooser lists every app that accepts a video.
        dps.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val file = File(Mainurl)
                // Wraps the file path as a content URI through the app's FileProvider, whose
                // authority is the package name plus a fixed suffix. getUriForFile throws
                // IllegalArgumentException if the path lies outside the provider's configured
                // roots.
                val uri = FileProvider.getUriForFile(
                    this@VideoShareActivity, applicationContext.packageName + ".my.package.name.provider", file
                )
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.type = "video/*"
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName)
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Try this awesome Gif Maker App")
                // The video goes as EXTRA_STREAM, while EXTRA_TEXT carries a store link built from
                // this app's package name.
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(Intent.createChooser(sendIntent, "Share via"))
            }
        })
        val wps = (findViewById<ImageView>(R.id.wpsnew))
        wps.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val file = File(Mainurl)
                val uri = FileProvider.getUriForFile(
                    this@VideoShareActivity, applicationContext.packageName + ".my.package.name.provider", file
                )
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.type = "video/*"
                // Limits the intent to one app package, so if that app is not installed the
                // chooser has no target to offer.
                sendIntent.setPackage("com.whatsapp")
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName)
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Try this awesome Gif Maker App")
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(Intent.createChooser(sendIntent, "Share via"))
            }
        })

        val fb = (findViewById<ImageView>(R.id.fb))
        fb.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val file = File(Mainurl)
                val uri = FileProvider.getUriForFile(
                    this@VideoShareActivity, applicationContext.packageName + ".my.package.name.provider", file
                )
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.type = "video/*"
                // Same intent as the generic share, but limited to another single package.
                sendIntent.setPackage("com.facebook.katana")
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName)
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Try this awesome Gif Maker App")
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(Intent.createChooser(sendIntent, "Share via"))
            }
        })

        val iss = (findViewById<ImageView>(R.id.issnew))
        iss.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val file = File(Mainurl)
                val uri = FileProvider.getUriForFile(
                    this@VideoShareActivity, applicationContext.packageName + ".my.package.name.provider", file
                )
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.type = "video/*"
                // Limited to a third package and otherwise the same as the listeners above.
                sendIntent.setPackage("com.instagram.android")
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName)
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Try this awesome Gif Maker App")
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(Intent.createChooser(sendIntent, "Share via"))
            }
        })


    }

    /**
     * Sets Constant.videostate and then relaunches MainActivity. NEW_TASK together with CLEAR_TASK
     * starts it as the only activity in its task, and finish closes this screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Constant.videostate = true
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    // Removes the path recursively with "rm -r", ignoring failures
    fun deleteFiles(path: String) {
        val file = File(path)
        val command = "rm -r $path"
        val run = Runtime.getRuntime()
        if (file.exists()) {
            try {
                // exec starts the process and returns without waiting, so the deletion may still
                // be running when onCreate continues.
                run.exec(command)
            } catch (e: IOException) {
            }
        }
    }

    /**
     * Toggles checkable items. For the home button it sets Constant.videostate and relaunches
     * MainActivity the same way as back, but without calling finish. It returns true for every
     * item, so no item is passed on to other handlers.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.isCheckable) {
            item.isChecked = !item.isChecked
        }
        if (item.itemId == android.R.id.home) {

            Constant.videostate = true
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        return true
    }

}
