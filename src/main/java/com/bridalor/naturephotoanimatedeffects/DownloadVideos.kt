/*
 * Lists the files returned by SingelFunction().DounloadVideosName() in a two-column grid, newest
 * first. onCreate reverses the returned list into MainFilesLIst, inserts a File("null") entry at
 * every fifth slot, and hands the list to RecycleDownloade. It then installs a span lookup that
 * lets view type 1 fill a whole row. An empty list shows a toast and leaves the grid without an
 * adapter or layout manager.
 */
package com.bridalor.naturephotoanimatedeffects

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.toast
import org.json.JSONArray
import java.io.File

class DownloadVideos : AppCompatActivity() {
    val ITEMS_PER_AD = 8
    lateinit var files:  ArrayList<File>
    lateinit var MainFilesLIst:ArrayList<File>
    lateinit var MainFilesLIst1:ArrayList<File>
    lateinit var rootView : View
    private val AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    lateinit var recyclerview: RecyclerView
    lateinit var categorylist : SharedPreferences
    lateinit var mainIdcategory : String
    private lateinit var  back : ImageView
    private lateinit var  gridLayoutManager: GridLayoutManager

     var stringid : String?=null
    lateinit var  Mainarray : JSONArray

    var listed: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_videos)

        back = findViewById<ImageButton>(R.id.back)
        recyclerview = findViewById(R.id.recyclerViewdown)
        back.setOnClickListener { finish() }

        files = SingelFunction().DounloadVideosName()

        if (files.isEmpty()){
            toast("No File")
        }else{

        if (!files.isEmpty()) {
            // Newest files first
            var i = files.size-1
            MainFilesLIst = ArrayList()
            // Walks from the last index down to 0, so for files [a, b, c] the list becomes [c, b,
            // a].
            while (i >= 0) {
                MainFilesLIst.add(files[i])

                i--
            }

            listed = true

            if (listed) {

                // Insert a placeholder entry at every fifth position; the list grows while it is walked
                var k = 1
                // The size is re-read on each pass, so every insert lengthens the walk. With 9
                // files, k = 5 inserts at index 4 (size 10), then k = 10 inserts at index 9 (size
                // 11), leaving placeholders at indices 4 and 9. With 8 files only index 4 gets
                // one, because the size stops at 9.
                while (k <= MainFilesLIst.size) {
                    if (k.rem(5)==0) {

                        MainFilesLIst.add(k-1, File("null"))


                    }
                    k++
                }


                Log.d("GIFLIST",MainFilesLIst.toString())
            }


            if (listed) {
                gridLayoutManager = GridLayoutManager(this, 2)
                recyclerview.setLayoutManager(gridLayoutManager)
                recyclerview.setAdapter(RecycleDownloade(MainFilesLIst))
            }else{
                gridLayoutManager = GridLayoutManager(this, 2)
                recyclerview.setLayoutManager(gridLayoutManager)
                recyclerview.setAdapter(RecycleDownloadeads(MainFilesLIst))
            }


        }

        }


        // View type 1 spans the whole row
        if (listed) {
            // gridLayoutManager is only assigned inside the non-empty branch, and listed only becomes
            // true there, so the enclosing check keeps this lookup from touching an unset lateinit
            // field.
            if (recyclerview.adapter != null) {
                gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        val viewType = recyclerview.adapter!!.getItemViewType(position)
                        when (viewType) {
                            0 -> return 1
                            1 -> return gridLayoutManager.spanCount
                            else -> return -1
                        }
                    }
                }
            }
        }

    }
}
