/*
 * Lists GIF files with delete and share buttons, like RecycleDownloade, but with no ad slots:
 * there is no getItemViewType override, and every entry is decoded as a GIF. A delete removes the
 * file from disk and from the caller's list, then notifies only the removed row and the rows after
 * it. The context saved in onCreateViewHolder serves the preferences lookup, the confirmation
 * dialog, the toast and the share intent.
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

class RecycleDownloadeads(var files:ArrayList<File>) : RecyclerView.Adapter<RecycleDownloadeads.ViewHolder>() {
    var mInterstitialAd: InterstitialAd? =null
    lateinit var context:Context
    lateinit var sharedads: SharedPreferences
    var checkads:Boolean=false
    val adRequest = AdRequest.Builder().build()
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.d("Size",files.size.toString())
        // The preference is reread on every bind, so a change to the "ads" flag is picked up when
        // the next row binds.
        sharedads=context.getSharedPreferences("ads", Context.MODE_PRIVATE)
        checkads=sharedads.getBoolean("ads",false)

            // With no ad branch, every entry must be a readable GIF file, or the decode throws
            // here.
            val gif = GifDrawable(files.get(position))
        holder.gifview.setImageDrawable(gif);

        holder.delete.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
                    when (which) {
                        DialogInterface.BUTTON_POSITIVE -> {
                            // The path is rebuilt into a new File and deleted on disk before the
                            // list entry is removed.
                            var file = File(files.get(position).toString())
                            file.delete()

                            files.removeAt(position)
                            // notifyItemRemoved animates only the removed row, and the range call
                            // rebinds rows from position onward so their listeners pick up shifted
                            // indices. With 5 items, deleting index 1 moves old rows 2 to 4 to 1
                            // to 3.
                            notifyItemRemoved(position)
                            notifyItemRangeChanged(position,files.size)
                            context.toast("Gif Deleted")
                        }

                        DialogInterface.BUTTON_NEGATIVE -> {

                        }
                    }
                }
                // Nothing changes unless Yes is pressed, because the No branch is empty.
                val builder = AlertDialog.Builder(context)
                builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show()
            }
        })
        holder.share.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                val shareImagePath: File = files.get(position)
                // This must match a FileProvider authority declared for the app, or getUriForFile
                // throws IllegalArgumentException.
                val imageUri: Uri = FileProvider.getUriForFile(context, context.applicationContext.packageName + ".my.package.name.provider", shareImagePath)
                val intent = Intent(Intent.ACTION_SEND)
                // The chooser is rebuilt on each tap, so the user picks the target app every time.
                intent.type = "video/*"
                intent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id="+ context.packageName);
                intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                context.startActivity(Intent.createChooser(intent, "Share via"))

            }
        })

        }


    override fun getItemCount(): Int {
        return files.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        var view  = LayoutInflater.from(parent.context).inflate(R.layout.downloadvideo_list, parent, false)

        // context is assigned only here; binding before any holder has been created would throw
        // UninitializedPropertyAccessException.
        context=parent.context
        return  ViewHolder(view)
    }


    /**
     * The holder uses the same downloadvideo_list ids as RecycleDownloade, so the AdView and card
     * ids must exist in that layout for these non-null lookups.
     */
    class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){

        var gifview: GifImageView =itemView.findViewById(R.id.gifview)
        var delete: ImageView=itemView.findViewById(R.id.imgLike)
        var share:ImageView=itemView.findViewById(R.id.imgshare)
        var mAdView: AdView=itemView.findViewById(R.id.adviewdownlist)
        var cardview: CardView=itemView.findViewById(R.id.cardviewlayout)


    }

}
