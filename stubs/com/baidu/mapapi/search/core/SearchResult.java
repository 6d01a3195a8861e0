package com.baidu.mapapi.search.core;

/**
 * Stand-in for the map SDK's search result base (com.baidu.mapapi.search.core.SearchResult),
 * written from the app's calls: the outcome of a search in the public field error.
 */
public class SearchResult {

    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR,
        /** The search ran but found nothing (no place matched, no route between the points). */
        RESULT_NOT_FOUND
    }
}
