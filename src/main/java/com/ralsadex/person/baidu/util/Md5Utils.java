/*
 * Computes MD5 digests as 32-character uppercase hex strings, either for a file's contents or for
 * a string's bytes. Both methods print failures and return an empty string instead of throwing.
 */
package com.ralsadex.person.baidu.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    /**
     * 获取文件的MD5值
     */
    public static String getFileMd5(String filePath) {
        StringBuilder builder = new StringBuilder();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("md5");
            try (FileInputStream fileInputStream = new FileInputStream(new File(filePath))) {

                // The file is fed to the digest in 10 KiB chunks, so a file of any size needs only
                // this buffer.
                byte[] buffer = new byte[1024 * 10];
                int len = fileInputStream.read(buffer);
                while (len != -1) {
                    messageDigest.update(buffer, 0, len);
                    len = fileInputStream.read(buffer);
                }
            }
            byte[] digest = messageDigest.digest();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, and one-digit results get a leading
                // zero; byte 0x0A becomes "a", then "0a", and finally "0A".
                String str = Integer.toHexString(b & 0xff);
                if (str.length() == 1) {
                    str = "0" + str;
                }
                builder.append(str);
            }


        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (builder + "").toUpperCase();
    }

    public static String encode(String st) {

        String depwd = "";
        try {
            //获取加密算法，md5算法
            MessageDigest messageDigest = MessageDigest.getInstance("md5");

            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            byte[] bytes = messageDigest.digest(st.getBytes());
            //16进制转换
            for (byte b : bytes) {
                //字节是8位的
                String str = Integer.toHexString(b & 0xff);
                if (str.length() == 1) {
                    str = "0" + str;
                }
                depwd += str;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return depwd.toUpperCase();
    }
}
