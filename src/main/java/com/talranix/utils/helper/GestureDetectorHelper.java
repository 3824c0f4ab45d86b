/*
 * Caches each room gift's picture and optional gif as files, one per URL, and reports each gift's
 * progress on RxBus. getDownloadState answers synchronously from what is on disk. cacheGift posts
 * state 0 on the caller's thread, then does both downloads on ThreadPools.executor and posts 1 or
 * 2. isValid and download both find a file through fileOf, so the check and the write always agree
 * on the path, and a zero-length file counts as missing in both.
 */
package com.talranix.utils.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alrevel.common.core.base.AppConfig;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.retrofit.RetrofitClient;
import com.alrevel.common.utils.Logger;
import com.raltarel.room.model.GiftInfo;
import com.raltarel.room.model.RoomGift;
import com.talranix.thread.ThreadPools;
import com.talranix.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the room gift pictures in the app files directory, named after their URL, and tells
 * RxBus (GiftInfo: 0 loading, 1 done, 2 failed) how each gift's download went.
 */
public class GestureDetectorHelper {
    private static final String TAG = "GiftDownload";

    /**
     * The name comes from ToastUtils.getInstance().getFileName(url), so any change there moves
     * every cached gift and forces new downloads.
     */
    private static File fileOf(Context context, String url) {
        return new File(context.getFilesDir(), ToastUtils.getInstance().getFileName(url));
    }

    /** Whether the picture at url is already downloaded. */
    public static boolean isValid(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        File file = fileOf(AppConfig.getContext(), url);
        return file.exists() && file.length() > 0;
    }

    /** 1 when the picture and the gif (if the gift has one) are downloaded, else 0. */
    public static int getDownloadState(RoomGift gift) {
        // An empty gif URL counts as satisfied, so a gift without a gif needs only its picture. A
        // gift with its picture on disk but a set gif URL not yet fetched gives 0. Only 0 or 1
        // comes back here; 2 is posted only by cacheGift.
        boolean gif = TextUtils.isEmpty(gift.getGift_gif_pic()) || isValid(gift.getGift_gif_pic());
        return isValid(gift.getGift_pic()) && gif ? 1 : 0;
    }

    /** Downloads the gift's pictures that are missing, then posts its state under index. */
    public static void cacheGift(Context context, final RoomGift gift, final int index) {
        // The worker keeps the application context rather than the caller's, because the task can
        // outlive the caller.
        final Context app = context.getApplicationContext();
        RxBus.getInstance().post(new GiftInfo(index, 0, gift));
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                // The gif is fetched only after the picture succeeds. An empty picture URL makes
                // download return false, so that gift ends in state 2.
                boolean ok = download(app, gift.getGift_pic());
                if (ok && !TextUtils.isEmpty(gift.getGift_gif_pic())) {
                    ok = download(app, gift.getGift_gif_pic());
                }
                RxBus.getInstance().post(new GiftInfo(index, ok ? 1 : 2, gift));
            }
        });
    }

    private static boolean download(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        File file = fileOf(context, url);
        if (file.exists() && file.length() > 0) {
            return true;
        }
        // The body is written to a ".part" file and renamed only when complete, so isValid never
        // sees a half-written picture. A failed rename returns false.
        File part = new File(file.getPath() + ".part");
        try (Response response = RetrofitClient.getInstance().getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return part.renameTo(file);
        } catch (IOException | IllegalArgumentException e) {
            Logger.e(TAG, "download " + url, e);
            part.delete();
            return false;
        }
    }
}
