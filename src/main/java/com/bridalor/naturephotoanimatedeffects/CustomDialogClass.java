/*
 * Plays an audio URI in a looping 30-second window chosen on a two-thumb seekbar, and cuts that
 * window to a file with FFmpeg. onCreate builds the views, sets the bar's range to the track
 * length in milliseconds, and starts playback; releasing a thumb seeks the player and arms the
 * loop. The loop alternates two runnables: progressRunnable fires after the window length and
 * posts loopRunnable, which seeks back to seekPosition and re-arms progressRunnable. The cut
 * button runs FFmpeg asynchronously from selectedMillis for rangeSeconds, and onBackPressed ends
 * the loop and releases the player.
 */
package com.bridalor.naturephotoanimatedeffects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Dialog that plays the audio at sound, lets the user pick a fixed 30-second window with a
 * range seekbar, and cuts that window to an mp3 with FFmpeg.
 */
public class CustomDialogClass extends Dialog {
    public Activity activity;
    public Dialog d;
    public ImageView imageView;
    public CrystalRangeSeekbar rangebar;
    public TextView startText, endText, rangeStartText,rangeEndText;
    public Button cutbutton, savebutton;
    public String sound;
    public MediaPlayer player;
    public float mDuration;
    public int Duration;
    public Long DurationMili;
    /**
     * Set in onCreate before playSong runs; it guards the loop scheduling in playSong, because
     * seekHandler is null until onCreate creates it.
     */
    private boolean ready = false;
    /**
     * Both handlers are created in onCreate with the no-argument constructor, so they post to the
     * looper of the thread running onCreate and both runnables run there.
     */
    private Handler seekHandler;
    private Handler progressHandler;
    /**
     * Start of the loop window in milliseconds, read by LoopRunnable on each pass.
     */
    private long seekPosition = 0;
    /**
     * Window length in seconds, fixed to 30 in onCreate; it is multiplied by 1000 for the seekbar
     * gap and handler delays, and passed as seconds to FFmpeg's -t.
     */
    private long rangeSeconds = 0;
    /**
     * Field initializers pass this, so both runnables exist before onCreate; each reaches the
     * other through owner.
     */
    final Runnable loopRunnable = new LoopRunnable(this);
    final Runnable progressRunnable = new ProgressRunnable(this);
    /**
     * Holds the same value as seekPosition after a thumb release, but only the cut reads it; it
     * stays 0 until the bar is moved, so an untouched cut starts at the beginning.
     */
    private long selectedMillis=0;
    /**
     * sound is a URI string; it is parsed for the player and the metadata retriever, and passed
     * unchanged to FFmpeg as its input.
     */
    public CustomDialogClass(Activity a, String sound) {
        super(a);
        this.activity = a;
        this.sound = sound;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView installs the content, otherwise
        // the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.musiccutter);
        ready = true;
        startText = (TextView) findViewById(R.id.text1);
        endText = (TextView) findViewById(R.id.text2);
        rangeStartText = (TextView) findViewById(R.id.text3);
        rangeEndText=(TextView)findViewById(R.id.text4);
        imageView = findViewById(R.id.imageview);
        seekHandler = new Handler();
        progressHandler = new Handler();
        rangeSeconds = 30;
        cutbutton = (Button) findViewById(R.id.cdone);
        Bitmap bmLeft = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_left_thumb);
        Bitmap bmRight = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_right_thumb);
        // Both thumb images are scaled to 70 by 70 pixels regardless of screen density.
        Bitmap leftResized = Bitmap.createScaledBitmap(bmLeft, 70, 70, true);
        Bitmap rightResized = Bitmap.createScaledBitmap(bmRight, 70, 70, true);
        rangebar = (CrystalRangeSeekbar) findViewById(R.id.myRangeSeekBar);
        // Values are milliseconds: max is the track length, and the fixed gap of 30000 keeps the
        // thumbs exactly rangeSeconds apart.
        rangebar.setMinValue(0).setMaxValue(Float.valueOf(getVideoDuration(activity, sound)))
                .setFixGap(rangeSeconds * 1000)
                .setLeftThumbBitmap(leftResized)
                .setLeftThumbHighlightBitmap(leftResized)
                .setRightThumbBitmap(rightResized)
                .setRightThumbHighlightBitmap(rightResized)
                .setDataType(2)
                .apply();
        playSong();
        startText.setText(Globals.formatTime(0));
        // Reads the duration metadata a second time for the total-length label, e.g. 185000 ms
        // shows as 03:05.
        endText.setText(Globals.formatTime(getVideoDuration(activity,sound)));
        rangeStartText.setText(Globals.formatTime(0));
        // Initial window label; 30000 ms formats as 00:30, matching the thumbs' starting gap.
        rangeEndText.setText(Globals.formatTime(rangeSeconds*1000));

        rangebar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // The casts unbox the reported Number as a Long; any other numeric type throws
                // ClassCastException here.
                rangeStartText.setText(Globals.formatTime((long)minValue));
                rangeEndText.setText(Globals.formatTime((long)maxValue));

            }

        });

        rangebar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                // Runs when the user lets go of a thumb; any Throwable is swallowed, so a failure
                // in the player calls skips the timer reset below.
                try {
                    //the seek position was interacted with, update the vars and reset/relaunch the runnable
                    seekPosition = (long) minValue;
                    selectedMillis = (long) minValue;
                    // Once the track has reached its end the player is no longer playing, so it is
                    // started again before the seek.
                    if (!player.isPlaying()){
                        player.start();
                    }
                    player.seekTo((int) seekPosition);

                    // Removing first leaves a single pending timer, so repeated releases don't
                    // stack loops; e.g. a release at 45000 plays 45 to 75 s, then the loop jumps
                    // back to 45 s.
                    seekHandler.removeCallbacks(progressRunnable);
                    seekHandler.postDelayed(progressRunnable, rangeSeconds * 1000);

                } catch (Throwable t) {
                }
            }
        });
        cutbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.filestate=true;
                FFmpeg ffmpeg = FFmpeg.getInstance(activity);
                // Truncates to whole seconds for FFmpeg's -ss; 45800 ms becomes 45, so the cut
                // starts up to 999 ms before the chosen point.
                int secs =(int) TimeUnit.MILLISECONDS.toSeconds(selectedMillis);
                Log.d("SECONDS",String.valueOf(secs));
                // Output goes to a Vidster folder at the external storage root, named from
                // Constant.Mainfilename followed by "new.mp3".
                String output = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Vidster/"+Constant.Mainfilename+"new.mp3";
                final File fout = new File(output);
                // The parent folder is created if missing, and an older output is deleted so
                // FFmpeg, run without -y, writes a new file.
                fout.getParentFile().mkdirs();
                if(fout.exists()){
                    fout.delete();
                }
                // -ss before -i seeks the input, -t limits the length to rangeSeconds, and -acodec
                // copy copies the audio stream without re-encoding, so the output keeps the source
                // codec whatever its extension.
                String cut[] = {"-ss", String.valueOf(secs), "-t", String.valueOf(rangeSeconds), "-i", sound, "-acodec", "copy", output};


                try {
                    // execute returns at once; the handler's callbacks report the result later.
                    ffmpeg.execute(cut, new ExecuteBinaryResponseHandler(){

                        @Override
                        public void onSuccess(String message) {
                            super.onSuccess(message);
                            Toast.makeText(activity,"filecopy",Toast.LENGTH_SHORT).show();
                            // Closes as back does, unless back already closed it during the cut.
                            if (isShowing()) {
                                onBackPressed();
                            }
                        }

                        @Override
                        public void onProgress(String message) {
                            super.onProgress(message);
                        }

                        @Override
                        public void onFailure(String message) {
                            super.onFailure(message);
                            Toast.makeText(activity,"Cut failed",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // onFinish follows both success and failure, so the output file is
                            // handed to SingleMediaScanner either way.
                            new SingleMediaScanner(activity, fout);


                        }
                    });
                } catch (FFmpegCommandAlreadyRunningException e) {
                    e.printStackTrace();
                    Toast.makeText(activity,"Cut failed",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * Returns the length in milliseconds from the retriever's metadata; if the key is absent,
     * extractMetadata returns null and parseInt throws NumberFormatException to the caller.
     */
    private int getVideoDuration(Activity activity,String video) {

        Uri videoFileUri = Uri.parse(video);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(activity, videoFileUri);
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            // The retriever is released before parsing, so a parse failure leaves it closed; an
            // IOException from release is ignored.
            retriever.release();
        } catch (IOException ignored) {
        }
        int timeInMillisec = Integer.parseInt(time );

        return  timeInMillisec;
    }

    public void playSong() {

        try {
            // create prepares the player synchronously and returns null on failure; start then
            // throws, the catch logs it and player stays null.
            player = MediaPlayer.create(activity, Uri.parse(sound));
            player.start();
            // The window timer starts from position 0, so the first loop jumps back to
            // seekPosition after 30 seconds of playback.
            if (ready) {
                // Remove any old ones
                seekHandler.removeCallbacks(progressRunnable);
                // Start new
                seekHandler.postDelayed(progressRunnable, rangeSeconds * 1000);
            }
        } catch (Throwable t) {
            Log.e("SongPlay>>>>", Log.getStackTraceString(t));

        }
    }


    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = activity.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(index);
            cursor.close();
            return path;
        }
    }

    /**
     * Seeks to the window start and re-arms progressRunnable for another rangeSeconds, closing the
     * cycle with ProgressRunnable.
     */
    class LoopRunnable implements Runnable {
        final CustomDialogClass owner;

        LoopRunnable(CustomDialogClass owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            //need to start the song/seek to beginning of range here
            owner.player.seekTo((int) owner.seekPosition);
            owner.seekHandler.removeCallbacks(owner.progressRunnable);
            owner.seekHandler.postDelayed(owner.progressRunnable, owner.rangeSeconds * 1000);
        }
    }

    /**
     * Posted on seekHandler at the end of each window; it only hands off to loopRunnable on
     * progressHandler with no delay, removing any pending copy first so a single loopRunnable is
     * queued.
     */
    class ProgressRunnable implements Runnable {
        final CustomDialogClass owner;

        ProgressRunnable(CustomDialogClass owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // schedules the seek back to the start of the range, as the window ends

            owner.progressHandler.removeCallbacks(owner.loopRunnable);

            owner.progressHandler.postDelayed(owner.loopRunnable, 0);
        }
    }
    @SuppressLint("DefaultLocale")
    @Override
    public void onBackPressed() {
        // super.onBackPressed closes the dialog first; the player and timers are torn down after
        // it.
        super.onBackPressed();
        // Assumes playSong created a player, otherwise this throws. The window's loop ends and
        // the player is freed.
        player.stop();
        // Both runnables are removed, since a pending one would post the other and call seekTo on
        // the released player.
        seekHandler.removeCallbacks(progressRunnable);
        progressHandler.removeCallbacks(loopRunnable);
        player.release();
    }

}
