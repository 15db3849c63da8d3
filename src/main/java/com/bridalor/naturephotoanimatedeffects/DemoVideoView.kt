/*
 * Plays a looping preview video of a theme named by the intent extras, lets the user like it, and
 * downloads and opens it on request. Likes are kept as a JSON array string under "like" in the
 * "like" preferences, one object per theme. Each object carries video, name, photo and zip fields.
 * Tapping download runs a worker thread. If the theme folder exists, the zip already in .theme is
 * extracted again; otherwise downloadFromUrl polls DownloadManager until the zip arrives and then
 * calls unzip. unzip extracts to .theme/<name without spaces>/, loads config.json into
 * Constant.JsonData through readFromFile and starts PlayerActivity on that file.
 */
package com.bridalor.naturephotoanimatedeffects

import android.app.Dialog
import android.app.DownloadManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.Window

import androidx.appcompat.app.AppCompatActivity

import com.airbnb.lottie.MainConstatn
import com.bridalor.naturephotoanimatedeffects.model.CompositionArgs
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.like.LikeButton
import com.like.OnLikeListener

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.zip.ZipInputStream

import kotlin.text.Charsets

import kotlinx.android.synthetic.main.activity_demo_video_view.*
import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONObject

class DemoVideoView : AppCompatActivity() {
    /**
     * Liked themes, loaded from the "like" preference in onCreate and replaced by liked and
     * unLiked, which write it back after each change.
     */
    lateinit var likearray:JSONArray
    /**
     * Non-cancelable dialog with the loaderingstate layout. It is dismissed before extraction and
     * when a download fails.
     */
    lateinit var dialog: Dialog
    /**
     * Holds under "list" the JSON whose Sheet1 array's first object supplies the banner image and
     * its link.
     */
    lateinit var categorylist: SharedPreferences
    lateinit var sharedads: SharedPreferences
    lateinit var mainjson: JSONObject
    lateinit var likeshared: SharedPreferences
    lateinit var view: View
    /**
     * Read from the "ads" preference; only when true is the AdMob banner loaded.
     */
    var checkads = false
    val adRequest = AdRequest.Builder().build()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_demo_video_view)
        setSupportActionBar(toolbar)
        likeshared = getSharedPreferences("like", Context.MODE_PRIVATE)
        likearray = JSONArray()
        sharedads = getSharedPreferences("ads", Context.MODE_PRIVATE)
        checkads = sharedads.getBoolean("ads", false)

        if (checkads) {
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }
        categorylist = getSharedPreferences("list", Context.MODE_PRIVATE)

        dialog = Dialog(this@DemoVideoView)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        view = LayoutInflater.from(this@DemoVideoView).inflate(R.layout.loaderingstate, null)
        dialog.setContentView(view)
        Constant.Mainfilename = intent.getStringExtra("name")
        // The single-space default marks "nothing stored". On a first run getString returns " ",
        // so likearray stays empty instead of parsing a blank string.
        if (likeshared.getString("like", " ") != " ") {
            likearray = JSONArray(likeshared.getString("like", " "))
        }
        // The stored list must contain a Sheet1 array with at least one object, because the banner
        // lookups below index element 0 directly.
        mainjson = JSONObject(categorylist.getString("list", "{}"))

        // A banner value of a single space hides the custom ad. Any other value is loaded with
        // Glide, and its bannerurl opens in a browser on tap.
        if (mainjson.getJSONArray("Sheet1").getJSONObject(0).getString("banner") != " ") {
            customads.visibility = View.VISIBLE
            Glide.with(this)
                .load(mainjson.getJSONArray("Sheet1").getJSONObject(0).getString("banner"))
                .into(customads)
            customads.setOnClickListener {
                val browseIntent = Intent(Intent.ACTION_VIEW)
                browseIntent.data = Uri.parse(mainjson.getJSONArray("Sheet1").getJSONObject(0).getString("bannerurl"))
                startActivity(browseIntent)
            }
        } else {
            customads.visibility = View.GONE
        }
        // The heart starts filled when any liked entry has the same name as this theme. The first
        // match ends the scan.
        for (i in 0 until likearray.length()) {
            if (likearray.getJSONObject(i).getString("name") == intent.getStringExtra("name")) {
                spark_button.isLiked = true
                break
            }
        }

        player.setVideoPath(intent.getStringExtra("url"))
        player.start()
        // Restarting on completion makes the preview loop endlessly.
        player.setOnCompletionListener {
            player.start()
        }

        player?.setOnInfoListener(object : MediaPlayer.OnInfoListener {
            override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                // Only the first-frame event is consumed; returning false leaves other info events
                // to default handling.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // rendering has started; swap the loading animation for the download button
                    if (spin_kit.isAnimating) {
                        spin_kit.pauseAnimation()
                        spin_kit.visibility = View.GONE
                        downloadstate.visibility = View.VISIBLE
                    }

                    return true
                }
                return false
            }
        })
        // A tap on the video area toggles playback, and the playpouse overlay is visible only
        // while paused.
        playermain.setOnClickListener {
            if (player.isPlaying) {
                playpouse.visibility = View.VISIBLE
                player.pause()
            } else {
                playpouse.visibility = View.GONE
                player.start()
            }
        }

        // The download button is hidden and playback stopped before the work moves to a thread.
        // downloadFromUrl blocks in a polling loop, and unzip does file I/O.
        downloadstate.setOnClickListener {
            downloadstate.visibility = View.GONE
            player.stopPlayback()
            object : Thread() {
                override fun run() {
                    // The zip name keeps spaces but the folder name drops them. For name "Sun Set"
                    // the zip is "Sun Set.zip", the folder ".theme/SunSet", and the extraction
                    // target ".theme/SunSet/".
                    val fileName: String = intent.getStringExtra("name") + ".zip"
                    val downloadPath: File = Environment.getExternalStorageDirectory()
                    val savePath = ".theme/" + intent.getStringExtra("name").replace(" ", "")
                    val f = File(downloadPath, savePath)
                    // An existing folder means the zip was fetched before, so it is extracted
                    // again from .theme instead of being downloaded.
                    if (f.exists()) {
                        f.delete()
                        val zipPath: File = Environment.getExternalStorageDirectory()
                        val unzipPath = File(zipPath, ".theme")
                        runOnUiThread {
                            dialog.dismiss()
                        }
                        unzip(
                            "${unzipPath.path}/$fileName",
                            unzipPath.absolutePath + "/" + fileName.replace(".zip", "").replace(" ", "") + "/"
                        )

                    } else {
                        downloadFromUrl(intent.getStringExtra("urlzip"), "Theme", fileName)

                    }
                }
            }.start()

        }

        spark_button.setOnLikeListener(object : OnLikeListener {
            // Appends a record with the preview video, name, thumbnail and zip URLs, then saves
            // the whole array as a string.
            override fun liked(likeButton: LikeButton?) {
                val jsonobject = JSONObject()
                jsonobject.put("video", intent.getStringExtra("url"))
                jsonobject.put("name", intent.getStringExtra("name"))
                jsonobject.put("photo", intent.getStringExtra("imageyurl"))
                jsonobject.put("zip", intent.getStringExtra("urlzip"))
                likearray?.put(jsonobject)
                val editor = likeshared.edit()
                editor.putString("like", likearray.toString())
                editor.commit()
                editor.apply()

            }

            override fun unLiked(likeButton: LikeButton?) {
                // Rebuilds the array without every entry whose name matches. If "Sun Set" was
                // stored twice, both copies are removed.
                val temparray = JSONArray()
                for (i in 0 until likearray.length()) {
                    if (likearray.getJSONObject(i).getString("name") != intent.getStringExtra("name")) {
                        temparray.put(likearray.getJSONObject(i))
                    }
                }
                likearray = temparray
                val editor = likeshared.edit()
                editor.putString("like", likearray.toString())
                editor.commit()
                editor.apply()

            }

        })
    }

    /**
     * Checkable items flip their check state and Home closes the screen. True is returned for
     * every item, so none reaches the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.isCheckable) {
            item.isChecked = !item.isChecked
        }

        if (item.itemId == android.R.id.home) {
            finish()
        }

        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Enqueues the zip download into .theme and blocks the calling thread, polling the download's
     * status until it succeeds, fails or an exception ends the loop. On success the UI thread runs
     * unzip, and on failure the download button returns with a toast. The download id is then
     * stored under "Download_ID" in the default preferences, and true is returned in every case.
     */
    fun downloadFromUrl(url: String, downloadTitle: String, fileName: String): Boolean {

        val uri = Uri.parse(url)

        val request = DownloadManager.Request(uri)
        runOnUiThread {
            progress100.visibility = View.VISIBLE
        }
        // With the system notification hidden and the entry kept out of the Downloads UI,
        // progress100 is the only progress shown. DownloadManager requires the
        // DOWNLOAD_WITHOUT_NOTIFICATION permission for a hidden notification.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
        request.setVisibleInDownloadsUi(false)
        val DIRECTORY = Environment.getExternalStorageDirectory()
        // The .theme directory is created before enqueueing so that the destination folder exists
        // for the download.
        val f = File(DIRECTORY, ".theme")
        if (!f.exists()) {
            f.mkdirs()
        }
        request.setDestinationInExternalPublicDir(".theme", fileName)


        val manager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        val downloadId = manager.enqueue(request)
        var inProgress = true
        while (inProgress) {
            var c: Cursor? = null
            try {
                val q = DownloadManager.Query()
                // The filter admits every status and the query is narrowed to downloadId, so
                // moveToFirst reads this download's row.
                q.setFilterById(downloadId)
                q.setFilterByStatus(DownloadManager.STATUS_PAUSED or DownloadManager.STATUS_PENDING or DownloadManager.STATUS_RUNNING or DownloadManager.STATUS_SUCCESSFUL or DownloadManager.STATUS_FAILED)
                c = manager.query(q)
                if (c.moveToFirst()) {
                    val bytes_downloaded =
                        c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    val bytes_total =
                        c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    // Multiplying by 100L makes the arithmetic Long, so large byte counts do not
                    // overflow Int. For 5,242,880 of 20,971,520 bytes the progress is 25.
                    var progress = (bytes_downloaded * 100L / bytes_total).toInt()
                    val status_download =
                        c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    // On success the loop stops, and extraction runs on the UI thread from the zip
                    // at .theme/<fileName> into the folder without spaces.
                    if (status_download == DownloadManager.STATUS_SUCCESSFUL) {
                        val mUri =
                            c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                        inProgress = false
                        runOnUiThread {
                            progress100.setProgress(100)

                            unzip(
                                "${f.path}/$fileName",
                                f.absolutePath + "/" + fileName.replace(".zip", "").replace(" ", "") + "/"
                            )
                        }

                    }
                    if (status_download == DownloadManager.STATUS_FAILED) {
                        inProgress = false
                        runOnUiThread {
                            dialog.dismiss()
                            progress100.visibility = View.GONE
                            downloadstate.visibility = View.VISIBLE
                            toast("Fail")
                        }
                    }
                    // Progress is only pushed while the status is RUNNING; pending and paused
                    // polls leave the bar unchanged.
                    if (status_download == DownloadManager.STATUS_RUNNING) {
                        progress100.setProgress(progress)

                    }
                }
            } catch (e: IllegalArgumentException) {
                runOnUiThread {
                    downloadstate.visibility = View.VISIBLE
                    toast("Problem On download, Try Again After One Minute")
                }
                break
            } catch (e: NullPointerException) {
                runOnUiThread { toast("Problem On download, Try Again After One Minute") }
                break
            } catch (e: Exception) {
                runOnUiThread {
                    downloadstate.visibility = View.VISIBLE
                    toast("Problem On download, Try Again After One Minute")
                }
                break
            } finally {
                // The cursor is closed after every poll, including ones that end with break.
                c?.close()
            }
        }

        val pref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val prefEditor = pref.edit()
        prefEditor.putLong("Download_ID", downloadId)
        prefEditor.apply()
        return true
    }

    /**
     * Runs on whichever thread calls it: the worker thread for an existing folder, the UI thread
     * after a download. Only the spinner changes are posted to the UI thread.
     */
    fun unzip(_zipFile: String, _location: String) {
        runOnUiThread {
            spin_kit.playAnimation()
            spin_kit.visibility = View.VISIBLE
        }
        dialog.dismiss()
        // Both names come from the full zip path: ".zip" and all spaces are removed. Filename then
        // prefixes ".theme/" to the theme folder's name.
        MainConstatn.filename = _zipFile.replace(".zip", "").replace(" ", "")
        MainConstatn.Filename = ".theme/" + File(MainConstatn.filename).name
        val initVector: String = BuildConfig.IVX
        val secretKey: String = BuildConfig.SECRET_KEY
        val salt: String = BuildConfig.SALT
        salt.toByteArray(Charsets.UTF_8)
        // Each entry is written at _location plus its stored name, with parent folders created
        // first. "img/a.png" becomes <location>/img/a.png, and directory entries are created as
        // folders.
        ZipInputStream(FileInputStream(_zipFile)).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val target = File(_location, entry.name)
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    target.parentFile.mkdirs()
                    FileOutputStream(target).use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
        // The theme's composition is config.json; readFromFile fills Constant.JsonData with it
        // before the player opens the same file.
        val uri = Uri.fromFile(File("$_location/config.json"))
        readFromFile(uri)
        // Only the third argument of CompositionArgs is given: the URI of the extracted
        // config.json.
        startActivity(PlayerActivity.intent(this, CompositionArgs(null, null, uri, null, null)))
    }

    /**
     * Reads the file line by line and joins the lines without separators. JSON still parses,
     * because the dropped line breaks are only whitespace.
     */
    private fun readFromFile(uri: Uri): String? {
        var ret = ""
        var inputStream: InputStream? = null
        try {

            val file = File(uri.path)
            Log.e(",manif", file.toString())
            inputStream = FileInputStream(file)
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            val string_building: StringBuilder = StringBuilder()
            var receiveString: String? = ""
            receiveString = bufferedReader.readLine()
            while (receiveString != null) {
                string_building.append(receiveString)
                // A read error after the first line ends the loop, keeping the text read so far.
                try {
                    receiveString = bufferedReader.readLine()
                } catch (e: Exception) {
                    break
                }
            }
            ret = string_building.toString()
            Log.d("JSONDATA", ret)
        } catch (e: FileNotFoundException) {
            Log.e("login activity", "File not found: $e")
        } catch (e: IOException) {
            Log.e("login activity", "Can not read file: $e")
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // For a missing or unparsable file, ret is "" or partial text and JSONObject throws. The
        // exception is swallowed, so Constant.JsonData keeps whatever value it held before.
        try {
            Constant.JsonData = JSONObject(ret)
        } catch (e: Exception) {

        }
        return ret
    }

    /**
     * Turns a content, document or file URI into a filesystem path, or returns null when no branch
     * applies.
     */
    fun getPath1(context: Context, uri: Uri): String? {
        val isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                // A document id has the form "volume:relative". For "primary:DCIM/a.jpg" the
                // result is the external storage directory plus "/DCIM/a.jpg".
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]

                if ("primary".equals(type, ignoreCase = true)) {
                    return (Environment.getExternalStorageDirectory().toString() + "/"
                            + split[1])
                } else {
                    // Non-primary volumes are resolved through the EXTERNAL_STORAGE or
                    // SECONDARY_STORAGE environment variable, chosen by whether primary storage is
                    // removable.
                    val primaryVolume = if (Environment.isExternalStorageRemovable()) "EXTERNAL_STORAGE" else "SECONDARY_STORAGE"
                    return System.getenv(primaryVolume) + "/" + split[1]
                }
            } else if (isDownloadsDocument(uri)) {
                val id = DocumentsContract.getDocumentId(uri)
                // The downloads document id must be numeric, because it is parsed as a Long and
                // appended to the public downloads URI.
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"),
                    java.lang.Long.valueOf(id)
                )
                return getDataColumn(context, contentUri, null, null)
            } else if (isMediaDocument(uri)) {
                // For "image:42" the Images table is queried with _id = "42". A type other than
                // image, video or audio leaves contentUri null.
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                val type = split[0]
                var contentUri: Uri? = null

                if (type == "image") {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if (type == "video") {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if (type == "audio") {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }

                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])
                return getDataColumn(context, contentUri, selection, selectionArgs)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // For a Google Photos URI the last path segment is returned as is; other content URIs
            // are resolved through the _data column.
            return if (isGooglePhotosUri(uri)) uri.lastPathSegment else getDataColumn(context, uri, null, null)
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        return null
    }

    /**
     * Returns the _data value of the first row matching the query, or null for no cursor or no
     * rows. The finally block closes the cursor even after the early return.
     */
    fun getDataColumn(context: Context, uri: Uri?, selection: String?,
                      selectionArgs: Array<String>?): String? {

        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver
                .query(uri, projection, selection, selectionArgs, null)
            // A null cursor is logged as "null" and then skipped by the check on the next line.
            Log.d("FileName", cursor.toString())
            if (cursor != null && cursor.moveToFirst()) {
                val index = cursor.getColumnIndexOrThrow("_data")
                return cursor.getString(index)
            }
        } finally {
            if (cursor != null)
                cursor.close()
        }
        return null
    }

    /**
     * Document URIs are classified by exact authority match; a null authority matches none of
     * these helpers.
     */
    fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }


    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }


    fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }


    /**
     * getPath1 returns a Google Photos content URI's last path segment directly, without querying
     * _data.
     */
    fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }
}
