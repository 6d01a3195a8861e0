package com.baidu.lbsapi.panoramaview;

/**
 * Stand-in for the street-view SDK's panorama lookup answer (returned by
 * PanoramaRequest.getPanoramaInfoByLatLon), written from the app's calls. This build has no
 * street-view imagery, so no point has a street panorama.
 */
public class PanoramaInfo {

    PanoramaInfo() {
    }

    public boolean hasStreetPano() {
        return false;
    }
}
