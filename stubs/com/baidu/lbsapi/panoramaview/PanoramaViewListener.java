package com.baidu.lbsapi.panoramaview;

/**
 * Stand-in for the street-view SDK's view callback (com.baidu.lbsapi.panoramaview.PanoramaViewListener),
 * written from the app's calls. The stand-in PanoramaView only ever calls onLoadPanoramaError.
 */
public interface PanoramaViewListener {

    void onLoadPanoramaBegin();

    void onLoadPanoramaEnd(String json);

    void onLoadPanoramaError(String error);

    void onCustomMarkerClick(String key);

    void onDescriptionLoadEnd(String json);

    void onMessage(String id, int value);

    void onMoveEnd();

    void onMoveStart();
}
