/*
 * Holds one process-wide logging switch, off until some code sets it.
 */
package app.printer;

public class DebugFlags {
    public static boolean logEnabled = false;
}
