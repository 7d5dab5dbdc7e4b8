/*
 * Holds millisecond constants and a check of whether more than a given span separates now from a
 * timestamp.
 */
package sdk.util;

public final class TimeUtils {

    public static int ONE_SECOND = 1000;
    public static int ONE_MINUTE = 60 * 1000;
    public static int ONE_HOUR = 60 * ONE_MINUTE;
    public static int ONE_DAY = 24 * ONE_HOUR;

    public static boolean isTimeout(long callTimestamp, long timeout) {
        // Math.abs makes a future timestamp count too: now 10000, call 15000, timeout 3000 gives
        // true.
        return Math.abs(System.currentTimeMillis() - callTimestamp) > timeout;
    }

}
