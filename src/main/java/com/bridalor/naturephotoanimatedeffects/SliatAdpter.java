/*
 * Lists audio files by display name and plays the tapped one through one shared MediaPlayer. paths
 * holds file paths and displayNames holds display names at matching indexes. Tapping a row stores its
 * position and rebinds every row. The tapped row then either stops playback, if its own file is
 * playing, or starts its file and shows the use button with a pause icon; every other row shows
 * the play icon, and other rebinds keep what plays. The use button saves the trimmed name in
 * Constant.music, stops playback and opens CustomDialogClass with the file path.
 */
package com.bridalor.naturephotoanimatedeffects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SliatAdpter extends RecyclerView.Adapter<SliatAdpter.MyViewHolder> {

    /**
     * One player serves the whole list, so starting a row replaces whatever was playing; it is
     * released when the adapter leaves the RecyclerView.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * A value of -1 means no row has been tapped, so nothing plays on first display.
     */
    private int currentSelectedPosition = -1;
    private String  filename;
    public Context context;
    private ArrayList<String> paths = new ArrayList<>();
    private ArrayList<String> displayNames = new ArrayList<>();

    private String shortName = null;

    /**
     * Position whose file the player last started. Comparing it with the selected row tells a
     * second tap on the playing row, which stops playback, from a tap on another row, which
     * switches tracks.
     */
    private int playingPosition = 0;
    /** Set by a tap and cleared by the bind that acts on it, so only a tap starts or stops a track. */
    private boolean tapped = false;
    /**
     * Both lists are kept by reference and must be index-aligned: row i shows displayNames i and plays
     * paths i.
     */
    public SliatAdpter(Context context, ArrayList<String> paths, ArrayList<String> displayNames) {
        this.context = context;
        this.paths = paths;
        this.displayNames = displayNames;


    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private Button button;
        private ImageView imageView;
        private CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.sname);
            button = (Button) itemView.findViewById(R.id.usebtn);
            imageView = (ImageView) itemView.findViewById(R.id.imaplay);
            cardView = (CardView) itemView.findViewById(R.id.newcardview);


        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_items, parent, false);

        return new MyViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Drops everything from the last dot; for example, "rain.mp3" becomes "rain", and a name
        // with no dot is kept whole.
        if (displayNames.get(position).lastIndexOf(".") != -1) {
            shortName = displayNames.get(position).substring(0, displayNames.get(position).lastIndexOf("."));
        } else {
            shortName = displayNames.get(position);
        }

        // Labels longer than 20 characters are cut to their first 20; the "..." suffix is added in
        // both branches.
        if (shortName.length() > 20) {
            String text = shortName.substring(0, 20);
            holder.textView.setText(text + "...");
        } else {
            holder.textView.setText(shortName + "...");
        }

        // The listener captures the bind-time position, and the full refresh rebinds every row so
        // exactly one row shows the selected state.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Update the selected item position
                currentSelectedPosition = position;
                tapped = true;
                //Inform the adapter as an item has been updated
                notifyDataSetChanged();
            }
        });

        filename = paths.get(position);
        if (currentSelectedPosition == position && tapped) {
            tapped = false;
            try {
                if (mMediaPlayer.isPlaying()) {
                    // A tap on the row that is already playing stops it with reset and restores
                    // the play icon.
                    if (playingPosition == position) {
                        mMediaPlayer.reset();
                        holder.button.setVisibility(View.GONE);
                        holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_custom_play));
                    } else {
                        playingPosition = position;
                        mMediaPlayer.reset();
                        mMediaPlayer.setDataSource(filename);
                        mMediaPlayer.prepare();
                        mMediaPlayer.start();
                        holder.button.setVisibility(View.VISIBLE);
                        holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_custom_pause));
                    }
                } else {
                    // When nothing is playing, the file is prepared synchronously and then
                    // started.
                    playingPosition = position;
                    mMediaPlayer.setDataSource(filename);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                    holder.button.setVisibility(View.VISIBLE);
                    holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_custom_pause));
                }
            } catch (Exception e) {
                // A file that can't be opened or prepared leaves the player reset for the next tap.
                mMediaPlayer.reset();
                Toast.makeText(context, "Can not play this file", Toast.LENGTH_SHORT).show();
            }
        } else if (currentSelectedPosition == position && mMediaPlayer.isPlaying()) {
            holder.button.setVisibility(View.VISIBLE);
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_custom_pause));
        } else {
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_custom_play));

        }
        // Restarting the player on completion makes the current track loop.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button acts only on the selected row.
                if (currentSelectedPosition == position) {
                    Log.d("FILENAME", paths.get(position));

                    // The text before the last dot is what gets stored, or the whole name without one.
                    Constant.music = displayNames.get(position).lastIndexOf(".") != -1
                            ? displayNames.get(position).substring(0,displayNames.get(position).lastIndexOf(".")) : displayNames.get(position);
                    // The context is cast to Activity, so the adapter must be built with an
                    // Activity.
                    CustomDialogClass cutter = new CustomDialogClass((Activity) context, paths.get(position));
                    cutter.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    mMediaPlayer.reset();
                    holder.button.setVisibility(View.GONE);
                    holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_custom_play));

                    cutter.show();
                }
            }
        });
    }

    /**
     * Stops playback and frees the player when the list is detached.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mMediaPlayer.release();
    }

    @Override
    public int getItemCount() {
        // The row count comes from displayNames, so paths must have at least as many entries.
        return displayNames.size();
    }



}
