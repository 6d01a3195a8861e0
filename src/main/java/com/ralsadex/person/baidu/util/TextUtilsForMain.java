package com.ralsadex.person.baidu.util;

import android.support.annotation.Nullable;

public class TextUtilsForMain {
    /**
     * Returns true if the string is null, 0-length or equal to "null".
     *
     * @param str the string to be examined
     * @return true if str is null, zero length or "null"
     */
    public static boolean isEmpty(@Nullable CharSequence str) {
        // String.equals matches only a String equal to "null". A StringBuilder holding "null" does
        // not count as empty.
        if (str == null || str.length() == 0 || "null".equals(str))
            return true;
        else
            return false;
    }
}
