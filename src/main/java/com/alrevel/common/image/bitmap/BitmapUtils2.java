/*
 * Loads image files into bitmaps at reduced size, rotates and scales bitmaps, resolves content
 * URIs to file paths, and writes bitmaps out as JPEG. getCompressedUri ties these together. It
 * builds a cache file name from the source path. Only when that file is missing does it decode
 * through decodeBitmapWithLimit and write the result with saveBitmapToFile. The decode helpers
 * catch every exception and return null, so callers check for null rather than handling errors.
 */
package com.alrevel.common.image.bitmap;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.alrevel.common.utils.FileUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

@NBSInstrumented
public class BitmapUtils2 {

    private static final String TAG = "a";

    /**
     * 压缩并创建图片
     * 1、如果宽(或者高)大于指定值时进行压缩
     */
    public static Bitmap decodeScaledBitmap(String path) {
        try {
            int digital = 0;
            File f = new File(path);
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A first pass with inJustDecodeBounds fills outWidth and outHeight without allocating
            // pixels. That pass consumes the stream, so a fresh stream is opened for the real
            // decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(bis, null, options);
            bis.close();
            //图片长宽大于1000时压缩
            while (options.outWidth >> digital > 1000 || options.outHeight >> digital > 1000) {
                digital++;
            }
            //压缩存储
            bis = new BufferedInputStream(new FileInputStream(new File(path)));
            // The loop raises the shift until both sides fit within 1000. For a 4000x3000 image,
            // 4000>>1=2000 still exceeds 1000, but 4000>>2=1000 and 3000>>2=750 do not, so digital
            // is 2, inSampleSize is 4, and the result is about 1000x750. Images already within
            // 1000 keep sample size 1.
            options.inSampleSize = (int) Math.pow(2.0D, digital);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeStream(bis, null, options);
            return bitmap;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * 压缩图片到指定大小
     *
     * @param file    图片地址
     * @param maxSize 图片最大限制 (kb)
     */
    public static Bitmap decodeBitmapWithLimit(String file, int maxSize) {
        // The stream is opened before the existence check, so a missing file throws
        // FileNotFoundException here and the catch returns null.
        try {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            Bitmap b = null;
            File picture = new File(file);
            if (picture.exists()) {
                // 以大小限制
                long size = picture.length() / 1024;
                // Size is in whole kilobytes by integer division, so a 1023-byte file counts as 0
                // KB; files within the limit decode at full size.
                if (size <= maxSize) {
                    b = BitmapFactory.decodeStream(fis);
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    options.inTempStorage = new byte[300 * 1024];//300k
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;//ARGB_8888 4字节
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    // An oversize file is always sampled by exactly 2, halving each side however
                    // far it exceeds maxSize. A 5000 KB file with maxSize 500 still gets this
                    // single halving.
                    options.inSampleSize = 2;
                    b = BitmapFactory.decodeStream(fis, null, options);
                }
            }

            return b;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * 获取压缩后的图片URI
     */
    public static Uri getCompressedUri(Context context, String path, int maxSize) {
        Uri uri = null;
        File file = new File(path);
        try {
            if (file.exists()) {
                //缓存
                String filePath = FileUtils.getCacheDir(context).getAbsolutePath() + File.separator + Integer.toHexString(file.getAbsolutePath().hashCode()) + "_" + path.substring(path.lastIndexOf("/") + 1);
                // The name joins the hex hash of the absolute path with the last path segment, so
                // /sdcard/DCIM/a.jpg becomes <hex>_a.jpg in the cache directory. An existing entry
                // is reused as it is, without decoding again.
                File cacheFile = new File(filePath);
                if (cacheFile.exists()) {
                    uri = Uri.fromFile(cacheFile);
                } else {
                    Bitmap bitmap = decodeBitmapWithLimit(path, maxSize);
                    if (bitmap != null && saveBitmapToFile(bitmap, filePath)) {
                        uri = Uri.fromFile(cacheFile);
                    }
                }
                // If decoding or saving fails, the original file URI is used. The result is null
                // only when the source is missing or an exception is thrown earlier.
                if (uri == null) {
                    uri = Uri.fromFile(file);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return uri;
    }

    /**
     * Maps the EXIF orientation to degrees for the three pure rotations. Normal, missing or
     * flipped orientations and an unreadable file all give 0.
     */
    private static int getExifRotation(String filePath) {
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return 0;
        }

        int exifOrientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        int rotate;
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
            default:
                rotate = 0;
        }
        return rotate;
    }

    /**
     * 旋转图片
     */
    private static Bitmap rotateBitmap(int angle, Bitmap bitmapOrg) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        // createBitmap shifts the rotated output so it fits, so a 90 or 270 degree turn swaps
        // width and height; the source bitmap is not recycled.
        matrix.postRotate(angle);
        // 创建新的图片
        return Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);
    }

    /**
     * 缩放图片
     *
     * @param bitmap 图片对象
     * @param scale  比例
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scale, scale);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Both axes share one factor, so 800x600 at scale 0.5 becomes 400x300; the input bitmap is
        // not recycled.
        return resizedBitmap;
    }

    /**
     * 缩放图片
     *
     * @param bitmap    图片对象
     * @param newWidth  新宽度
     * @param newHeight 新高度
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // GET THE IMAGE'S WIDTH AND HEIGHT
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each axis gets its own factor, so aspect ratio is not kept: 800x600 resized to 400x400
        // uses scaleX 0.5 and scaleY about 0.667.
        float scaleX = (float) newWidth / width;
        float scaleY = (float) newHeight / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();

        // RESIZE THE BIT MAP
        matrix.postScale(scaleX, scaleY);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                width, height, matrix, true);
        return resizedBitmap;
    }

    /**
     * 按新高度纵向缩放并绘制到新的bitmap，原图会被回收
     */
    private Bitmap drawScaledBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // Only height is scaled (the X factor is 1), so wider sources are cut off at newWidth and
        // narrower ones leave transparent space. The source is recycled at the end, so callers
        // must not use it afterwards.
        Bitmap resizedBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(resizedBitmap);
        Matrix matrix = new Matrix();

        int height = bitmap.getHeight();

        float scaleY = newHeight * 1.0f / height;

        matrix.postScale(1, scaleY);
        canvas.drawBitmap(bitmap, matrix, null);
        int saveFlags = android.graphics.Canvas.MATRIX_SAVE_FLAG
                | android.graphics.Canvas.CLIP_SAVE_FLAG
                | android.graphics.Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | android.graphics.Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | android.graphics.Canvas.CLIP_TO_LAYER_SAVE_FLAG;
        canvas.save(saveFlags);
        canvas.restore();
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return resizedBitmap;
    }

    /**
     * 根据URI获取本地文件路径
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        String ret = null;
        if (uri != null) {
            String uriStr = uri.toString();
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor;
            // Documents-provider URIs carry an id such as image%3A42 instead of a queryable path.
            // The id is extracted and looked up in the external images table by _ID; other URIs
            // are queried directly for the DATA column.
            if (uriStr.contains("com.android.providers.media.documents")) {
                String mediaId = extractMediaId(uriStr);
                cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media._ID + "=?", new String[]{mediaId}, null);
            } else {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
            }
            // Returns null when uri is null or the query gives no cursor or no row.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ret = cursor.getString(cursor.getColumnIndex(projection[0]));
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return ret;
    }

    /**
     * 从文档URI中提取媒体ID
     */
    private static String extractMediaId(String uriStr) {
        // Returns the part of the last path segment after the %3A or colon separator, so
        // image%3A42 and image:42 both give 42. A segment with neither separator throws
        // ArrayIndexOutOfBoundsException.
        String mediaCount = uriStr.substring(uriStr.lastIndexOf("/") + 1);
        if (mediaCount.contains("%3A")) {
            return mediaCount.split("%3A")[1];
        }
        return mediaCount.split(":")[1];
    }

    /**
     * 保存图片至某个地址
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String filePath) {
        // Always writes JPEG at quality 90, whatever the extension. Returns true only when
        // opening, compressing, flushing and closing raise no IOException.
        long start = System.currentTimeMillis();

        boolean ret = false;
        File bitmapFile = new File(filePath);
        try {
            FileOutputStream out = new FileOutputStream(bitmapFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            ret = true;

            long end = System.currentTimeMillis();

            Log.e(TAG, "图片保存成功，耗时：" + (end - start) + "ms," + "大小：" + bitmapFile.length() / 1024 + "kb");

        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            Log.e(TAG, "图片保存失败");
            ret = false;
        }
        return ret;
    }

    public static String saveBitmapToTempFile(Context context, Bitmap b) {
        String ret = null;
        // The name is the current time in milliseconds plus .jpg. The path is returned only after
        // the write completes, and null on any exception.
        String filePath = FileUtils.getCacheDir(context) + File.separator + System.currentTimeMillis() + ".jpg";
        //缓存
        try {
            File file = new File(filePath);
            FileOutputStream out = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

            ret = filePath;
            Log.e(TAG, "头像路径：" + ret);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return ret;
    }
}
