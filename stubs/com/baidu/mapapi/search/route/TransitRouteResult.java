package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the map SDK's transit route result (com.baidu.mapapi.search.route.TransitRouteResult),
 * written from the app's calls, where it is only a parameter type (the app only plans driving
 * routes).
 */
public class TransitRouteResult extends SearchResult {
}
