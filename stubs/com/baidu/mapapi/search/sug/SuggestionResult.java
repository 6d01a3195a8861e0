package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's place-suggestion result (com.baidu.mapapi.search.sug.SuggestionResult),
 * written from the app's calls: the matching places, each with its name (key), city, district and
 * position (pt). An empty list comes with error RESULT_NOT_FOUND.
 */
public class SuggestionResult extends SearchResult {

    private final List<SuggestionInfo> mSuggestions;

    SuggestionResult(List<SuggestionInfo> suggestions) {
        mSuggestions = new ArrayList<SuggestionInfo>(suggestions);
        error = suggestions.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return mSuggestions;
    }

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;
    }
}
