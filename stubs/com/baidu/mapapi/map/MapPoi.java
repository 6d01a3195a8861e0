package com.baidu.mapapi.map;

/**
 * Stand-in for the map SDK's tapped point of interest (com.baidu.mapapi.map.MapPoi), written from
 * the app's calls, where it is only a parameter type. The stand-in map shows no points of
 * interest, so none is ever handed out.
 */
public final class MapPoi {

    private MapPoi() {
    }
}
