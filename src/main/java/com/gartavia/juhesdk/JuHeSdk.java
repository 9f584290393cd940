package com.gartavia.juhesdk;

public class JuHeSdk {
    private static final JuHeSdk instance = new JuHeSdk();

    // the JuHe layer's age-rating notice; hidden while a channel's own login is up
    private boolean ageFitViewShown = true;

    public static JuHeSdk getInstance() {
        return instance;
    }

    public void hideJuHeAgeFitView() {
        ageFitViewShown = false;
    }

    public void showJuHeAgeFitView() {
        ageFitViewShown = true;
    }
}
