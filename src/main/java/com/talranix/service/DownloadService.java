/*
 * Downloads one file over HTTP into an app download directory on a worker thread, shows progress
 * in an ongoing notification with a cancel button, then moves the finished file to its final name
 * and, when notifications are on, passes it to an install call. Control enters through
 * onStartCommand with a start or stop action, and start2 builds the start intent. The start path
 * sets up the notification, derives a "temp-" path from the URL's last segment and launches
 * DownloadThread. The thread resumes from any existing temp file, streams in 2048-byte chunks and
 * reports progress, finish, failure or full storage to the main-thread handler by message code.
 * The handler updates the views, renames and installs, and every terminal branch calls
 * stopDownload.
 */
package com.talranix.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.alrevel.common.utils.Logger;
import com.dormelia.jindashi.R;
import com.talranix.utils.StorageUtils;
import com.talranix.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {
    public static final String TAG = "DownloadService";

    public static final String ACTION_START = "download_start";
    public static final String ACTION_STOP = "download_stop";
    public static final String EXTRA_URL = "download_url";
    public static final String EXTRA_SHOW_NOTIFICATION = "show_notification";

    /**
     * Last whole percentage reported. The download thread writes it and the handler reads it when
     * redrawing, so MSG_PROGRESS carries no payload and depends on this field.
     */
    private int progress;
    private String downloadUrl;
    private String downloadPath;
    /**
     * The read loop checks this before each chunk, and stopDownload sets it, so a stop action ends
     * the loop at the next check.
     */
    private boolean cancelled = false;
    public boolean showNotification = true;
    /**
     * Keeps onStartCommand from starting a second thread while one runs. The thread's finally
     * block and stopDownload both clear it.
     */
    public boolean downloading = false;

    /**
     * Layout created in onCreate. The handler changes its bar and text, then posts the same
     * notification object again so the changes show.
     */
    private RemoteViews remoteViews;
    private Notification notification;
    private NotificationManager notificationManager;
    private static final int NOTIFICATION_ID = 10001;

    /**
     * Codes sent only by DownloadThread and consumed by the handler on the main thread.
     */
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_STORAGE_FULL = 2;
    private static final int MSG_FAILED = 3;
    private static final int MSG_FINISHED = 4;

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the service,
     * and the notification and toast work in handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_PROGRESS:
                        Logger.info(TAG, "DOWNLOADING... ");
                        // The bar's maximum is 100, so progress maps directly: progress 42 fills
                        // the bar to 42 percent and the text shows 42.
                        remoteViews.setProgressBar(R.id.pbLoad, 100, progress, false);
                        remoteViews.setTextViewText(R.id.tvMsg, "已下载" + progress + "%");
                        if (showNotification && notification != null) {
                            // Sound and vibration defaults are removed before each repost, so up
                            // to 100 progress updates do not repeat the alert set in
                            // showNotification.
                            notification.defaults &= ~Notification.DEFAULT_SOUND;
                            notification.defaults &= ~Notification.DEFAULT_VIBRATE;
                            notificationManager.notify(NOTIFICATION_ID, notification);
                        }
                        break;
                    case MSG_FINISHED:
                        if (showNotification) {
                            ToastUtils.getInstance();
                            ToastUtils.showToast(getApplicationContext(), "下载完成", 1);
                        }
                        // stopDownload only sets flags, cancels the notification and requests
                        // stopSelf, so the rename and install below still run in this same handler
                        // call.
                        stopDownload();
                        Logger.info(TAG, "download apk succefull, file download Path: " + downloadPath);
                        Logger.info(TAG, "download apk succefull, file download Url: " + downloadUrl);
                        File dir = ToastUtils.getInstance().getDiskDir(getApplicationContext(), "download");
                        // The final name is the URL's last path segment: ".../files/app.apk" gives
                        // "app.apk", which matches the "temp-app.apk" path built in
                        // onStartCommand.
                        String fileName = downloadUrl
                                .substring(downloadUrl.lastIndexOf("/") + 1);
                        File tempFile = new File(downloadPath);
                        File newFile = new File(dir, fileName);
                        if (tempFile.exists()) {
                            // Moves the temp file within the same download directory and drops its
                            // "temp-" prefix.
                            tempFile.renameTo(newFile);
                            Logger.info(TAG, "download apk succefull , rename to " + newFile);
                        }
                        if (showNotification) {
                            Logger.info(TAG, "download apk succefull , goto install");
                            ToastUtils.getInstance();
                            ToastUtils.installApk(DownloadService.this, newFile);
                        }
                        break;
                    case MSG_FAILED:
                        Logger.info(TAG, "download apk failure, 下载异常");
                        ToastUtils.getInstance();
                        ToastUtils.showToast(getApplicationContext(), "下载出现故障，请重试", 1);
                        stopDownload();
                        break;
                    case MSG_STORAGE_FULL:
                        Logger.info(TAG, "download apk failure, 设备存储空间不足");
                        ToastUtils.getInstance();
                        ToastUtils.showToast(getApplicationContext(), "设备存储空间不足", 1);
                        stopDownload();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        remoteViews = new RemoteViews(getPackageName(), R.layout.download_notification_view);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system delivers a null intent when it recreates a START_STICKY service after its
        // process was killed. All fields start fresh then, so the leftover notification is removed
        // and no download restarts.
        if (intent == null) {
            if (notificationManager != null) {
                notificationManager.cancel(NOTIFICATION_ID);
            }
            return START_STICKY;
        }
        String action = intent.getAction();

        if (ACTION_START.equals(action)) {
            // Defaults to true when the caller omits the extra.
            showNotification = intent.getBooleanExtra(EXTRA_SHOW_NOTIFICATION, true);
            downloadUrl = intent.getStringExtra(EXTRA_URL);
            Logger.e(TAG, "显示通知栏：" + showNotification);
            if (showNotification) {
                showNotification(this, R.string.app_downloading);
            }

            try {
                // A start that arrives during a download refreshes the notification and fields but
                // launches no new thread.
                if (!downloading) {
                    File dir = ToastUtils.getInstance().getDiskDir(getApplicationContext(), "download");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                        // The "temp-" prefix keeps the partial file apart from the finished one.
                        // Reusing the same path on a later start lets DownloadThread resume from
                        // its length. With dir /x/download and a URL ending in app.apk, the path
                        // is /x/download/temp-app.apk.
                        downloadPath = dir.getAbsolutePath() + File.separator + "temp-" + fileName;

                        new DownloadThread(downloadUrl, downloadPath).start();
                        downloading = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ACTION_STOP.equals(action)) {
            try {
                ToastUtils.getInstance();
                ToastUtils.showToast(getApplicationContext(), "下载已取消", 1);
                stopDownload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Asks the system to recreate the service after a kill, which delivers the null intent
        // handled above.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @NBSInstrumented
    class DownloadThread extends Thread {
        private String url;
        private String filePath;
        private long totalBytes;
        private long downloadedBytes = 0;

        public DownloadThread(String url, String filePath) {
            this.url = url;
            this.filePath = filePath;
        }

        @Override
        public void run() {

            InputStream is = null;
            FileOutputStream fos = null;
            try {
                HttpURLConnection httpConn = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url).openConnection());
                httpConn.setConnectTimeout(15000);
                httpConn.setRequestMethod("GET");
                httpConn.setUseCaches(true);
                File file = new File(filePath);
                // resume a partly downloaded file
                if (file.exists()) {
                    // The count starts at the stored length, and the Range header asks the server
                    // for bytes from that offset onward. The stream below opens in append mode, so
                    // new bytes follow the old ones.
                    downloadedBytes = file.length();
                    httpConn.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
                    Logger.e(TAG, "partly download, continue from lasttime" + progress);
                }
                httpConn.connect();
                // For a ranged request the content length covers only the remaining bytes, so the
                // stored bytes are added back: 3000 on disk plus 7000 remaining gives 10000. An
                // unknown length returns -1, which makes the total one less than the stored bytes.
                totalBytes = downloadedBytes + httpConn.getContentLength();
                // The space check uses the full size. Without notifications the thread returns
                // silently, and the finally block still clears downloading.
                if (!StorageUtils.hasEnoughExternalSpace(totalBytes)) {
                    if (showNotification) {
                        handler.sendEmptyMessage(MSG_STORAGE_FULL);
                    }
                    Logger.e(TAG, "sdcard is full, do not download");
                    return;
                }
                is = httpConn.getInputStream();
                // Append mode keeps previously downloaded bytes in place so a resumed download
                // continues the file.
                fos = new FileOutputStream(file, true);
                byte[] buf = new byte[2048];
                int len = 0;
                while (!cancelled) {
                    len = is.read(buf);
                    if (len < 0) {
                        // At end of stream, a count that differs from the expected total is
                        // treated as a failure. The exception is a server that reported no length
                        // (-1), where any length counts as complete.
                        if (downloadedBytes != totalBytes && httpConn.getContentLength() >= 0) {
                            throw new IOException("incomplete download " + downloadedBytes + "/" + totalBytes);
                        }
                        downloadedBytes = 0;
                        Logger.e(TAG, "download succ progress " + progress);
                        handler.sendEmptyMessage(MSG_FINISHED);
                        break;
                    }
                    downloadedBytes += len;
                    // Casting to float first avoids integer division: 2500 of 10000 gives 25.
                    int currentProgress = (int) (((float) downloadedBytes / totalBytes) * 100);
                    // Only a rise of at least one whole percent is reported, which keeps progress
                    // messages to roughly 100 per download.
                    if ((currentProgress - progress) >= 1) {
                        progress = currentProgress;
                        Logger.e(TAG, "downloading progress " + progress);
                        if (showNotification) {
                            handler.sendEmptyMessage(MSG_PROGRESS);
                        }
                    }

                    fos.write(buf, 0, len);
                }
            } catch (Exception e) {
                // Timeouts, connection errors and the incomplete-download exception all end here.
                // The temp file stays on disk, so a later start resumes from it.
                e.printStackTrace();
                if (showNotification) {
                    handler.sendEmptyMessage(MSG_FAILED);
                }
            } finally {
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    if (showNotification) {
                        handler.sendEmptyMessage(MSG_FAILED);
                    }
                    e.printStackTrace();
                }
                // Runs on every exit path, including cancellation and full storage, so a later
                // start can launch a new thread.
                downloading = false;
            }

        }
    }

    @Deprecated
    public void showTickerNotification(String content, int drawable) {
        // Fills the legacy Notification fields directly. It uses the same notification ID, layout
        // and PendingIntents as showNotification.
        notification = new Notification();
        notification.icon = drawable;
        notification.tickerText = content;
        notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_SHOW_LIGHTS;
        notification.contentView = remoteViews;
        // 当我们点击通知时显示的内容
        Intent intent = new Intent(getApplicationContext(), DownloadService.class);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;

        Intent cancelIntent = new Intent(getApplicationContext(), DownloadService.class);
        cancelIntent.setAction(ACTION_STOP);
        PendingIntent cancelPendingIntent = PendingIntent.getService(this, 1, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentView.setOnClickPendingIntent(R.id.btnCancel, cancelPendingIntent);

        notificationManager.notify(NOTIFICATION_ID, notification);
    }


    /**
     * Shows the download progress notification with a cancel button.
     */
    public void showNotification(Context context, int content) {
        try {
            // 当我们点击通知时显示的内容
            Intent intent = new Intent(getApplicationContext(), DownloadService.class);
            // Request codes 0 and 1 keep the two PendingIntents distinct. Tapping the body sends
            // an intent with no action, which onStartCommand handles only by returning
            // START_STICKY.
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent cancelIntent = new Intent(getApplicationContext(), DownloadService.class);
            cancelIntent.setAction(ACTION_STOP);
            PendingIntent cancelPendingIntent = PendingIntent.getService(this, 1, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.btnCancel, cancelPendingIntent);

            // Both branches build the same ongoing notification with sound, vibration and lights.
            // They differ only in the builder call that produces it and in the log line.
            if (Build.VERSION.SDK_INT < 16) {
                Log.e(TAG, "应用下载，显示小布局");
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.status_icon)
                        .setContent(remoteViews)
                        .setTicker(getString(content))
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                        .setOngoing(true).setWhen(System.currentTimeMillis());

                if (Build.VERSION.SDK_INT >= 4 && Build.VERSION.SDK_INT < 16) {
                    notification = builder.getNotification();
                } else {
                    notification = builder.build();
                }
            } else {
                Log.e(TAG, "应用下载，显示大布局");
                notification = new NotificationCompat.Builder(context)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.status_icon)
                        .setContent(remoteViews)
                        .setTicker(getString(content))
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                        .setOngoing(true).setWhen(System.currentTimeMillis())
                        .build();
            }

            // Shares NOTIFICATION_ID with the handler's updates, so later notify calls replace it
            // and stopDownload's cancel removes it.
            notificationManager.notify(NOTIFICATION_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the handler on finish, failure and full storage, and from the stop action. The
     * notification is cancelled only when it was shown. stopSelf ends the service after the
     * current callback returns.
     */
    public void stopDownload() {
        cancelled = true;
        downloading = false;
        if(showNotification){
            notificationManager.cancel(NOTIFICATION_ID);
        }
        stopSelf();
    }

    /**
     * Builds the start intent with the URL and notification flag and sends it to onStartCommand.
     * Calling it during an active download starts no second thread.
     */
    public static void start2(Context context, String url, boolean showNotification) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_START);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_SHOW_NOTIFICATION, showNotification);
        context.startService(intent);
    }



}
