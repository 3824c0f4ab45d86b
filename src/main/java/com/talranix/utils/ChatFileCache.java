package com.talranix.utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Local copies of chat files sent from this device, keyed by the url the server gave them. */
public class ChatFileCache {
    private static final ChatFileCache instance = new ChatFileCache();
    private final Map<String, File> files = new HashMap<String, File>();

    public static ChatFileCache getInstance() {
        return instance;
    }

    public synchronized void save(String url, File file) {
        // Held in memory only and lost with the process; a second save for the same url replaces
        // the file.
        files.put(url, file);
    }
}
