/*
 * Shows a list of items from a JSON array, each with a photo and a name, and opens a video preview
 * screen when an item is tapped, showing an interstitial ad after a set number of taps. Each
 * element of imagemanager supplies the keys photo, name, video and zip, and getJSONObject or
 * getString throws if one is missing. A separate path downloads a zip through DownloadManager and
 * polls it until it finishes. On success it reads a config.json from the derived folder into
 * Constant.JsonData and starts PlayerActivity with that file's Uri. context and dialog are shared
 * by both paths and must be set before the download path runs.
 */
package com.bridalor.naturephotoanimatedeffects

import android.app.Activity
import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Environment
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.MainConstatn
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.bridalor.naturephotoanimatedeffects.model.CompositionArgs

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONObject

class PopulerRecycle(var imagemanager: JSONArray,var ads: InterstitialAd) :
    RecyclerView.Adapter<PopulerRecycle.ViewHolder>() {
    lateinit var context: Context

    lateinit var dialog: Dialog
    val adRequest = AdRequest.Builder().build()

    /**
     * Counts taps across every row of the adapter, not per item, so the ad interval carries over
     * from one item to the next.
     */
    var click_event : Int = 0
    /**
     * Re-read from the "ads" preferences on every bind, so a tap uses the value seen at the most
     * recent bind.
     */
    var checkads:Boolean = false
    lateinit var sharedads: SharedPreferences


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.singlevideodownload, parent, false)
        // Captured from the first parent. context and dialog are lateinit, so methods that use
        // them throw if called before a view holder is created or before dialog is assigned.
        context = parent.context
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return imagemanager.length()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val images = imagemanager.getJSONObject(position).getString("photo")
        Glide.with(context).load(images).into(holder.image)
        holder.nametitle.setText(imagemanager.getJSONObject(position).getString("name"))
        // The same preferences file and key ("ads") hold the flag that decides whether
        // interstitials are shown.
        sharedads = context.getSharedPreferences("ads", Context.MODE_PRIVATE)
        checkads = sharedads.getBoolean("ads",false)

        holder.main_image.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                var intent = Intent(context, DemoVideoView::class.java)
                // The tapped item's video, zip, name and photo values travel as extras to
                // DemoVideoView. The video URL is also written to Constant.UrlViddeo for code that
                // reads it there.
                intent.putExtra("url", imagemanager.getJSONObject(position).getString("video"))
                intent.putExtra("urlzip", imagemanager.getJSONObject(position).getString("zip"))
                intent.putExtra("name", imagemanager.getJSONObject(position).getString("name"))
                intent.putExtra(
                    "imageyurl",
                    imagemanager.getJSONObject(position).getString("photo")
                )
                Constant.UrlViddeo = imagemanager.getJSONObject(position).getString("video")
                context.startActivity(
                    intent
                )

                click_event++

                // Show an interstitial every Constant.Click clicks when ads are enabled
                if (click_event % Constant.Click == 0 && checkads == true) {
                    ads.show()
                    ads.loadAd(AdRequest.Builder().build())
                }

            }
        })
    }


    /**
     * Marks every thirteenth position with type 1. Position 12 gives (12 + 1) % 13 == 0, so it is
     * type 1, and positions 0 to 11 are type 0. onCreateViewHolder inflates the same layout for
     * both types.
     */
    override fun getItemViewType(position: Int): Int {
        return if ((position + 1) % 13 == 0) {
            1
        } else  {
            0
        }


    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var image = itemView.findViewById(R.id.imdVideo) as ImageView

        var main_image = itemView.findViewById(R.id.card_view2) as CardView
        var nametitle = itemView.findViewById(R.id.nametitle) as TextView

    }

    /**
     * Enqueues a hidden download into the ".theme" folder of external storage, then blocks the
     * calling thread in a loop until the download reaches success, failure or an exception. It
     * returns true in every case.
     */
    private fun downloadFromUrl(
        url: String,
        downloadTitle: String,
        fileName: String
    ): Boolean {
        val downloadUri = Uri.parse(url)
        val request = DownloadManager.Request(downloadUri)

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
            .setVisibleInDownloadsUi(false)
        // Creates the folder before enqueueing so the destination directory exists.
        val root = File(Environment.getExternalStorageDirectory(), ".theme")
        if (!root.exists()) {
            root.mkdirs()
        }
        request.setDestinationInExternalPublicDir(".theme", fileName)

        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadId = manager.enqueue(request)

        // Poll the download manager until the download succeeds or fails
        var notComplete = true
        while (notComplete) {
            try {
                val q = DownloadManager.Query()
                q.setFilterByStatus(
                    DownloadManager.STATUS_PAUSED
                            or DownloadManager.STATUS_PENDING
                            or DownloadManager.STATUS_RUNNING
                            or DownloadManager.STATUS_SUCCESSFUL
                            or DownloadManager.STATUS_FAILED
                )
                val cursor = manager.query(q)
                // Only the first row the query returns is inspected on each pass.
                if (cursor.moveToFirst()) {
                    val bytes_downloaded =
                        cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    val bytes_total =
                        cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    // When bytes_total is 0, this integer division throws ArithmeticException. The
                    // generic Exception branch catches it, shows a toast and leaves the loop.
                    val dl_progress = bytes_downloaded * 100 / bytes_total
                    val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        notComplete = false
                        val filepath =
                            cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                        (context as Activity).runOnUiThread {
                            // Example: fileName "Sun Set.zip" gives destinationPath
                            // ".../.theme/Sun Set.zip" and targetLocation ".../.theme/SunSet/",
                            // because ".zip" and all spaces are removed.
                            val destinationPath = root.getPath() + "/" + fileName
                            val targetLocation =
                                root.getAbsolutePath() + "/" + fileName.replace(".zip", "").replace(
                                    " ",
                                    ""
                                ) + "/"

                            // Runs on the UI thread because unzip dismisses the dialog and starts
                            // an activity.
                            unzip(destinationPath, targetLocation)
                        }
                    }


                    if (status == DownloadManager.STATUS_FAILED) {
                        notComplete = false

                        (context as Activity).runOnUiThread {
                            dialog.dismiss()
                            context.toast("Fail")

                        }

                    }

                }
                cursor.close()
            } catch (e: IllegalArgumentException) {
                context.toast("Problem On download, Try Again After One Minute")
                break
            } catch (e: NullPointerException) {
                context.toast("Problem On download, Try Again After One Minute")
                break
            } catch (e: Exception) {
                context.toast("Problem On download, Try Again After One Minute")
                break
            }

        }

        // The id is saved under "Download_ID" in the default preferences whether the loop ended by
        // success, failure or an exception.
        val prefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        val editor = prefs.edit()
        editor.putLong("Download_ID", downloadId)
        editor.apply()

        return true
    }

    /**
     * Dismisses the progress dialog, then records the folder names in MainConstatn. It loads
     * _location/config.json into Constant.JsonData and opens PlayerActivity with the same file.
     * _location is expected to end with "/".
     */
    fun unzip(_zipFile: String, _location: String) {
        (context as Activity).runOnUiThread { dialog.dismiss() }

        // Both names drop ".zip" and every space from the full path passed in, not just the file
        // name. Filename is the folder's name behind the ".theme/" prefix.
        MainConstatn.filename = _zipFile.replace(".zip", "").replace(" ", "")
        MainConstatn.Filename = ".theme/"+File(MainConstatn.filename).name


        // Example: _location ".../.theme/SunSet/" reads ".../.theme/SunSet//config.json". Java's
        // File treats the doubled slash as a single one.
        val uri = Uri.fromFile(File("$_location/config.json"))
        readFromFile(uri)

        context.startActivity(
            PlayerActivity.intent(
                context,
                CompositionArgs(
                    null,
                    null,
                    Uri.fromFile(File("$_location/config.json")),
                    null,
                    null
                )
            )
        )


    }

    /**
     * Joins dir to _location with no separator, so _location must end with "/". Missing parent
     * folders are created by mkdirs.
     */
    private fun _dirChecker(dir: String, _location: String) {
        val f = File(_location + dir)

        if (!f.isDirectory) {
            f.mkdirs()
        }
    }

    /**
     * An existing directory is deleted and recreated so that it starts empty. File.delete fails on
     * a non-empty directory, so in that case the directory and its contents stay.
     */
    private fun dirChecker(dir: String) {
        val f = File(dir)

        if (!f.isDirectory) {
            f.mkdirs()
        } else {
            f.delete()
            f.mkdir()

        }
    }

    /**
     * Reads the file line by line into one string. readLine drops line breaks, so the lines are
     * joined without them, which JSON parsing tolerates.
     */
    private fun readFromFile(uri: Uri): String {

        var ret = ""
        var inputStream: InputStream? = null

        try {
            Log.e(",manif", File(uri.path).toString())
            inputStream = FileInputStream(File(uri.path))
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            val builder = StringBuilder()
            var receiveString = bufferedReader.readLine()
            while (receiveString != null) {
                builder.append(receiveString)

                try {
                    receiveString = bufferedReader.readLine()
                } catch (e: Exception) {

                    // An error on a later line stops reading but keeps the lines already
                    // collected.
                    break
                }

            }
            ret = builder.toString()
        } catch (e: FileNotFoundException) {
            Log.e("login activity", "File not found: " + e.toString())
        } catch (e: IOException) {
            Log.e("login activity", "Can not read file: " + e.toString())
        } finally {
            try {
                inputStream?.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
        }


        try {
            // If the text is empty or not a JSON object, the exception is swallowed and
            // Constant.JsonData keeps its previous value.
            Constant.JsonData = JSONObject(ret)
        } catch (e: Exception) {

        }

        // The result is exposed only through Constant.JsonData. The returned string is always a
        // single space, whatever the file held.
        return " "
    }


}
