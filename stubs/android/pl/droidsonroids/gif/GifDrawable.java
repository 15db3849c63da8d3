/*
 * Stand-in for android-gif-drawable's GifDrawable, whose published package needs Android-only native
 * code: shows the GIF's first frame. Throws IOException when the file is missing or not a picture.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(String filePath) throws IOException {
        super((Resources) null, firstFrame(filePath));
    }

    public GifDrawable(File file) throws IOException {
        this(file.getPath());
    }

    private static Bitmap firstFrame(String filePath) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            throw new IOException("Not a readable GIF: " + filePath);
        }
        return bitmap;
    }
}
