package com.velretia.sdk;

public class HIOSDK {
    private static final HIOSDK instance = new HIOSDK();

    // handed in by the game; asked for the OAID when none is kept yet
    public OaidListener oaidListener;

    public static HIOSDK getInstance() {
        return instance;
    }

    public interface OaidListener {
        String getOAID();
    }
}
