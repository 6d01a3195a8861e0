package com.baidu.mapapi.search.sug;

/**
 * Stand-in for the map SDK's place-suggestion callback (com.baidu.mapapi.search.sug.OnGetSuggestionResultListener),
 * written from the app's calls. SuggestionSearch calls it on the main thread.
 */
public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}
