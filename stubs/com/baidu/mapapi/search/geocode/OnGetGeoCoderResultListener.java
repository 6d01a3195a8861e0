package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the map SDK's geocoding callback (com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener),
 * written from the app's calls. The app implements it but never starts a geocoding search.
 */
public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
