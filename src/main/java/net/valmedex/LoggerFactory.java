/*
 * Hands out the Logger for a tag.
 */
package net.valmedex;

public final class LoggerFactory {
    private LoggerFactory() {
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }
}
