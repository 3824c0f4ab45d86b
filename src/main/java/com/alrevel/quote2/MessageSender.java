package com.alrevel.quote2;

import com.alrevel.common.utils.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the quote requests queued since the last flush and writes them, in order, to the
 * connection's stream on one background thread.
 */
public class MessageSender {
    private static final String TAG = "MessageSender";

    /** Writes one or more framed messages into the connection's stream. */
    public interface RequestWriter {
        void write(OutputStream os) throws IOException;
    }

    private final List<RequestWriter> pending = new ArrayList<>();
    /**
     * A single thread writes batches in the order flush was called, and never on the caller's
     * thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public synchronized void add(RequestWriter writer) {
        pending.add(writer);
    }

    /** Writes the queued requests to os; with no open stream they are dropped (each page re-subscribes on connect). */
    public synchronized void flush(final OutputStream os) {
        // Copied and cleared under the lock, so requests added during a write go to the next
        // flush.
        final List<RequestWriter> batch = new ArrayList<>(pending);
        pending.clear();
        // The queue is emptied even when nothing is scheduled.
        if (os == null || batch.isEmpty()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (RequestWriter writer : batch) {
                        writer.write(os);
                    }
                    os.flush();
                } catch (IOException e) {
                    Logger.e(TAG, "write failed " + e.getMessage());
                }
            }
        });
    }
}
