package com.ralsadex.person.baidu.custom.circleimagecropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Starts {@link CropImageActivity} for an image:
 * {@code new Crop(source).output(target).setCropType(true).start(activity)}. The result arrives
 * in the activity's onActivityResult with {@link #REQUEST_CROP}.
 */
public class Crop {
    public static final int REQUEST_CROP = 6709;
    static final String EXTRA_CIRCLE = "circle";

    private final Intent cropIntent;

    public Crop(Uri source) {
        cropIntent = new Intent();
        cropIntent.setData(source);
    }

    public Crop output(Uri output) {
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    /**
     * @param circle true: the square is cut to a circle with transparent corners
     */
    public Crop setCropType(boolean circle) {
        cropIntent.putExtra(EXTRA_CIRCLE, circle);
        return this;
    }

    public void start(Activity activity) {
        cropIntent.setClass(activity, CropImageActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }
}
