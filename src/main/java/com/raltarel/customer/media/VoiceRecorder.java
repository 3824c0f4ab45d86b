/*
 * Records voice messages from the microphone, plays audio files and fetches remote audio into a
 * local cache, all through one shared instance. A recording takes one of two paths: an AudioRecord
 * path, where a background thread writes 16 kHz mono PCM to a raw file, converts it to MP3 once
 * the recording flag drops, and posts a stop message to a handler; or a MediaRecorder path that
 * writes AMR-NB directly. Both paths end with the same duration checks and report through a
 * RecordListener. Remote URLs are cached under an MD5 of the URL, so download, play and
 * renameToCache agree on file names. setOutputDir must be called before recording, downloading or
 * playing, since every file is placed in outputDir.
 */
package com.raltarel.customer.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.webkit.URLUtil;

import com.alrevel.common.api.CustomerChatApi;
import com.alrevel.common.config.CrmUrls;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.FileUtils;
import com.alrevel.common.utils.Logger;
import com.dormelia.jindashi.R;
import com.pocketdigi.utils.FLameUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import com.talranix.utils.Md5Hasher;

import okhttp3.ResponseBody;

import rx.Subscriber;

public class VoiceRecorder {
    private static final String TAG = "VoiceRecorder";

    /**
     * Sample rate in Hz for both the AudioRecord capture and the MP3 encoder, so the encoder reads
     * the raw PCM at the rate it was captured.
     */
    private static final int SAMPLE_RATE = 16000;



    /**
     * Created lazily by getInstance; it keeps the Context passed on the first call for its whole
     * life.
     */
    private static VoiceRecorder instance;
    private AudioRecord audioRecord;
    /**
     * Set while a capture runs. RecordThread keeps reading only while this is true, so clearing it
     * from any method is what ends a raw recording.
     */
    private boolean recording;
    private boolean playing;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private File outputDir;
    private File outputFile;
    /**
     * startTime and stopTime bound the capture: RecordThread writes both on the raw path, and the
     * AMR start and stop methods write them on that path. Their difference must exceed
     * MIN_DURATION_MS before the file's own length is checked.
     */
    private long startTime;
    private long stopTime;
    public RecordListener listener;
    private RecorderHandler handler;
    /**
     * Read when MSG_STOP arrives to decide whether the finished raw recording is reported or
     * dropped without any callback.
     */
    private boolean cancelled;
    private Context context;
    /**
     * Callback of the clip now playing; startPlayback calls its onCompleted when a new clip
     * replaces it.
     */
    private PlayerCallback playerCallback;

    private static final String MP3_EXT = ".mp3";
    private static final String RAW_EXT = ".raw";
    private static final String AMR_EXT = ".amr";

    private static final int MSG_START = 1;
    private static final int MSG_STOP = 2;
    /**
     * Posted ten seconds before the limit and turned into onProgress(10); MSG_CANCEL is the
     * message that ends the capture.
     */
    private static final int MSG_TIMEOUT = 3;
    private static final int MSG_CANCEL = 4;

    private static final long MIN_DURATION_MS = 1000;
    /**
     * One-minute cap: the warning goes out at 60000 − 10000 = 50000 ms and the forced stop at
     * 60000 + 1000 = 61000 ms after start.
     */
    private static final long MAX_RECORD_MS = DateUtils.MINUTE_IN_MILLIS;
    private static final long PROGRESS_INTERVAL_MS = 10 * DateUtils.SECOND_IN_MILLIS;

    public static VoiceRecorder getInstance(Context context) {
        if(instance == null) {
            instance = new VoiceRecorder(context);
        }
        return instance;
    }

    private VoiceRecorder(Context context) {
        this.context = context;
        // Handler() binds to the Looper of the thread running this constructor, so the first
        // getInstance call must come from a thread with a Looper, and every recorder message is
        // then handled on that thread.
        handler = new RecorderHandler(this);
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Creates the directory tree if it is missing; the result of mkdirs is not checked.
     */
    public void setOutputDir(String dirPath) {
        outputDir = new File(dirPath);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
    }

    public void startRawRecording() {
        long now = System.currentTimeMillis();
        // The MP3 target and the raw PCM scratch file share one millisecond timestamp, e.g.
        // 12345.mp3 and 12345.raw.
        outputFile = new File(outputDir, now + MP3_EXT);
        File rawFile = new File(outputDir, now + RAW_EXT);
        if (!rawFile.getParentFile().exists()) {
            rawFile.getParentFile().mkdirs();
        }

        // getMinBufferSize returns a byte count; RecordThread allocates that many shorts, so each
        // read asks for up to that many samples.
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        try {
            audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize);
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Must be true before the thread starts, because its read loop exits at once when the flag
        // is false.
        recording = true;

        // Clearing pending messages from an earlier session keeps an old warning or forced stop
        // from landing in this one.
        handler.removeMessages(MSG_START);
        handler.removeMessages(MSG_TIMEOUT);
        handler.removeMessages(MSG_CANCEL);
        new RecordThread(handler, audioRecord, rawFile ,bufferSize).start();
        // MSG_START leads to onStart on the handler thread, not on the caller's stack.
        handler.sendEmptyMessage(MSG_START);
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, MAX_RECORD_MS -PROGRESS_INTERVAL_MS);
        handler.sendEmptyMessageDelayed(MSG_CANCEL,MAX_RECORD_MS +1000);
    }

    /**
     * Ends a raw recording by clearing the flag; RecordThread then finishes the file and posts
     * MSG_STOP, where the stored cancelled value decides between reporting and dropping the
     * result. Passing true also calls onCancel right away.
     */
    public void cancelRecording(boolean cancelled) {
        this.cancelled=cancelled;
        if(recording) {
            recording=false;
        }
        if(listener != null&&cancelled) {
            listener.onCancel();
        }
    }
    private void notifyStarted(){
        if(listener != null) {
            listener.onStart();
        }
    }

    /**
     * Converts milliseconds to whole seconds, e.g. 10000 → 10.
     */
    private void notifyProgress(long elapsedTime) {
        if(listener != null) {
            listener.onProgress((int) (elapsedTime / 1000));
        }
    }

    /**
     * Runs on the handler thread after RecordThread posted MSG_STOP, so the MP3 file already
     * exists. AudioRecord is released in finally even when stop throws, and the result checks run
     * only if a recorder was still held and the session was not cancelled.
     */
    private void stopRawRecording(boolean cancelled) {
        if(audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            } finally {
                audioRecord.release();
                audioRecord=null;
            }

            if (!cancelled) {
                // Wall-clock length is checked first, then the decoded length: a 1500 ms file
                // gives 1.5 and is reported as 1 second, a 0.8 s file is too short, and -1 for a
                // missing or unplayable file is a recorder failure.
                if (stopTime - startTime > MIN_DURATION_MS) {
                    float duration = getDurationSeconds(outputFile.getAbsolutePath());
                    if (duration > 1) {
                        if (listener != null) {
                            listener.onRecordFinished(true, outputFile.getAbsolutePath(), (int) duration);
                        }
                    } else if (duration > 0) {
                        if (listener != null) {
                            listener.onError(context.getString(R.string.input_voice_time_short));
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(context.getString(R.string.input_voice_recorder_fail));
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError(context.getString(R.string.input_voice_time_short));
                    }
                }
            }
        }

    }
    /**
     * AMR path: MediaRecorder encodes straight to the file, so no background thread or handler
     * message is involved.
     */
    public void startAmrRecording() {
        outputFile = new File(outputDir, System.currentTimeMillis() + AMR_EXT);
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }
        if (!outputFile.exists()) {
            try {
                outputFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // MediaRecorder requires this order: source, output format, encoder, output file, then
        // prepare and start.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(outputFile.getAbsolutePath());
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                Logger.e(TAG,"what="+what+",extra="+extra);
            }
        });

        try {
            recorder.prepare();
            recorder.start();
            recording = true;
            // startTime is taken only after start succeeds, so a slow prepare does not count
            // toward the one-second minimum.
            startTime = System.currentTimeMillis();

        } catch (Exception e) {
            e.printStackTrace();
            // On failure the flag stays false, so a later stopAmrRecording still releases the
            // recorder but the result checks compare against an older startTime.
            recording = false;
            if(listener != null) {
                listener.onError(""+context.getString(R.string.input_voice_start_short));
            }
        }
    }


    /**
     * Stops and releases the MediaRecorder even when stop throws, then runs the same duration
     * checks as the raw path unless cancelled. onCancel fires after the flag is cleared.
     */
    public void stopAmrRecording(boolean cancelled) {
        this.cancelled=cancelled;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            } finally {
                recorder.release();
                recorder = null;
            }

            //到这里，amr格式的录音文件已经生成
            if (!cancelled) {
                // stopTime is taken only on the non-cancelled path, the only path that reads it.
                stopTime=System.currentTimeMillis();

                if (stopTime - startTime > MIN_DURATION_MS) {
                    float duration = getDurationSeconds(outputFile.getAbsolutePath());
                    if (duration > 1) {
                        if (listener != null) {
                            listener.onRecordFinished(true, outputFile.getAbsolutePath(), (int) duration);
                        }
                    } else if (duration > 0) {
                        if (listener != null) {
                            listener.onError(context.getString(R.string.input_voice_time_short));
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(context.getString(R.string.input_voice_recorder_fail));
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError(context.getString(R.string.input_voice_time_short));
                    }
                }
            }
        }
        recording =false;
        if(listener != null&&cancelled) {
            listener.onCancel();
        }
    }

    /**
     * Opens the file with MediaPlayer.create only to read its length and releases it at once.
     * Returns -1 when the file is missing, create returns null or an exception is thrown;
     * otherwise msec*10/1000/10, which equals msec/1000, e.g. 2340 ms → 2.34.
     */
    private float getDurationSeconds(String audioFilePath) {
        float duration = -1;
        File audioFile=new File(audioFilePath);
        if(audioFile.exists()) {
            try {
                MediaPlayer mp = MediaPlayer.create(context, Uri.fromFile(audioFile));
                if(mp == null) {
                    return -1;
                }
                int msec = mp.getDuration(); // ms为单位
                duration = ((float)msec*10/1000)/10;
                mp.release();
            } catch (Exception e) {
                Logger.debug(TAG," player init fail");
            }
        } else {
            Logger.debug(TAG," not found file="+audioFilePath);
        }
        return duration;
    }

    public void download(final String pathOrUrl,final DownloadCallback callback) {
        // Only http and https URLs continue; anything else returns without calling the callback.
        if (!URLUtil.isHttpUrl(pathOrUrl) && !URLUtil.isHttpsUrl(pathOrUrl)) {
            Logger.debug(TAG," not http url" + pathOrUrl);
            return ;
        }

        // Cache name is the MD5 of the URL bytes plus everything from the URL's last '.', e.g. a
        // URL ending in b.amr gives <hash>.amr. The URL must contain a '.', since lastIndexOf
        // returning -1 makes substring throw.
        final File cacheFile = new File(outputDir, Md5Hasher.hash(pathOrUrl.getBytes()) + pathOrUrl.substring((pathOrUrl.lastIndexOf("."))));
        if(!cacheFile.getParentFile().exists()) {
            cacheFile.getParentFile().mkdirs();
        }
        // A cache hit reports at once with the file's length in whole seconds, without any network
        // call.
        if(cacheFile.exists()) {
            if(callback != null)
                callback.onDownloaded((int)getDurationSeconds(cacheFile.getAbsolutePath()));
            return;
        }
        Logger.debug(TAG, "start download url=" + pathOrUrl);
        // A new Retrofit client is built for each call against the CRM base URL; the full URL is
        // handed to downloadFileStream.
        CustomerChatApi api = (CustomerChatApi) new RetrofitProxy().createWithBaseUrl(CustomerChatApi.class, CrmUrls.getCrmBaseUrl());
        api.downloadFileStream(pathOrUrl).subscribe(new Subscriber() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                if(callback != null)
                    callback.onFailed();
            }

            @Override
            public void onNext(Object body) {
                writeBody((ResponseBody)body);
            }

            public void writeBody(ResponseBody body) {
                InputStream inputStream = null;
                OutputStream outputStream = null;
                boolean downloaded = false;
                try {
                    // Copies the body in 4096-byte chunks; contentLength may be -1 when the server
                    // gives no length, and is used only in the log.
                    byte[] fileReader = new byte[4096];

                    long fileSize = body.contentLength();
                    long fileSizeDownloaded = 0;

                    inputStream = body.byteStream();
                    outputStream = new FileOutputStream(cacheFile);

                    while (true) {
                        int read = inputStream.read(fileReader);

                        if (read == -1) {
                            break;
                        }

                        outputStream.write(fileReader, 0, read);

                        fileSizeDownloaded += read;

                        Logger.debug(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
                    }

                    outputStream.flush();
                    // Set only after the whole stream was written and flushed; any IOException
                    // leaves it false.
                    downloaded = true;

                } catch (IOException e) {
                    Logger.e(TAG, e.getMessage(), e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        Logger.e(TAG, e.getMessage(), e);
                    }finally {
                        // A partial file is deleted so that a later call does not mistake it for a
                        // cache hit.
                        if (!downloaded) {
                            cacheFile.delete();
                        }
                        if(callback != null) {
                            if (downloaded) {
                                callback.onDownloaded((int)getDurationSeconds(cacheFile.getAbsolutePath()));
                            } else {
                                callback.onFailed();
                            }
                        }
                    }
                }
            }
            ;
        });
    }

    /**
     * 播放
     */
    public void play(final String pathOrUrl, final PlayerCallback callback) {
        Logger.debug("play url=" + pathOrUrl);
        // Any string not starting with "http" is treated as a local file path and played directly.
        if (!pathOrUrl.startsWith("http")) {
            File audioFile = new File(pathOrUrl);
            startPlayback(audioFile.getAbsolutePath(), callback);
            return;
        } else {
            // Same cache name rule as download, so a file fetched by either method is reused by
            // the other.
            final File cacheFile = new File(outputDir, Md5Hasher.hash(pathOrUrl.getBytes()) + pathOrUrl.substring((pathOrUrl.lastIndexOf("."))));
            if (cacheFile.exists()) {
                startPlayback(cacheFile.getAbsolutePath(), callback);
            } else {
                if(!cacheFile.getParentFile().exists()) {
                    cacheFile.getParentFile().mkdirs();
                }
                Logger.debug(TAG, "start download url=" + pathOrUrl);
                CustomerChatApi api = (CustomerChatApi) new RetrofitProxy().createWithBaseUrl(CustomerChatApi.class, CrmUrls.getCrmBaseUrl());
                api.downloadFileStream(pathOrUrl).subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Network errors are only logged; no PlayerCallback method is called on
                        // this path.
                        Logger.e(TAG,throwable.getMessage(),throwable);
                    }

                    @Override
                    public void onNext(Object body) {
                        writeBody((ResponseBody)body);
                    }

                    public void writeBody(ResponseBody body) {
                        InputStream inputStream = null;
                        OutputStream outputStream = null;
                        boolean downloaded = false;
                        try {
                            byte[] fileReader = new byte[4096];

                            long fileSize = body.contentLength();
                            long fileSizeDownloaded = 0;

                            inputStream = body.byteStream();
                            outputStream = new FileOutputStream(cacheFile);

                            while (true) {
                                int read = inputStream.read(fileReader);

                                if (read == -1) {
                                    break;
                                }

                                outputStream.write(fileReader, 0, read);

                                fileSizeDownloaded += read;

                                Logger.debug(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
                            }

                            outputStream.flush();
                            downloaded = true;

                        } catch (IOException e) {
                            Logger.e(TAG, e.getMessage(), e);
                        } finally {
                            try {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                            } catch (IOException e) {
                                Logger.e(TAG, e.getMessage(), e);
                            }finally {
                                // Playback starts only after a complete download; a failed one
                                // deletes the partial file and calls no callback.
                                if (downloaded) {
                                    startPlayback(cacheFile.getAbsolutePath(), callback);
                                } else {
                                    cacheFile.delete();
                                }
                            }
                        }
                    }
                    ;
                });
            }
        }

    }

    /**
     * Replaces any current player: the old one is stopped and released, and its callback hears
     * onCompleted before the new clip begins. The finally block makes sure a fresh MediaPlayer
     * exists even if stopping throws.
     */
    private void startPlayback(String filePath,final PlayerCallback callback) {
        Logger.debug("playPath:" + filePath);
        Uri uri = Uri.fromFile(new File(filePath));
        if(player == null) {
            player = new MediaPlayer();
        } else {
            try {
                player.stop();
                player.release();
                player = null;
                playerCallback.onCompleted();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            } finally {
                player = new MediaPlayer();
            }
        }
        try {
            // Stored so the next startPlayback call can tell this caller its clip was cut off.
            playerCallback=callback;
            playing = true;
            player.setDataSource(context, uri);
            player.setLooping(false);
            // prepare is synchronous and throws IOException for an unreadable file; start itself
            // is done only in the onPrepared listener.
            player.prepare();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if(callback != null) {
                        callback.onPrepared();
                    }
                }
            });
            // Returning false from onInfo and onError lets MediaPlayer apply its default handling;
            // on error that leads on to the completion listener.
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    Logger.e("what=" + what);
                    return false;
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Logger.e("what=" + what);
                    return false;
                }
            });
            // On completion the player is stopped and released, the playing flag is cleared and
            // the caller is told, so callback must be non-null here.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != null) {
                        mp.stop();
                        mp.release();
                        playing = false;
                        callback.onCompleted();
                    }
                }
            });
        } catch (IllegalStateException e) {
            // Preparation failures still end with onCompleted so the caller's playing state
            // resets; other exceptions are only printed.
            e.printStackTrace();
            playing=false;
            callback.onCompleted();
        } catch (IOException e) {
            e.printStackTrace();
            playing=false;
            callback.onCompleted();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs a command line through Runtime.exec and blocks until the process exits; it returns true
     * whenever no exception is thrown, whatever the exit code.
     */
    private boolean execCommand(String cmd) {
        Process process = null;
        boolean result=false;
        try {
            process = Runtime.getRuntime().exec(cmd);
            process.waitFor();
            result=true;
        }catch (Exception e) {
            e.printStackTrace();
            result=false;
        }finally {
            try{
                process.destroy();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Moves a local file to the cache name of its remote URL so play(url) finds it without
     * downloading. The extension here comes from the local file name while lookups use the URL's,
     * so a hit needs the two extensions to agree; the renameTo result is ignored.
     */
    public void renameToCache(String pathOrUrl,String filePath) {
        final File rawFile = new File(filePath);
        final File cachedFile = new File(outputDir, Md5Hasher.hash(pathOrUrl.getBytes()) + rawFile.getName().substring((rawFile.getName().lastIndexOf("."))));
        rawFile.renameTo(cachedFile);
    }



    public interface PlayerCallback {
        void onPrepared();

        void onCompleted();
    }


    /**
     * onDownloaded gets getDurationSeconds truncated to an int, so -1 when the cached file cannot
     * be read.
     */
    public interface DownloadCallback {
        void onFailed();

        void onDownloaded(int seconds);
    }

    /**
     * Inner, non-static class so it can read the recording flag and write startTime, stopTime and
     * outputFile on the enclosing instance.
     */
    class RecordThread extends Thread {
        Handler handler;
        AudioRecord audioRecord;
        int bufferSize;
        File rawFile;



        RecordThread(Handler handler,AudioRecord audioRecord,File rawFile,int bufferSize) {
            this.handler=handler;
            this.bufferSize=bufferSize;
            this.audioRecord=audioRecord;
            this.rawFile=rawFile;
        }

        @Override
            public void run() {
            DataOutputStream os;
            try {
                // startTime is taken on this thread just before the first read, after AudioRecord
                // has started.
                startTime = System.currentTimeMillis();
                os = new DataOutputStream(new BufferedOutputStream(
                            new FileOutputStream(rawFile)));
                short[] buffer = new short[bufferSize];
                // Loops until another method clears recording; each read returns the count of
                // samples filled, or a negative error code that makes the inner loop write
                // nothing.
                while (recording) {
                    int r = audioRecord.read(buffer, 0, buffer.length);
                    for (int i = 0; i < r; i++) {
                        // writeShort stores each sample high byte first, as DataOutputStream
                        // always does.
                        os.writeShort(buffer[i]);
                    }
                }
                os.flush();
                os.close();
                stopTime = System.currentTimeMillis();
                FLameUtils lameUtils = new FLameUtils(1, SAMPLE_RATE, 96);
                Logger.debug(rawFile.getAbsolutePath()+">>>"+outputFile.getAbsolutePath());
                Logger.debug("raw2mp3 "+lameUtils.raw2mp3(rawFile.getAbsolutePath(), outputFile.getAbsolutePath()));
                // The raw file is deleted after conversion, so only the MP3 remains in outputDir.
                FileUtils.deleteFile(rawFile.getAbsolutePath());
                // Posting MSG_STOP hands the finish back to the handler thread, where
                // stopRawRecording runs the result checks.
                handler.sendEmptyMessage(MSG_STOP);
            } catch (IOException e) {
                // On an IOException no MSG_STOP is posted, so stopRawRecording does not run for
                // this session.
                e.printStackTrace();
            }

        }
    }

    /**
     * Holds the recorder through a WeakReference so pending delayed messages do not keep it
     * reachable; messages arriving after it is collected are dropped.
     */
    static final class RecorderHandler extends Handler{
        private final WeakReference<VoiceRecorder> mRecorder;

        public RecorderHandler(VoiceRecorder recorder) {
            mRecorder = new WeakReference<>(recorder);
        }

        @Override
        public void handleMessage(Message msg) {
            final VoiceRecorder recorder = mRecorder.get();
            if (recorder != null) {
                recorder.dispatchMessage(msg);
            }
        }
    }

    /**
     * Runs on the handler's thread and routes each message code to one step of the raw-recording
     * life cycle.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_START:
                notifyStarted();
                break;
            case MSG_TIMEOUT:
                notifyProgress(PROGRESS_INTERVAL_MS);
                break;
            case MSG_CANCEL:
                // Forced stop at the one-minute limit: marking the session cancelled means
                // MSG_STOP later only releases the recorder and sends no result, error or
                // onCancel.
                cancelled=true;
                if(recording) {
                    recording=false;
                }
                break;
            case MSG_STOP:
                stopRawRecording(cancelled);
                break;
        }
    }

    /**
     * Stops any playback, then whichever recorder is held; clearing the flag also ends
     * RecordThread's loop. Listeners are not notified.
     */
    public void release() {
        if(playing) {
            try{
                if(player != null) {
                    player.stop();
                    player.release();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            } finally {
                player=null;
            }
        }
        // Recorders are only touched when the flag is set, so a recorder kept after a failed start
        // stays unreleased here.
        if (recording) {
            if(recorder != null) {
                recording=false;
                try{
                    recorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    recorder.release();
                    recorder=null;
                }
            }
            if(audioRecord != null) {
                recording=false;
                try{
                    audioRecord.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    audioRecord.release();
                    audioRecord=null;
                }
            }
        }
    }

    /**
     * Callbacks for a recording session; on the raw path they arrive on the handler thread, on the
     * AMR path on the thread that called start or stop.
     */
    public interface RecordListener {
        void onStart();

        void onProgress(int seconds);

        void onError(String message);

        /**
         * Both recording paths pass true as the first argument; seconds is the decoded length
         * truncated to whole seconds.
         */
        void onRecordFinished(boolean amrType,String path,int seconds);

        void onCancel();
    }


    /**
     * A single listener is held; setting a new one replaces the old one, and null silences every
     * notification.
     */
    public void setListener(RecordListener listener) {
        this.listener = listener;
    }
}
