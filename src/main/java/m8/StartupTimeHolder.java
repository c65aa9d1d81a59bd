package m8;

/**
 * When the process started (set by MCZeusSDKInitProvider).
 */
public class StartupTimeHolder {
    public static long startTime;
}
