package com.dalvavik.sosialbispoint.util;

public class APIEndpoint {
    private static final String DIR = "http://api.example/api";
    public static final String USER_SIGNUP = DIR + "/signup1";
    public static final String REG_VENDOR = DIR + "/signup";

    public static final String ALL_CAT = DIR + "/categoryshow";
    public static final String ALL_SUB_CAT = DIR + "/subcategoryshow";

    public static final String GET_VENDOR = DIR + "/category/";
    public static final String SUB_CAT = DIR + "/subcategory";
    public static final String RATING = DIR + "/rating";
    public static final String BANNER_LIST = DIR+"/bannerList";
}
