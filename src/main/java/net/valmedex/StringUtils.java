/*
 * Static null-or-empty string check; the private constructor stops instances.
 */
package net.valmedex;

public final class StringUtils {
    private StringUtils() {
    }

    /** Null or "". */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
