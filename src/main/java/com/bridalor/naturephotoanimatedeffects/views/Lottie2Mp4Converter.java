/*
 * Turns a folder of numbered JPEG frames into an output file with FFmpeg in two passes.
 * generatepalette builds a colour palette from the img files, and its onSuccess starts
 * mergeFramesToMpeg, which re-encodes the frames through that palette into the out path.
 * extractFrames produces such a folder by stepping a LottieAnimationView through its frames on the
 * UI thread and saving each rendered frame. Progress goes to the PlayerFragment's progress100 bar:
 * up to 40 during extraction, 40, 33 and 50 during the palette pass, and 50 to 100 while encoding.
 * Results reach the OnAnimationConvertedListner.
 */
package com.bridalor.naturephotoanimatedeffects.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.bridalor.naturephotoanimatedeffects.Constant;
import com.bridalor.naturephotoanimatedeffects.PlayerFragment;
import com.bridalor.naturephotoanimatedeffects.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public  class Lottie2Mp4Converter {
    private Activity mContext;
    private String workingDir;
    private String lottieFile;
    private String out;
    private OnAnimationConvertedListner mOnAnimationConvertedListner;
    /**
     * When set, maps each image asset file name to a path to decode unscaled; when null, assets
     * are read from workingDir and scaled by scaleBitmap.
     */
    private HashMap<String,String>replacerMap;

    /**
     * Bound to the main looper; mHandler instead binds to the looper of whichever thread
     * constructs the converter, and Android requires that thread to have one.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fallback frame rate, replaced by the composition's rate in extractFrames unless that rate is
     * zero.
     */
    private float fps =29;
    /**
     * Last exception text from extractFrames; convertLottieFile reports it when no folder is
     * given, so it may still be null.
     */
    private String currentError;
    private PlayerFragment playerFragment;
    Handler mHandler = new Handler();
    private int pers;
    /** The logcat writer that the last converter started; the next converter stops it. */
    private static Process logcatProcess;

    public Lottie2Mp4Converter(Activity context, PlayerFragment playerFragment) {
        this.mContext = context;
        this.playerFragment = playerFragment;

        // Opens a timestamped logcat dump under external storage, after stopping the previous
        // converter's. logcat -c clears the buffer first, so the file starts at this point.
        File logFolder =  new File(Environment.getExternalStorageDirectory()  + "/MyPersonalAppFolder");
        File logSubFolder = new File(logFolder + "/log");
        File logFile = new File(logSubFolder,"logcat" + System.currentTimeMillis() + ".txt");

        // mkdir creates a single level, so the parent folder is made before the log subfolder.
        if (!logFolder.exists()) logFolder.mkdir();
        if (!logSubFolder.exists())logSubFolder.mkdir();

        try {
            if (logcatProcess != null) logcatProcess.destroy();
            Runtime.getRuntime().exec("logcat -c");
            logcatProcess = Runtime.getRuntime().exec("logcat -f " + logFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void convertLottieFile(OnAnimationConvertedListner listner, String out, String dir) {
        // Stored before branching because both the palette and encode callbacks report through
        // this listener.
        this.mOnAnimationConvertedListner = listner;
        this.lottieFile = lottieFile;
        this.workingDir = workingDir;
        this.replacerMap = replacerMap;
        this.out = out;

        if (dir != null)
        {
            // FFmpeg runs one command at a time, so the palette pass starts the encode from its
            // onSuccess.
            generatepalette(dir, fps);
        }
        else
        {
            mOnAnimationConvertedListner.OnFailure(currentError);
        }
    }

    private LottieComposition compositionmain;
    LottieDrawable drawablemain;
    public void SetComposstion(LottieComposition composition) {
        this.compositionmain = composition;

    }

    private LottieAnimationView animationViewmain;


    /**
     * Must be called before extractFrames or an encode, since both read this view's frames and max
     * frame.
     */
    public void SetDrawable(LottieAnimationView drawable) {
        this.animationViewmain = drawable;
    }
    private String dir;
    private Boolean isRunning = true;
    private boolean keepRunning =true;

    private String extractFrames() {
        try {

            Log.e("rubcode","startfunctiomn");

            // Parses the JSON held in Constant.JsonData synchronously; a parse failure lands in
            // the catch below and the method returns null.
            LottieComposition composition = LottieComposition.Factory.fromJsonSync(Constant.JsonData.toString());


            LottieDrawable drawable =(LottieDrawable) animationViewmain.getDrawable();
            ThreadUtils.runOnUiThread(new Thread(new Runnable(){
                @Override
                public void run() {

            drawable.setComposition(composition);
                    Log.e("rubcode","startfunctiomn");
                    drawable.setImageAssetDelegate(new ImageAssetDelegate() {
                        @Nullable
                        @Override
                        public Bitmap fetchBitmap(LottieImageAsset asset) {
                            Log.i("App", "gettting for " + asset.getFileName());
                            if(replacerMap == null) {
                                Log.d("PATHLIST",workingDir + "/"+asset.getFileName());

                                Bitmap bitmap = BitmapFactory.decodeFile(workingDir + "/"+asset.getFileName());

                                   // A file that fails to decode yields null instead of reaching
                                   // scaleBitmap.
                                   return bitmap == null ? null : scaleBitmap(bitmap);
                            } else {
                                return BitmapFactory.decodeFile(replacerMap.get(asset.getFileName()));
                            }
                        }
                    });
                    Log.e("rubcode","startfunctiomn");


                    // A composition reporting a frame rate of 0 keeps the 29 fallback.
                    fps = composition.getFrameRate();
                    if(fps == 0 ) {

                        fps = 29;
                    }
                    drawable.setFrame(0);
                    playerFragment.progress100.setVisibility(View.VISIBLE);

                }
            }));


            // A new temporary folder per call; frames go in as img0.jpg, img1.jpg and so on, and
            // its path is returned.
            dir = Utils.generateTempFolder(mContext);
            float scale = -1;
            // Truncated to an int for the percentage maths; the loop bound below re-reads the
            // float value on each pass.
            int maxFrame = (int)animationViewmain.getMaxFrame();
            for (int i = 0; i < animationViewmain.getMaxFrame(); i++)
            {
                int finalI = i;
                ThreadUtils.runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {

                        animationViewmain.setFrame(finalI);
                    }
                }));
                Log.e("fream",String.valueOf(i));
                // Computed only on the first frame: a 960-pixel-high drawable gives 480/960 = 0.5,
                // and one 480 pixels or lower gives 1.
                if(scale == -1) scale = drawable.getMinimumHeight() > 480 ? 480f/drawable.getMinimumHeight() : 1;
                Log.e("App ", "Scale " + scale + " width " + drawable.getMinimumWidth()+ " height " +drawable.getMinimumHeight());

                // Both bitmaps take the drawable's intrinsic size, so every saved frame has the
                // same dimensions.
                final Bitmap bitmap = Bitmap.createBitmap(drawable.getMinimumWidth(),
                        drawable.getMinimumHeight(), Bitmap.Config.ARGB_8888);


                final Bitmap bitmap2 = Bitmap.createBitmap(drawable.getMinimumWidth(),
                        drawable.getMinimumHeight(), Bitmap.Config.ARGB_8888);

                final Canvas canvas = new Canvas(bitmap);
                // White background, so transparent parts of the animation come out white in the
                // JPEG, which has no alpha.
                canvas.drawColor(Color.WHITE);

                canvas.drawBitmap(bitmap2,null,
                        new Rect(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()), null);

                // The frame is drawn on the UI thread; this thread waits for it before saving.
                final CountDownLatch drawn = new CountDownLatch(1);
                ThreadUtils.runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {

                        animationViewmain.draw(canvas);
                        drawn.countDown();
                    }
                }));
                // An interruption here throws InterruptedException, which the catch below turns
                // into a null return.
                drawn.await();
                Utils.SaveBitmap(bitmap , new File(dir, "img" + i+ ".jpg").getPath());
                // Recycled right after saving to free pixel memory before the next frame allocates
                // two more bitmaps.
                if(bitmap != null) {
                    bitmap.recycle();
                }
                if(bitmap2 != null) {
                    bitmap2.recycle();
                }

                int finalI1 = i;
                ThreadUtils.runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Extraction fills 0 to 40 percent with integer division: frame 30 of 60
                        // gives 30*40/60 = 20.
                        int pers = finalI1 *40/maxFrame;

                        Log.e("persentage",String.valueOf(pers));
                        playerFragment.progress100.setProgress(pers);
                        playerFragment.progress100.setVisibility(View.VISIBLE);

                    }
                }));

            }
            return dir;
        } catch (Exception e) {
            Log.e("persentage",e.toString());
            e.printStackTrace();
            currentError = e.toString();
            return null;
        }
    }

    private void mergeFramesToMpeg(String framesFolder, float fps) {

        FFmpeg ffmpeg = FFmpeg.getInstance(mContext);
        // The same palette file that generatepalette writes; -y lets FFmpeg overwrite out without
        // asking.
        String palette = Environment.getExternalStorageDirectory().getAbsolutePath() + "/palette.png";
        String [] command  = new String[]{
                "-i", framesFolder + "/img%d.jpg", "-i", palette, "-lavfi" , "paletteuse", out, "-y"};

        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onProgress(String message) {
                    Log.e("Progress",message);

                    // Collapses "frame= " to "frame=" before splitting on single spaces, so the
                    // frame count lands in a predictable token.
                    String message2 = message.replace("frame= ","frame=");
                    if (message2.indexOf("frame=") != -1) {
                        String[] frames = message2.split(" ");
                        Log.e("frame1",frames[1]);
                        Log.e("frame2",frames[2]);
                        Log.e("frame3",frames[3]);

                        Log.e("progress frame inlinee",frames[2]);

                        int max = (int) animationViewmain.getMaxFrame();

                        try {
                            // If frames[2] starts with fps=, the count is in frames[1]; otherwise
                            // frames[2] holds it.
                            if(!frames[2].isEmpty() && !frames[2].equals(" ")){
                                if(frames[2].startsWith("fps=")) {
                                    // Encoding fills 50 to 100 percent: frame 30 with a max of 60
                                    // gives 30*50/60 + 50 = 75.
                                    int pers = Integer.parseInt(frames[1])*50/max +50;
                                    playerFragment.progress100.setProgress(pers);
                                }else {
                                    int pers = Integer.parseInt(frames[2])*50/max +50;
                                    playerFragment.progress100.setProgress(pers);
                                }

                            }else {
                                // An empty or blank third token sets a fixed 60.
                                playerFragment.progress100.setProgress(60);
                            }

                        }catch (Exception e){
                            Log.e("progress frame error",frames[2]);
                            Log.e("fream",e.toString());

                        }

                    }


                }

                @Override
                public void onFailure(String s) {

                    Log.e("error",s);
                    mOnAnimationConvertedListner.OnFailure(s);
                }

                @Override
                public void onSuccess(String s) {
                    // Success is reported only after this second pass; the palette pass alone
                    // never calls OnSuccess.
                    mOnAnimationConvertedListner.OnSuccess();
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            // Another FFmpeg command is still running, so the encode is not started and the
            // listener gets the exception's message.
            mOnAnimationConvertedListner.OnFailure(e.getMessage());
        }
    }
    private void generatepalette(String path, float fps){

        FFmpeg ffmpeg = FFmpeg.getInstance(mContext);
        // Written at the external storage root and read back by mergeFramesToMpeg, so both passes
        // must use this same path.
        String output = Environment.getExternalStorageDirectory().getAbsolutePath() + "/palette.png";

        String [] command = new String[] {
                "-i", path + "/img%d.jpg", "-vf", " palettegen", output, "-y"};
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler(){

                @SuppressLint("SetTextI18n")
                @Override
                public void onStart() {
                    // Marks the start of the palette pass at 40, the top of the extraction range.
                    playerFragment.progress100.setProgress(40);

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onFailure(String s) {
                    Log.e("error",s);
                    mOnAnimationConvertedListner.OnFailure(s);
                }

                @Override
                public void onProgress(String message) {
                    Log.e("Palette",message);
                    // Each progress line from FFmpeg sets the bar to 33, below the 40 set in
                    // onStart.
                    playerFragment.progress100.setProgress(33);
                }

                @Override
                public void onSuccess(String s) {

                    playerFragment.progress100.setProgress(50);
                       Log.e("SUCCES1",s);
                    // The same frame folder and fps go on to the encode pass.
                    mergeFramesToMpeg(path, fps);

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            mOnAnimationConvertedListner.OnFailure(e.getMessage());
        }
    }

    /**
     * OnFailure may receive null, either from currentError or from an exception's message.
     */
    public interface OnAnimationConvertedListner {
        void OnFailure(String message);
        void OnSuccess();
    }
    private Bitmap scaleBitmap(Bitmap bitmap)
    {
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        Log.v("Pictures", "Width and height are " + bWidth + "--" + bHeight);

        // Target box of 540 by 960; the longer side sets the ratio: 1920x1080 gives 540x303 and
        // 1080x1920 gives 540x960, while equal sides keep 540x960.
        int newWidth = 540;
        int newHeight = 960;

        //compute the new size based on the aspect ratio
        if(bWidth > bHeight){
            newHeight = (int)(bHeight / ((float)bWidth / newWidth ));
        } else if(bHeight > bWidth){
            newWidth = (int)(bWidth / ((float)bHeight / newHeight ));
        }

        Log.v("Pictures", "after scaling Width and height are " + newWidth + "--" + newHeight);
        // Filtering is on, so the scaled image is smoothed rather than sampled pixel by pixel.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }



}
