/*
 * Shows a list of GIF files in a RecyclerView, where each row decodes its file into a GifDrawable
 * and offers delete and share buttons. Entries equal to File("null") are ad slots: the row hides
 * its card and loads a banner instead. The adapter works on the caller's own ArrayList, so a
 * delete also shrinks that list. onCreateViewHolder saves the parent's context, and
 * onBindViewHolder and both click handlers use it for preferences, dialogs, toasts and the share
 * intent, so holders must be created before any bind.
 */
package com.bridalor.naturephotoanimatedeffects

import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

import java.io.File

import org.jetbrains.anko.toast

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class   RecycleDownloade(var files:ArrayList<File>): RecyclerView.Adapter<RecycleDownloade.ViewHolder>() {

    var mInterstitialAd: InterstitialAd? =null
    lateinit var context:Context
    lateinit var sharedads: SharedPreferences
    var checkads:Boolean=false
    /**
     * Built once and reused for every ad row's loadAd call.
     */
    val adRequest = AdRequest.Builder().build()


    // A File("null") entry marks an ad slot
    override fun getItemViewType(position: Int): Int {
        // File equality compares pathnames, so only an entry whose path is exactly "null" counts
        // as an ad slot (type 1); every other entry is type 0.
        if(files.get(position)==File("null"))
            return 1
        return 0
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.d("Size",files.size.toString())
        // Reads the "ads" flag on every bind; onCreateViewHolder must have run first, because
        // context is only set there.
        sharedads=context.getSharedPreferences("ads", Context.MODE_PRIVATE)
        checkads=sharedads.getBoolean("ads",false)
        if(files.get(position)!=File("null")) {
            // The constructor reads the file, so a missing or undecodable GIF throws during bind.
            val gif = GifDrawable(files.get(position))
            holder.gifview.setImageDrawable(gif);
        }
        else {
            // The ad row keeps the same layout but swaps the visible child from the card to the
            // AdView.
            holder.cardview.visibility=View.GONE
            holder.mAdView.visibility=View.VISIBLE
            holder.mAdView.loadAd(adRequest)
        }

        holder.delete.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
                    when (which) {
                        DialogInterface.BUTTON_POSITIVE -> {
                            // The file is deleted on disk first, and the boolean that delete
                            // returns is not checked before the list entry is removed.
                            var file = File(files.get(position).toString())
                            file.delete()

                            files.removeAt(position)
                            // The listeners capture position at bind time. Rebinding every row
                            // after a removal gives each listener its new index: deleting index 1
                            // of 4 turns old rows 2 and 3 into rows 1 and 2.
                            notifyDataSetChanged()
                            context.toast("Gif Deleted")
                        }

                        DialogInterface.BUTTON_NEGATIVE -> {

                        }
                    }
                }
                // Yes and No share one listener, and the negative branch leaves everything
                // unchanged.
                val builder = AlertDialog.Builder(context)
                builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show()
            }
        })
        holder.share.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                val shareImagePath: File = files.get(position)
                // The authority is the package name plus a fixed suffix. getUriForFile throws
                // IllegalArgumentException if no FileProvider with that authority is declared or
                // if the file is outside its configured paths.
                val imageUri: Uri = FileProvider.getUriForFile(context, context.applicationContext.packageName + ".my.package.name.provider", shareImagePath)
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "video/*"
                // The text extra carries the store listing for this app's package name alongside
                // the file stream.
                intent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id="+ context.packageName);
                intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                context.startActivity(Intent.createChooser(intent, "Share via"))

            }
        })

        }


    override fun getItemCount(): Int {
        return files.size
    }

    /**
     * Every view type inflates the same layout, and the ad or GIF content is chosen later in
     * onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.downloadvideo_list, parent, false)

        context=parent.context
        return  ViewHolder(view)
    }


    /**
     * Looks up all five views once per holder, so the layout must contain every id, including the
     * ad view, or the non-null properties throw.
     */
    class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){

        var gifview:GifImageView =itemView.findViewById(R.id.gifview)
        var delete:ImageView=itemView.findViewById(R.id.imgLike)
        var share:ImageView=itemView.findViewById(R.id.imgshare)
        var mAdView:AdView=itemView.findViewById(R.id.adviewdownlist)
        var cardview:CardView=itemView.findViewById(R.id.cardviewlayout)


        }
}
