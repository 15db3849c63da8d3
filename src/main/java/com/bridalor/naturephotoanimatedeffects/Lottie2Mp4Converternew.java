/*
 * Renders a Lottie animation frame by frame into JPEG files, then has FFmpeg encode those frames
 * into the MP4 at out, and reports the result through OnAnimationConvertedListner. The constructor
 * shows the PlayerFragment progress UI and starts a logcat process that writes to a timestamped
 * file. SetDrawable must be called before convertLottieFile, because extractFrames reads
 * animationViewmain on an AsyncTask background thread and posts each view change to the UI thread.
 * When extraction returns a folder, onPostExecute passes it, with the frame rate kept in the
 * shared fps field, to mergeFramesToMpeg. That method picks one of two FFmpeg commands depending
 * on whether backgroundAudio.mp3 exists, and both stages report progress on
 * playerFragment.progress100.
 */
package com.bridalor.naturephotoanimatedeffects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.MainConstatn;
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public class Lottie2Mp4Converternew {
    private Activity mContext;
    private String lottieFile;
    private String workingDir;
    private String out;
    /**
     * Holds the text of the exception that made extractFrames return null, and is passed to
     * OnFailure.
     */
    private String currentError;
    private OnAnimationConvertedListner mOnAnimationConvertedListner;
    /**
     * Written on the UI thread inside extractFrames and read later in onPostExecute as the
     * -framerate value.
     */
    private float fps;
    /**
     * When non-null, maps each image asset file name to the path its bitmap is decoded from, and
     * workingDir is then not used.
     */
    private HashMap<String, String> replacerMap;
    private PlayerFragment playerFragment;
    private LottieAnimationView animationViewmain;
    private  LottieComposition compositionmain;
     LottieDrawable drawablemain;
    /** The logcat writer that the last converter started; the next converter stops it. */
    private static Process logcatProcess;

    /**
     * Creates the outer folder before its log subfolder because mkdir makes only the last level.
     * It also shows the watermark dialog and progress bar before any conversion starts.
     */
    public Lottie2Mp4Converternew(Activity mContext, PlayerFragment playerFragment) {

        this.mContext = mContext;
        this.playerFragment=playerFragment;
        File folder;
        folder = new File(Environment.getExternalStorageDirectory() +
                "/MyPersonalAppFolder");

        File appDirectory = new File( folder + "/log" );
        File logDirectory = new File(appDirectory + "/logcat" + System.currentTimeMillis() + ".txt");
        if(!folder.exists()){
            folder.mkdir();
        }
        playerFragment.watermarksailog.show();
        playerFragment.progress100.setVisibility(View.VISIBLE);
        // create log folder
        if ( !appDirectory.exists() ) {
            appDirectory.mkdir();
        }
        try {
            // Stops the previous converter's writer, then clears the logcat buffer, so the file
            // started on the next line holds only output from this run onward. An IOException here
            // is printed and construction continues.
            if (logcatProcess != null) logcatProcess.destroy();
            Runtime.getRuntime().exec("logcat -c");
            logcatProcess = Runtime.getRuntime().exec("logcat -f " + logDirectory);

        } catch ( IOException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the final outcome: OnSuccess after FFmpeg finishes, or OnFailure with either the
     * extraction exception text or FFmpeg's message.
     */
    public interface OnAnimationConvertedListner {

        void OnSuccess();


        void OnFailure(String currentError);
    }

    /**
     * Stores the inputs in fields, extracts frames off the UI thread, and starts the merge from
     * onPostExecute on the UI thread. The listener can get OnFailure from either stage.
     */
    @SuppressLint("StaticFieldLeak")
    public void convertLottieFile(OnAnimationConvertedListner mOnAnimationConvertedListner, String lottieFile, String workingDir, HashMap<String, String> replacerMap, String out) {
        this.mOnAnimationConvertedListner = mOnAnimationConvertedListner;
        this.lottieFile = lottieFile;
        this.workingDir = workingDir;
        this.replacerMap = replacerMap;
        this.out = out;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                Log.e("asdasdd","startfunctiomn");
                return extractFrames();
            }

            @Override
            protected void onPostExecute(String Str) {
                super.onPostExecute(Str);
                Log.e("asdasdd","startfunctiomn");
                // The frames are merged into out; a null folder reports currentError instead.
                if (Str != null) {
                    mergeFramesToMpeg(Str, fps);
                } else {
                    mOnAnimationConvertedListner.OnFailure(currentError);
                }
            }
        }.execute();
    }
    /**
     * Only stores the composition; extractFrames parses its own composition from
     * Constant.JsonData.
     */
    public void SetComposstion(LottieComposition composition){
        compositionmain=composition;
    }
    /**
     * Must run before convertLottieFile, because extractFrames casts this view's drawable to
     * LottieDrawable and steps through its frames.
     */
    public void SetDrawable(LottieAnimationView animationView){
        animationViewmain=animationView;
    }
    /**
     * Runs on the background thread. Every drawable or view change is posted to the UI thread,
     * while the bitmap allocation and the JPEG writes stay on this thread, which saves each frame
     * once its draw has run. Returns the temp folder
     * holding img0.jpg, img1.jpg and so on, or null with currentError set if any exception occurs.
     */
    private String extractFrames() {
        try {
            Log.e("rubcode","startfunctiomn");
            final LottieComposition composition = LottieComposition.Factory.fromJsonSync(Constant.JsonData.toString());
            final LottieDrawable drawable = (LottieDrawable) animationViewmain.getDrawable();
            // The setup below is handed to the UI thread without waiting. Only the draw step later
            // in the loop is guarded by a latch.
            ThreadUtils.runOnUiThread(new Thread(new Runnable() {
                @Override
                public void run() {
                    drawable.setComposition(composition);
                    Log.e("rubcode","startfunctiomn");
                    // With no replacerMap, each asset is read from workingDir by its file name and
                    // scaled to fit 540x960. Otherwise the mapped path is decoded unscaled.
                    drawable.setImageAssetDelegate(new ImageAssetDelegate() {
                        @Nullable
                        @Override
                        public Bitmap fetchBitmap(LottieImageAsset asset) {
                            Log.i("App", "gettting for " + asset.getFileName());
                            if (replacerMap == null) {
                                Log.d("PATHLIST", workingDir + "/" + asset.getFileName());
                                Bitmap localbitmap = BitmapFactory.decodeFile(workingDir + "/" + asset.getFileName());


                                // decodeFile returns null for a file it cannot read, so scaling is
                                // skipped in that case.
                                return localbitmap == null ? null : scaleBitmap(localbitmap);
                            } else {
                                return BitmapFactory.decodeFile(replacerMap.get(asset.getFileName()));
                            }
                        }
                    });
                    Log.e("rubcode","startfunctiomn");
                    fps = composition.getFrameRate();
                    // A composition that reports 0 fps falls back to 29, so FFmpeg never gets a
                    // zero -framerate.
                    if (fps == 0) {
                        fps = 29.0f;
                    }


                    drawable.setFrame(0);

                    playerFragment.progress100.setVisibility(View.VISIBLE);

                }
            }));


            String tmpPath = Utils.generateTempFolder(mContext);

            // The value -1 means the scale is not computed yet. The first pass sets it: a height
            // of 1920 gives 720/1920 = 0.375, and any height up to 720 gives 1.
            float scale = -1;
            // Serves as the divisor for the progress percentage.
            final int lastFrame=(int)animationViewmain.getMaxFrame();

            // The loop rereads getMaxFrame on each pass. With 90.0 it writes img0.jpg through
            // img89.jpg, which is the contiguous numbering FFmpeg's img%d.jpg input reads from 0.
            for (int i = 0; i < animationViewmain.getMaxFrame(); i++) {
                final int finalI1 = i;
                ThreadUtils.runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted ahead of the draw runnable below.
                        animationViewmain.setFrame(finalI1);

                    }
                }));

                Log.e("fream", String.valueOf(i));
                if (scale == -1) {
                    if (drawable.getMinimumHeight() > 720) {
                        scale = 720f / drawable.getMinimumHeight();
                    } else {
                        scale = 1;
                    }
                }
                Log.e("App ", "Scale " + scale + " width " + drawable.getMinimumWidth() + " height " + drawable.getMinimumHeight());
                final Bitmap bitmap = Bitmap.createBitmap(drawable.getMinimumWidth(), drawable.getMinimumHeight(), Bitmap.Config.ARGB_8888);
                Bitmap bitmap2 = Bitmap.createBitmap(drawable.getMinimumWidth(), drawable.getMinimumHeight(), Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(bitmap);
                // Filling the canvas with white first means transparent parts of the animation
                // come out white in the JPEG.
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap2, null, new Rect(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()), null);
                // The frame is drawn on the UI thread; this thread waits for it before saving.
                final CountDownLatch drawn = new CountDownLatch(1);
                ThreadUtils.runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        animationViewmain.draw(canvas);
                        drawn.countDown();
                    }
                }));
                // Blocks until the UI thread has drawn into canvas, because saving earlier could
                // write a blank or half-drawn frame. An InterruptedException falls to the catch
                // and ends the whole extraction with null.
                drawn.await();

                Utils.SaveBitmap(bitmap, new File(tmpPath, "img" + i + ".jpg").getPath());
                // Both full-size bitmaps are recycled after the save, because every frame
                // allocates a new pair.
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (bitmap2 != null) {
                    bitmap2.recycle();
                }
                final int finalI = i;
                ThreadUtils.runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Uses integer arithmetic: frame 45 of 90 gives 45*100/90 = 50, and the
                        // last frame, 89, gives 98.
                        int persentage=finalI*100/lastFrame;
                        Log.e("persentage",String.valueOf(persentage));
                        playerFragment.progress100.setProgress(persentage);
                        playerFragment.progress100.setVisibility(View.VISIBLE);
                    }
                }));
            }

            return tmpPath;
        } catch (Exception e) {
            Log.e("persentage",e.toString());
            e.printStackTrace();
            currentError = e.toString();

        }
        return null;
    }

    /**
     * Builds one FFmpeg command and starts it. The result arrives asynchronously in the handler,
     * which notifies the listener.
     */
    private void mergeFramesToMpeg(String folder, float fps) {
        FFmpeg ffmpeg = FFmpeg.getInstance(mContext);
        String backgroungVideo = MainConstatn.filename+"/backgroundVideo.mp4";
        String backgroundAudio = MainConstatn.filename+"/backgroundAudio.mp3";

        Log.d("WATREMARK", String.valueOf(playerFragment.getWatermark()));
        String logoPath ="";
        // A true getWatermark selects logo.png and false selects logo1.png. Either logo is
        // overlaid 25 px from the top edge for the first 30 seconds.
        if(playerFragment.getWatermark()){
             logoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/theme/logo.png";
        }else{
            logoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/theme/logo1.png";

        }
        Log.d("logoPath",logoPath);
        // Prefixes the current time in milliseconds to Constant.Mainfilename. Because the field
        // keeps its value, each call adds another prefix, so "clip" becomes "<millis>clip" and
        // then "<millis><millis>clip".
        Constant.Mainfilename=String.valueOf(System.currentTimeMillis()).replace(";","")+Constant.Mainfilename;
        String videoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Vidster/"+Constant.Mainfilename+".mp4";


        // With the audio file present, the frames get the logo at 25:25, audio is copied from
        // input 2, video is encoded with x264 at CRF 25 in yuv420p, and output stops at the
        // shortest stream. Otherwise the frames and backgroundVideo.mp4 are both shifted by setpts
        // and scaled to 540x960, black in the video is keyed out and laid over the frames, the
        // logo goes 25 px from the top right, and audio comes from the video. In both cases -y
        // overwrites out.
        String[] command = new File(MainConstatn.filename+"/backgroundAudio.mp3").exists() ? new String[]{
                "-framerate", Float.toString(fps),
                "-i", folder+"/img%d.jpg",
                "-i", logoPath,
                "-i", backgroundAudio,
                "-filter_complex", "[0:v][1:v] overlay=25:25:enable='between(t,0,30)'", //draw logo
                "-vcodec", "libx264",
                "-crf", String.valueOf(25),
                "-map", "2:a", "-c:a", "copy", "-pix_fmt", "yuv420p",
                "-shortest",
                out, "-y"
        } : new String[]{
                "-framerate", Float.toString(fps),
                "-i", folder+"/img%d.jpg",
                "-i", backgroungVideo,
                "-i", logoPath,
                "-filter_complex", "[0:v]setpts=PTS-8,scale=540x960[top];" +
                        "[1:v]setpts=PTS-8,scale=540x960,format=yuva420p," +
                        "colorkey=#000000:0.3:0.2[bottom];" +
                        "[top][bottom]overlay=shortest=1[v];" +
                        "[v][2]overlay=main_w-overlay_w-25:25:enable='between(t,0,30)'", //draw logo
                "-map", "1:a",
                "-c:v", "libx264",
                out, "-y"
        };

        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onStart() {
                    // Resets the bar for the second stage.
                    playerFragment.createnewmain1.setText("Step 2/2");
                    playerFragment.createnewmain.setText("Video is Getting Ready");
                    playerFragment.progress100.setProgress(0);

                }

                @Override
                public void onProgress(String message) {
                    Log.e("Progress",message);
                    // Splits the line on single spaces and parses array[2] as the encoded frame
                    // count. With 90 frames, count 45 shows 45*100/90 - 3 = 47, and an empty token
                    // resets the bar to 0. A NumberFormatException is ignored by the empty catch.
                    if(message.indexOf("frame=")!=-1){
                        String array[] = message.split(" ");
                        Log.e("frame",array[1]);
                        Log.e("frame",array[2]);
                        Log.e("progress frame",array[2]);
                        int framesize = (int) animationViewmain.getMaxFrame();
                        playerFragment.progress100.setProgress(5);
                        try{
                            if(!array[2].isEmpty() && !array[2].equals(" ")){
                                int persentage= (Integer.parseInt(array[2])*100)/framesize;
                                playerFragment.progress100.setProgress(persentage-3);
                            }else{
                                ThreadUtils.runOnUiThread(new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        playerFragment.progress100.setProgress(0);
                                    }
                                }));

                            }

                        }catch (Exception e){
                        }

                    }
                }

                @Override
                public void onFailure(String message) {
                    Log.e("error",message);
                    mOnAnimationConvertedListner.OnFailure(message);

                }

                @Override
                public void onSuccess(String message) {
                    mOnAnimationConvertedListner.OnSuccess();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            mOnAnimationConvertedListner.OnFailure(e.getMessage());
        }
    }
    /**
     * Fits the longer side into 540x960. For example, 1080x720 becomes 540 by 720/(1080/540) =
     * 360, and 600x1200 becomes 480 by 960. Square images match neither branch and are stretched
     * to 540x960.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        int Owidth = 0;
        int Oheight = 0;

        Owidth = 540;
        Oheight = 960;

        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();

        Log.v("Pictures", "Width and height are " + bWidth + "--"+ bHeight);




        // fit into 540x960, keeping the aspect ratio of non-square images
        if(bWidth> bHeight){
            Oheight = (int) (bHeight/((float)bWidth/(float)540));
            Owidth = 540;

        } else if(bHeight> bWidth){
            Owidth = (int) (bWidth/((float)bHeight/(float)960));
            Oheight = 960;
        }
        Log.v("Pictures","after scaling Width and height are " + Owidth + "--" + Oheight);

        return Bitmap.createScaledBitmap(bitmap, Owidth, Oheight, true);
    }
}
