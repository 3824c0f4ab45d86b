/*
 * Encodes a bitmap as PNG bytes held in memory; PNG is lossless, so the quality value 100 does not
 * change the result.
 */
package mobi.brisatia.mobile.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Bitmap conversions. */
public class BitmapUtils {

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
