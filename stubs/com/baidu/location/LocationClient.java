package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.NamedPlaces;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the location SDK's client (com.baidu.location.LocationClient), written from the
 * app's calls. It hands the registered listeners the phone's last known location from Android's
 * LocationManager (the newer of the GPS and network providers' fixes; GPS only when the option
 * opens it): after start(), after requestLocation() while started, and every scanSpan ms while
 * started. All callbacks run on the main thread. With no fix (none known, or no permission)
 * nothing is handed out. When the option asks for an address, the city is that of the nearest
 * named place within 50 km (com.baidu.mapapi.search.sug.NamedPlaces, so it matches the cities the
 * suggestion search knows), else the locality android.location.Geocoder gives, else null.
 */
public class LocationClient {

    private static final String TAG = "LocationClient";
    private static final double CITY_RADIUS_M = 50000;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<BDAbstractLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mDeliver = new Runnable() {
        @Override
        public void run() {
            deliver();
        }
    };

    private final Runnable mScan = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            deliver();
            if (mOption.mScanSpan > 0) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(mScan);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mScan);
        mHandler.removeCallbacks(mDeliver);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void requestLocation() {
        if (mStarted) {
            mHandler.post(mDeliver);
        }
    }

    private void deliver() {
        if (!mStarted) {
            return;
        }
        Location fix = lastKnownLocation();
        if (fix == null) {
            return;
        }
        String city = mOption.mIsNeedAddress ? cityOf(fix) : null;
        BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), city);
        for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(mListeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        List<String> providers = new ArrayList<String>();
        if (mOption.mOpenGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        for (String provider : providers) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, "no fix from " + provider + ": " + e);
            }
        }
        return best;
    }

    private String cityOf(Location fix) {
        String city = NamedPlaces.nearestCity(new LatLng(fix.getLatitude(), fix.getLongitude()), CITY_RADIUS_M);
        if (city != null) {
            return city;
        }
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            Log.w(TAG, "city lookup failed: " + e);
        }
        return null;
    }
}
