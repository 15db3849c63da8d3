/*
 * Static helpers that save a bitmap as a JPEG, create output folders on external storage, and
 * download a JSON list of Lottie entries and then each entry's animation JSON. Failures are logged
 * or ignored rather than rethrown.
 */
package com.bridalor.naturephotoanimatedeffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.bridalor.naturephotoanimatedeffects.data.DataHolder;
import com.bridalor.naturephotoanimatedeffects.data.LottieHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Calendar;

import org.apache.commons.io.IOUtils;

public class Utils {

    /**
     * Writes at quality 100. The parent folder must already exist; if the file cannot be opened,
     * the error is printed and nothing is written.
     */
    public static void SaveBitmap(Bitmap outputBitmap, String saved_file_path) {
        try (FileOutputStream out = new FileOutputStream(new File(saved_file_path))) {
            outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the "frexyzam" folder under the external storage root if it is absent, and returns
     * its absolute path whether or not mkdirs succeeded.
     */
    public static String generateTempFolder(Context context) {
        Calendar calendar = Calendar.getInstance();
        File createFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/frexyzam");
        if (!createFolder.exists()) {
            createFolder.mkdirs();
        }

        return createFolder.getAbsolutePath();
    }

    /**
     * Same pattern, using a "Video" folder inside the app's external cache directory.
     */
    public static String generateTempVideosFolder(Context context) {
        File createFolder = new File(context.getExternalCacheDir() + "/Video");
        if (!createFolder.exists()) {
            createFolder.mkdirs();
        }

        return createFolder.getAbsolutePath();
    }

    /**
     * Performs blocking network reads, so it must run off the main thread. It returns null when
     * the download, the parsing or the loop throws, and otherwise returns the parsed holder.
     */
    public static DataHolder downloadLottieFiles(String fullApiUrl) {
        DataHolder dataHolder = null;
        try {
            URL url = new URL(fullApiUrl);
            String responseString = IOUtils.toString(url, "UTF-8");
            Log.i("App", "responseString " + responseString);

            Gson gson = new Gson();
            dataHolder = gson.fromJson(responseString, DataHolder.class);

            // Each entry's animation is fetched in turn. A failed fetch leaves that entry's json
            // unset without stopping the others.
            for (LottieHolder lottie : dataHolder.getData()) {
                SaveLottie(lottie);
            }
            return dataHolder;
        } catch (Exception e) {
            Log.i("App", "downloadLottieFiles error " + e.toString());
        }
        return null;
    }

    /**
     * Reads the text at the entry's source URL and stores it on the same holder with setJson.
     */
    private static void SaveLottie(LottieHolder lottieHolder) {
        try {
            String jsonString = IOUtils.toString(new URL(lottieHolder.getSource()), "UTF-8");
            lottieHolder.setJson(jsonString);
        } catch (Exception ignored) { }
    }
}
