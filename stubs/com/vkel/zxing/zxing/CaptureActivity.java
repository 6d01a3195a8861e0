/*
 * Stand-in for com.vkel.zxing.zxing.CaptureActivity (a zxing-based barcode scanner screen). It shows
 * the camera preview, decodes preview frames with zxing core and returns the text as result code 1
 * with the extra "SCAN_CODE_VALUE". Back returns RESULT_CANCELED. Without a camera it just stays open.
 */
package com.vkel.zxing.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final int REQUEST_CAMERA = 1;

    private final MultiFormatReader mReader = new MultiFormatReader();
    private final ExecutorService mDecoder = Executors.newSingleThreadExecutor();
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private boolean mResumed;
    private volatile boolean mDecoding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        surfaceView.getHolder().addCallback(this);
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        openCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        openCamera();
    }

    @Override
    protected void onPause() {
        mResumed = false;
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mDecoder.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        closeCamera();
    }

    /** Opens the back camera once the screen is resumed, the surface exists and access is granted. */
    private void openCamera() {
        if (mCamera != null || !mResumed || mHolder == null || Camera.getNumberOfCameras() == 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            mCamera = Camera.open(0);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            int degrees = 0;
            switch (getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
            }
            mCamera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            // No usable camera: the screen stays open until back is pressed.
            e.printStackTrace();
            closeCamera();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (mDecoding || data == null) {
            return;
        }
        mDecoding = true;
        final Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        mDecoder.execute(new Runnable() {
            @Override
            public void run() {
                // NV21: the first width * height bytes are the luminance plane. A portrait screen
                // sees it turned by 90 degrees, which matters for 1D barcodes, so both are tried.
                Result result = decode(data, width, height);
                if (result == null) {
                    byte[] rotated = new byte[width * height];
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            rotated[x * height + height - 1 - y] = data[y * width + x];
                        }
                    }
                    result = decode(rotated, height, width);
                }
                if (result == null) {
                    mDecoding = false;
                    return;
                }
                final String text = result.getText();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("SCAN_CODE_VALUE", text);
                        setResult(1, intent);
                        finish();
                    }
                });
            }
        });
    }

    private Result decode(byte[] yuv, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
            return mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            mReader.reset();
        }
    }
}
