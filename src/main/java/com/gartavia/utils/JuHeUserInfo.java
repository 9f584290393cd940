/*
 * Holds the JuHe user id in one process-wide instance; it stays null until setJuhe_userid is
 * called, and each later call replaces it.
 */
package com.gartavia.utils;

public class JuHeUserInfo {
    private static final JuHeUserInfo instance = new JuHeUserInfo();

    private String juhe_userid;

    public static JuHeUserInfo getInstance() {
        return instance;
    }

    public String getJuhe_userid() {
        return juhe_userid;
    }

    public void setJuhe_userid(String juhe_userid) {
        this.juhe_userid = juhe_userid;
    }
}
