package util;

public class StringUtils {
    /** Null, empty and blank text all count as empty. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
