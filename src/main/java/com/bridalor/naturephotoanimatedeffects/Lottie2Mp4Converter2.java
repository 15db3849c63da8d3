/*
 * Renders a Lottie animation frame by frame into numbered JPEG files, then makes the output file
 * in three chained FFmpeg passes and opens a share screen with the result. SetDrawable must be
 * called before convertLottieFile, because extractFrames reads the drawable and max frame from
 * animationViewmain and gives it a composition parsed from Constant.JsonData. Frames are rendered
 * on an AsyncTask background thread, and each FFmpeg pass starts the next from its success
 * callback. Progress goes to playerFragment.progress100 in bands: up to 45 while rendering, 40 to
 * 80 while encoding, 82 to 100 for the palette pass. FFmpeg failures go to the listener's
 * OnFailure, and the last pass ends with OnSuccess.
 */
package com.bridalor.naturephotoanimatedeffects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Arguments of convertLottieFile are kept in fields that the later asynchronous steps read, so a
 * second call before the first finishes overwrites the listener, working directory and output path
 * the first run still uses.
 */
public class Lottie2Mp4Converter2 {

    private Activity mContext;
    private String lottieFile;
    private String workingDir;
    /**
     * Set by extractFrames from the composition's frame rate and passed to FFmpeg as -framerate.
     */
    private float fps;
    private HashMap<String, String> replacerMap;
    private LottieAnimationView animationViewmain;
    private LottieComposition compositionmain;
    LottieDrawable drawablemain;
    private OnAnimationConvertedListner mOnAnimationConvertedListner;
    /**
     * Target of the last FFmpeg pass, and the "url" extra sent to VideoShareActivity.
     */
    private String out;
    private PlayerFragment playerFragment;

    public interface OnAnimationConvertedListner {
        void OnSuccess();

        void OnFailure(String errorMessage);
    }

    /**
     * Passed to OnFailure when frame extraction gives a null folder.
     */
    private String currentError;
    /** The logcat writer that the last converter started; the next converter stops it. */
    private static Process logcatProcess;

    /**
     * Starting here, this process's logcat is written to a timestamped file under
     * MyPersonalAppFolder/log on external storage, so each converter instance gets its own log.
     * The previous converter's logcat writer is stopped first, so one runs at a time.
     */
    public Lottie2Mp4Converter2(Activity activity, PlayerFragment playerFragment) {
        this.mContext = activity;
        this.playerFragment=playerFragment;
        //logs
        File rootDir = new File(Environment.getExternalStorageDirectory() + "/MyPersonalAppFolder");
        File subDir = new File(rootDir + "/log");
        File logcat = new File(subDir, "logcat" + System.currentTimeMillis() + ".txt");
        if (!rootDir.exists()) {
            rootDir.mkdir(); //directory is created;
        }
        if (!subDir.exists()) {
            subDir.mkdir(); //directory is created;
        }
        try {
            // Runtime.exec returns without waiting, so an earlier writer would keep running unless
            // it is destroyed here.
            if (logcatProcess != null) logcatProcess.destroy();
            // Clearing the buffer first means the new file starts with entries from this point,
            // not with older ones.
            Runtime.getRuntime().exec("logcat -c");
            logcatProcess = Runtime.getRuntime().exec("logcat -f " + logcat);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void convertLottieFile(OnAnimationConvertedListner onAnimationConvertedListner, String lottieFile, String workingDir, HashMap<String, String> replacerMap, String out) {
        this.mOnAnimationConvertedListner = onAnimationConvertedListner;
        this.lottieFile = lottieFile;
        this.workingDir = workingDir;
        this.replacerMap = replacerMap;
        this.out = out;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Runs off the main thread and returns the folder holding img0.jpg, img1.jpg and
                // so on, which becomes the FFmpeg input pattern.
                return extractFrames();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (s != null) {
                    // The three steps are chained through fixed paths: palette.mp4 is written
                    // first, then palette.png is generated from it, and finally both are combined
                    // into out. FFmpeg runs one command at a time, so each step starts the next
                    // from its onSuccess.
                    mergeFramesToMpeg(s, fps);

                } else {
                    mOnAnimationConvertedListner.OnFailure(currentError);
                }
            }
        }.execute();
    }

    public void SetComposstion(LottieComposition composition) {
        this.compositionmain = composition;
    }

    public void SetDrawable(LottieAnimationView animationView) {
        this.animationViewmain = animationView;
    }

    /**
     * Parses the animation JSON synchronously, sets it on the view's drawable, then draws each
     * frame onto a white canvas and saves it. Example: a max frame of 90.5 runs i from 0 to 90,
     * writing 91 files, while the progress math uses the truncated 90.
     */
    private String extractFrames() {
        LottieComposition result;
        result = LottieComposition.Factory.fromJsonSync(Constant.JsonData.toString());
        LottieDrawable drawable = (LottieDrawable) animationViewmain.getDrawable();
        drawable.setComposition(result);
        // A one-element array so its value can be set inside the loop on the first frame only: a
        // minimum height of 1920 gives 960/1920 = 0.5, and heights up to 960 give 1.
        final float[] scaleX = {-1};
        // Must be set before any frame is drawn, since Lottie calls it to get the bitmap for each
        // image layer.
        drawable.setImageAssetDelegate(new ImageAssetDelegate() {

            @Override
            public @Nullable
            Bitmap fetchBitmap(LottieImageAsset asset) {

                Log.i("App", "gettting for " + asset.getFileName());
                Bitmap bitmap1 = null;
                // These two asset names are read from the working directory; every other image is
                // read from the app's bundled images folder.
                if (asset.getFileName().equals("img_0.png") || asset.getFileName().equals("img_27.png")) {
                    // user-supplied images are loaded from the working directory
                    Log.d("PATHLIST", workingDir + asset.getFileName());
                    Log.d("PATHwidth", String.valueOf(asset.getWidth()));
                    Log.d("PATHHeight", String.valueOf(asset.getHeight()));
                    // Without a picked photo the file is missing and the layer stays empty.
                    Bitmap bitmap = BitmapFactory.decodeFile(workingDir + "/" + asset.getFileName());
                    // The picked photo is fitted to the asset's box with its aspect ratio kept,
                    // see scaleBitmap.
                    bitmap1 = bitmap == null ? null : scaleBitmap(bitmap, asset.getWidth(), asset.getHeight());
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    try (InputStream image = mContext.getAssets().open("images/" + asset.getFileName())) {
                        options.inScaled = true;
                        options.inDensity = 160;
                        bitmap1 = BitmapFactory.decodeStream(image, null, options);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return bitmap1;
            }
        });
        fps = result.getFrameRate();
        // A zero frame rate falls back to 29 so FFmpeg never gets -framerate 0.
        if (fps == 0) fps = 29;
        String destination = Utils.generateTempFolder(mContext);
        Bitmap bitmap;
        Bitmap bitmap1;
        drawable.setFrame(0);
        // The progress view belongs to the UI, so it is changed through the main thread and not
        // from this background thread.
        ThreadUtils.runOnUiThread(new Thread(new Runnable() {
            @Override
            public void run() {
                playerFragment.progress100.setVisibility(View.VISIBLE);
            }
        }));
        int maxFrame = (int) animationViewmain.getMaxFrame();
        // The bound is the view's float max frame, so the last frame index is the largest integer
        // below it.
        for (int i = 0; i < animationViewmain.getMaxFrame(); i++) {
            animationViewmain.setFrame(i);
            Log.e("fream", String.valueOf(i));

            if (scaleX[0] == -1) {
                // Example: a 1080 by 1920 drawable gives 960 / 1920 = 0.5; a 540 by 960 one keeps
                // 1.
                if (drawable.getMinimumHeight() > 960) {
                    scaleX[0] = (float) 960 / (float) drawable.getMinimumHeight();
                } else {
                    scaleX[0] = 1;
                }
            }
            Log.e("App ", "Scale " + scaleX[0] + " width " + drawable.getMinimumWidth() + " height " + drawable.getMinimumHeight());
            bitmap = Bitmap.createBitmap(drawable.getMinimumWidth(), drawable.getMinimumHeight(), Bitmap.Config.ARGB_8888);
            bitmap1 = Bitmap.createBitmap(drawable.getMinimumWidth(), drawable.getMinimumHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // JPEG has no alpha, so the white fill gives the saved frame a white background
            // wherever the animation is transparent.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap1, null, new Rect(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()), null);
            // Draws the frame chosen by setFrame above at the drawable's minimum size; FFmpeg
            // later scales it to 540 by 960.
            animationViewmain.draw(canvas);
            // Names have no padding and start at 0, matching the img%d.jpg pattern that FFmpeg
            // reads in order until the first missing number.
            File f = new File(destination, "img" + i + ".jpg");
            String filePath = f.getPath();
            Utils.SaveBitmap(bitmap, filePath);
            // Each frame's bitmaps are recycled after saving, so memory does not grow with the
            // frame count.
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (bitmap1 != null) {
                bitmap1.recycle();
            }
            final int finalI = i;
            ThreadUtils.runOnUiThread(new Thread(new Runnable() {
                @Override
                public void run() {
                    // frame extraction covers the first 45% of the progress bar
                    int progress = finalI * 45/maxFrame;
                    // Example: frame 45 of 90 gives 45 * 45 / 90 = 22.
                    playerFragment.progress100.setProgress(progress);
                    playerFragment.progress100.setVisibility(View.VISIBLE);

                }
            }));


        }

        return destination;
    }

    /**
     * First pass: encodes the JPEG sequence at the animation's frame rate into palette.mp4, scaled
     * to 540 by 960 and overwriting any earlier file.
     */
    private void mergeFramesToMpeg(String framesFolder, float fps) {
        FFmpeg ffmpeg = FFmpeg.getInstance(mContext);
        String outputvideo = Environment.getExternalStorageDirectory().getAbsolutePath() + "/palette.mp4";
        String[] command = new String[]{"-framerate", Float.toString(fps), "-i", framesFolder + "/img%d.jpg", "-vf", "scale=540:960", outputvideo, "-y"};
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onProgress(String message) {
                    Log.e("Progress", message);

                    // Removing one space after "frame=" puts the count at a fixed token. Example:
                    // "frame=   12 fps=0" becomes "frame=  12 fps=0", which splits into "frame=",
                    // "", "12", so the count is token 2.
                    String message2 = message.replace("frame= ", "frame=");
                    if (message2.indexOf("frame=") != -1) {
                        String[] frames = message2.split(" ");
                        Log.e("frame1", frames[1]);
                        Log.e("frame2", frames[2]);
                        Log.e("frame3", frames[3]);
                        Log.e("progress frame inlinee", frames[2]);
                        int maxFrame = (int) animationViewmain.getMaxFrame();
                        try {
                            if (!frames[2].isEmpty() && !frames[2].equals(" ")) {
                                // With less padding, as in "frame=  12 fps=0", the count lands at
                                // token 1 and token 2 starts with "fps=", so token 1 is parsed
                                // instead.
                                if (!frames[2].startsWith("fps=")) {
                                    // Maps the encoded frame count into the 40 to 80 band: frame
                                    // 45 of 90 gives 45 * 40 / 90 = 20, so progress 60.
                                    int frame = ((Integer.parseInt(frames[2]))* 40) / maxFrame;

                                    playerFragment.progress100.setProgress(40+frame);

                                } else {
                                    int frame = (Integer.parseInt(frames[1])) * 40 / maxFrame;
                                    playerFragment.progress100.setProgress(40+frame);
                                }
                            } else {
                                // An empty token 2 comes from wider padding, where the count sits
                                // further right; progress then holds at 45.
                                playerFragment.progress100.setProgress(45);
                            }
                        } catch (Exception e) {
                            Log.e("progress frame error", frames[2]);
                            Log.e("fream", e.toString());
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    Log.e("error", message);
                    mOnAnimationConvertedListner.OnFailure(message);
                }

                @Override
                public void onSuccess(String message) {
                    // palette.png is built only once palette.mp4 is complete, since it is that
                    // pass's input.
                    generatepalettepng();
                }

                @Override
                public void onFinish() {
                }

                @Override
                @SuppressLint("SetTextI18n")
                public void onStart() {

                }


            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            mOnAnimationConvertedListner.OnFailure(e.getMessage());

        }
    }


    /**
     * Second pass: runs FFmpeg's palettegen filter over palette.mp4 and writes the colour palette
     * it finds to palette.png.
     */
    private void generatepalettepng() {
        FFmpeg ffmpeg = FFmpeg.getInstance(mContext);
        String output = Environment.getExternalStorageDirectory().getAbsolutePath() + "/palette.png";
        String[] command = new String[]{"-i", Environment.getExternalStorageDirectory().getAbsolutePath() + "/palette.mp4", "-vf", "palettegen", output, "-y"};
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onProgress(String message) {
                    Log.e("GENEratePalette", message);
                    // This pass gets no per-frame mapping, so each progress line holds the bar at
                    // 82.
                    playerFragment.progress100.setProgress(82);

                }


                @Override
                public void onFailure(String message) {
                    Log.e("error", message);
                    mOnAnimationConvertedListner.OnFailure(message);
                }

                @Override
                public void onSuccess(String message) {
                    Log.e("SUCCESGENEratePalette", message);
                    generatepalette();
                }

                @Override
                public void onFinish() {
                }

                @Override
                @SuppressLint("SetTextI18n")
                public void onStart() {

                }


            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            mOnAnimationConvertedListner.OnFailure(e.getMessage());

        }
    }

    /**
     * Third pass: reads palette.mp4 and palette.png and applies the palette to every frame with
     * paletteuse, writing the result to out.
     */
    private void generatepalette() {
        FFmpeg ffmpeg = FFmpeg.getInstance(mContext);

        String input = Environment.getExternalStorageDirectory().getAbsolutePath() + "/palette.mp4";
        String palette = Environment.getExternalStorageDirectory().getAbsolutePath() + "/palette.png";
        String[] command = new String[]{"-i", input, "-i", palette, "-lavfi", "paletteuse", out};
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onProgress(String message) {
                    Log.e("Palette", message);
                    String message2 = message.replace("frame= ", "frame=");
                    Log.e("Palettenew", message2);

                    if (message2.indexOf("frame=") != -1) {
                        String[] frames2 = message2.split(" ");
                        Log.e("palettefream1", frames2[1]);
                        Log.e("palettefream2", frames2[2]);
                        Log.e("palettefream3", frames2[3]);
                        int maxFrame = (int) animationViewmain.getMaxFrame();
                        try {
                            if (!frames2[2].isEmpty() && !frames2[2].equals(" ")) {
                                if (!frames2[2].startsWith("fps=")) {
                                    // Maps frames into the 82 to 100 band: frame 45 of 90 gives 45
                                    // * 18 / 90 = 9, so progress 91.
                                    int frame = (Integer.parseInt(frames2[2]) * 18) / maxFrame;
                                    playerFragment.progress100.setProgress(82+frame);
                                } else {
                                    int frame = (Integer.parseInt(frames2[1])) * 18 / maxFrame;
                                    playerFragment.progress100.setProgress(82+frame);
                                }
                            } else {
                                // Empty token 2 keeps the same handling as the first pass, here
                                // with a fixed 84.
                                playerFragment.progress100.setProgress(82+2);
                            }
                        } catch (Exception e) {
                            Log.e("progress frame error", frames2[2]);
                            Log.e("palettefream", e.toString());
                        }
                    }
                }


                @Override
                public void onFailure(String message) {
                    Log.e("error", message);
                    mOnAnimationConvertedListner.OnFailure(message);
                }

                @Override
                public void onSuccess(String message) {
                    // The share screen is started before this activity finishes, so the output
                    // path still reaches it as the "url" extra; the listener hears of success
                    // last.
                    animationViewmain.clearAnimation();
                    playerFragment.progress100.setProgress(100);
                    Intent shareIntent = new Intent(mContext, VideoShareActivity.class);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra("url", out);
                    mContext.startActivity(shareIntent);
                    mContext.finish();
                    mOnAnimationConvertedListner.OnSuccess();
                    Log.e("SUCCES1", message);
                }

                @Override
                public void onFinish() {
                }

                @Override
                @SuppressLint("SetTextI18n")
                public void onStart() {

                }


            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            mOnAnimationConvertedListner.OnFailure(e.getMessage());

        }
    }

    /**
     * Keeps the aspect ratio by fitting the longer side to its requested size. Example: 4000 by
     * 3000 into 500 by 500 gives ratio 8 and 500 by 375; 3000 by 4000 into 500 by 600 gives ratio
     * about 6.67 and 450 by 600. A square source takes both requested sizes unchanged.
     */
    private Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();

        Log.v("Pictures", "Width and height are " + width + "--" + height);

        if (width > height) {
            // landscape
            float ratio = (float) width / newWidth;
            newHeight = (int) (height / ratio);
        } else if (height > width) {
            // portrait
            float ratio = (float) height / newHeight;
            newWidth = (int) (width / ratio);
        }

        Log.v("Pictures", "after scaling Width and height are " + newWidth + "--" + newHeight);
        return Bitmap.createScaledBitmap(bitmapToScale, newWidth, newHeight, true);
    }


}
