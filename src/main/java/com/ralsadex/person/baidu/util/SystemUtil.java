package com.ralsadex.person.baidu.util;

public class SystemUtil {

    /**
     * Hex text to binary digits without leading zeros, e.g. "7f" gives "1111111".
     */
    public static String HToB(String hex) {
        return Integer.toBinaryString(Integer.parseInt(hex.trim(), 16));
    }

    /**
     * Binary digits to hex text without leading zeros, e.g. "01111111" gives "7f".
     */
    public static String BToH(String bits) {
        return Integer.toHexString(Integer.parseInt(bits.trim(), 2));
    }
}
