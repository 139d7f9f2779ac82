package com.sun.estore.util;

/**
 * The shop's diagnostic output.
 */
public class Debug {

    /**
     * Output goes to standard output, not standard error, with no prefix or level.
     */
    public static void println(String msg) {
	System.out.println(msg);
    }
}
