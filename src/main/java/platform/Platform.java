/*
 * Wraps a key-value config map for lookups and supplies the device's current time-zone offset
 * through its nested settings object.
 */
package platform;

import java.util.Map;
import java.util.TimeZone;

/**
 * The conversation's settings: the screen's config over the server's, and the device's time zone.
 */
public class Platform {
    private final Map<String, Object> config;
    private final Settings settings = new Settings();

    public Platform(Map<String, Object> config) {
        this.config = config;
    }

    public Settings getSettings() {
        return settings;
    }

    public Object get(String key) {
        return config.get(key);
    }

    public boolean getBoolean(String key) {
        Object value = config.get(key);
        // A missing key gives false; otherwise the value's string form is parsed, so Boolean.TRUE
        // and "TRUE" give true while "yes" or 1 give false.
        return value != null && Boolean.parseBoolean(value.toString());
    }

    public static class Settings {
        public long getTimeZoneOffsetMs() {
            return TimeZone.getDefault().getOffset(System.currentTimeMillis());
        }
    }
}
