/*
 * Holds the server endpoint URLs as constants, each built at class load by appending a fixed path
 * to one base address that a system property can override.
 */
package com.dalvavik.sosialbispoint.util;

public class APIEndpoint {
    // the server's address, set by the system property "sosialbispoint.api" where it is not api.example
    private static final String DIR = System.getProperty("sosialbispoint.api", "http://api.example/api");
    public static final String USER_SIGNUP = DIR + "/signup1";
    public static final String REG_VENDOR = DIR + "/signup";

    public static final String ALL_CAT = DIR + "/categoryshow";
    public static final String ALL_SUB_CAT = DIR + "/subcategoryshow";

    /**
     * Unlike the other endpoints this one ends in a slash, so a value appended to it lands as the
     * next path segment with no separator needed.
     */
    public static final String GET_VENDOR = DIR + "/category/";
    public static final String SUB_CAT = DIR + "/subcategory";
    public static final String RATING = DIR + "/rating";
    public static final String BANNER_LIST = DIR+"/bannerList";
}
