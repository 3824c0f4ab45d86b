package com.raltarel.customer;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.alrevel.common.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Reads the device's images, newest first, as file:// URIs and hands them to the gallery. */
class LoadImagesTask extends AsyncTask<Void, Void, List<String>> {
    private final WeakReference<GalleryActivity> activity;
    private final String tag;

    LoadImagesTask(GalleryActivity activity, String tag) {
        this.activity = new WeakReference<GalleryActivity>(activity);
        this.tag = tag;
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        List<String> images = new ArrayList<String>();
        GalleryActivity context = activity.get();
        if (context == null) {
            return images;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                images.add("file://" + cursor.getString(0));
            }
        } catch (RuntimeException e) {
            // Runtime failures are logged under tag, and the rows read before the failure are
            // still returned.
            Logger.error(tag, "load images " + e);
        } finally {
            // Runs on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }

    @Override
    protected void onPostExecute(List<String> images) {
        GalleryActivity context = activity.get();
        if (context != null && !context.isFinishing()) {
            context.addImages(images);
        }
    }
}
