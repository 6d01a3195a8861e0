package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the map SDK's geocoding result (com.baidu.mapapi.search.geocode.GeoCodeResult),
 * written from the app's calls, where it is only a parameter type.
 */
public class GeoCodeResult extends SearchResult {
}
