package com.gartavia.utils;

public class JuHeConstants {
    // kinds of role data a game submits
    public static final String JUHE_DATA_CREATE_ROLE = "juhe_data_create_role";
    public static final String JUHE_DATA_ROLE_LEVELUP = "juhe_data_role_levelup";
    public static final String JUHE_DATA_ROLE_LOGIN = "juhe_data_role_login";

    // the JuHe ad server: requests are signed with SHA-256 of data + secret
    public static final String SJJH_NEW_AD_API_SECRET = "juhe_new_ad_api_secret";
    public static String SJJH_NEW_AD_SERVER_URL = "https://ad.gameportal.example/newad/";
}
