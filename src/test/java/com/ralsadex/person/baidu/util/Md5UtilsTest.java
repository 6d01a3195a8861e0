package com.ralsadex.person.baidu.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Passwords go to the server as uppercase hex MD5 with every byte as two digits.
 */
public class Md5UtilsTest {

    @Test
    public void encode_uppercaseHexWithLeadingZeros() {
        // e10adc... holds the byte 0x0a, which must keep its leading zero.
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", Md5Utils.encode("123456"));
    }
}
