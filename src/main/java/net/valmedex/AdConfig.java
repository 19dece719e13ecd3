/*
 * Settings read from one of the host's option maps.
 */
package net.valmedex;

import java.util.Map;

public class AdConfig {
    private final Map<String, Object> settings;

    public AdConfig(Map<String, Object> settings) {
        this.settings = settings;
    }

    /** "count", as a number or as text; 1 when absent. */
    public int getCount() {
        Object count = settings.get("count");
        return count == null ? 1 : Integer.parseInt(String.valueOf(count).trim());
    }
}
