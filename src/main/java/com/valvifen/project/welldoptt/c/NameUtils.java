/*
 * Builds name parts: four random lowercase letters, each 97 ('a') plus an offset of 0 to 25, and
 * the current local time as a string.
 */
package com.valvifen.project.welldoptt.c;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NameUtils {
    public static String randomLetters() {
        String ret = "";

        for(int i = 0; i < 4; ++i) {
            ret += (char)(97 + (Math.random() * 26));
        }

        return ret;
    }

    public static String formatTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss").format(new Date());
    }
}
