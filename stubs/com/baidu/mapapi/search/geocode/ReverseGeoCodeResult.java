package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the map SDK's reverse-geocoding result (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult),
 * written from the app's calls: the outcome (error) and the address parts (getAddressDetail().city).
 * The app never starts a reverse-geocoding search, so none is made here.
 */
public class ReverseGeoCodeResult extends SearchResult {

    private AddressComponent mAddressDetail;

    public AddressComponent getAddressDetail() {
        return mAddressDetail;
    }

    public static class AddressComponent {
        public String city;
    }
}
