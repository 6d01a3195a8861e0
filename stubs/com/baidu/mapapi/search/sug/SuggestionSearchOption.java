package com.baidu.mapapi.search.sug;

/**
 * Stand-in for the map SDK's place-suggestion request (com.baidu.mapapi.search.sug.SuggestionSearchOption),
 * written from the app's calls: the typed keyword and the city to search in.
 */
public class SuggestionSearchOption {

    String mKeyword;
    String mCity;

    public SuggestionSearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        mCity = city;
        return this;
    }
}
