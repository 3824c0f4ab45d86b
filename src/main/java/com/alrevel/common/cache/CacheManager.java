/*
 * Keeps values in a ConcurrentHashMap and mirrors each Serializable value to its own file in a
 * data_cache folder under the app's cache directory. put wraps the value in an Entry with an
 * absolute expiry time and stores it in memory at once. The disk copy is written either on the
 * caller's thread or on one shared background thread. getAsObject looks in memory first, then
 * falls back to the file and puts what it reads back into memory. An expired entry is removed from
 * memory and disk when it is read. Disk reads, writes and removals synchronize on the single
 * instance.
 */
package com.alrevel.common.cache;

import android.content.Context;

import com.alrevel.common.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Object cache kept in memory and, for Serializable values, on disk under the app's cache
 * directory, optionally with a lifetime in seconds.
 */
public class CacheManager {

    private static final String TAG = "CacheManager";

    private static volatile CacheManager instance;

    /**
     * A single thread, so background writes run one at a time in the order they were queued.
     */
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    private final Map<String, Entry> memory = new ConcurrentHashMap<>();

    private final File dir;

    /**
     * The whole Entry is serialized, so the value must be Serializable too; an expireAt of 0 means
     * the entry never expires.
     */
    private static class Entry implements Serializable {
        private static final long serialVersionUID = 1L;
        final Object value;
        final long expireAt;

        Entry(Object value, long expireAt) {
            this.value = value;
            this.expireAt = expireAt;
        }

        /**
         * For example, put with saveTime 60 at time t ms stores expireAt t + 60000, and the entry
         * counts as expired once the clock passes that.
         */
        boolean expired() {
            return expireAt > 0 && System.currentTimeMillis() > expireAt;
        }
    }

    private CacheManager(Context context) {
        dir = new File(context.getCacheDir(), "data_cache");
        dir.mkdirs();
    }

    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    // The application context is kept so the singleton does not hold on to an
                    // activity; only the first caller's context is ever used.
                    instance = new CacheManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /**
     * Stores the value; the disk copy is written in the background.
     */
    public void put(String key, Object value) {
        put(key, new Entry(value, 0), false);
    }

    /**
     * Stores the value for saveTime seconds.
     */
    public void put(String key, Object value, int saveTime) {
        // Multiplying by 1000L does the arithmetic in long, so large saveTime values do not
        // overflow int; a saveTime of 0 expires after the current millisecond.
        put(key, new Entry(value, System.currentTimeMillis() + saveTime * 1000L), false);
    }

    /**
     * Stores the value; with now the disk copy is written before this returns.
     */
    public void put(String key, Object value, boolean now) {
        put(key, new Entry(value, 0), now);
    }

    private void put(final String key, final Entry entry, boolean now) {
        memory.put(key, entry);
        // Values that are not Serializable live in memory only and are gone once the process ends.
        if (!(entry.value instanceof Serializable)) {
            return;
        }
        if (now) {
            write(key, entry);
        } else {
            WRITER.execute(new Runnable() {
                @Override
                public void run() {
                    // The write is skipped if the key was replaced or removed since it was queued,
                    // so an older queued value cannot overwrite a newer file or bring back a
                    // removed key.
                    if (memory.get(key) == entry) {
                        write(key, entry);
                    }
                }
            });
        }
    }

    private synchronized void write(String key, Entry entry) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(entry);
        } catch (Exception e) {
            Logger.error(TAG, "write " + key, e);
            // A failed write deletes the partial file, so a later read does not find a
            // half-written entry.
            file(key).delete();
        }
    }

    /**
     * The value stored under key, or null when there is none or it has expired.
     */
    public Object getAsObject(String key) {
        Entry entry = memory.get(key);
        if (entry == null) {
            // A memory miss, as after a restart, falls back to the file.
            entry = read(key);
            if (entry != null) {
                memory.put(key, entry);
            }
        }
        if (entry != null && entry.expired()) {
            remove(key);
            return null;
        }
        return entry == null ? null : entry.value;
    }

    private synchronized Entry read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (Entry) in.readObject();
        } catch (Exception e) {
            Logger.error(TAG, "read " + key, e);
            // An unreadable file is deleted so it is not read and logged again on every lookup.
            file.delete();
            return null;
        }
    }

    public synchronized void remove(String key) {
        memory.remove(key);
        file(key).delete();
    }

    public synchronized void clear() {
        memory.clear();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File file(String key) {
        // The file name is the key's String hashCode in decimal, so it may begin with a minus
        // sign.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
