package com.baidu.location;

/**
 * Stand-in for the location SDK's client settings (com.baidu.location.LocationClientOption),
 * written from the app's calls. openGps lets LocationClient use the GPS provider's fix, needAddress
 * makes it look up the city, and scanSpan (ms) repeats the fix while the client runs (0: only on
 * start and on request). The coordinate type is kept but fixes are always handed out as the phone
 * reports them (see com.baidu.mapapi.utils.CoordinateConverter).
 */
public class LocationClientOption {

    boolean mOpenGps;
    String mCoorType;
    boolean mIsNeedAddress;
    int mScanSpan;

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }
}
