/*
 * One static switch for the whole JVM, set through API.setDebug. debug() tags each line with its
 * level and the caller's simple class name, e.g. [1 PackageHandler] GET ...; the level is only
 * printed, never compared.
 */
package edu.uiuc.ncsa.swamp.util;

/**
 * Debug output: debug() prints only while debugging is on, error() always.
 */
public class DebugUtil {
    private static boolean debugging;

    public static void setDebugging(boolean debugging) {
        DebugUtil.debugging = debugging;
    }

    public static void debug(int level, Object caller, String msg) {
        if (debugging) {
            System.out.println("[" + level + " " + caller.getClass().getSimpleName() + "] " + msg);
        }
    }

    public static void error(Object caller, String msg, Throwable t) {
        System.err.println("[error " + caller.getClass().getSimpleName() + "] " + msg);
        t.printStackTrace();
    }
}
