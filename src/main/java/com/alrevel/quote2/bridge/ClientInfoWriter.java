package com.alrevel.quote2.bridge;

import java.io.IOException;
import java.io.OutputStream;

/** Writes the app's client-info (login) message to the quote connection. */
public interface ClientInfoWriter {
    /**
     * Must write whole frames, a 4-byte length and a message, like the rest of the stream.
     */
    void write(OutputStream output) throws IOException;
}
