package com.ralsadex.person.baidu.entity;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * One image part of a multipart upload, sent as a PNG file.
 */
public class FormImage {

    public Bitmap mBitmap;

    public FormImage(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public String getName() {
        return "file";
    }

    public String getFileName() {
        return "avatar.png";
    }

    public String getMime() {
        return "image/png";
    }

    public byte[] getValue() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }
}
