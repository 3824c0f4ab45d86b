package mobi.brisatia.mobile.parser;

/** A JSON text or value that JsonUtils could not read. */
public class JSONParserException extends RuntimeException {
    /**
     * Unchecked, so JsonUtils callers need not declare it. The message holds the key, the text or
     * the class that failed.
     */
    public JSONParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
