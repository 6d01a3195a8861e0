package com.ralsadex.person.baidu.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * Passwords go to the server as uppercase hex MD5 with every byte as two digits.
 */
public class Md5UtilsTest {

    @Test
    public void encode_uppercaseHexWithLeadingZeros() {
        // e10adc... holds the byte 0x0a, which must keep its leading zero.
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", Md5Utils.encode("123456"));
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", Md5Utils.encode(""));
    }

    @Test
    public void fileMd5_matchesTextMd5_andEmptyForMissingFile() throws Exception {
        File file = File.createTempFile("md5", ".txt");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write("123456".getBytes("UTF-8"));
        out.close();

        assertEquals(Md5Utils.encode("123456"), Md5Utils.getFileMd5(file.getPath()));
        assertEquals("", Md5Utils.getFileMd5(new File(file.getPath() + ".missing").getPath()));
    }
}
