package com.gartavia;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.File;

/**
 * An activity whose assets are src/test/assets (packed by the build into target/test-settings.ap_):
 * channel_config.xml without Channel_WanNeng_APPSecret, juhe_config.xml with JuHe_AD_GID -1.
 */
public class OtherSettingsActivity extends Activity {
    private AssetManager assets;

    @Override
    public AssetManager getAssets() {
        // Built once per activity and then reused. The relative path resolves against the working
        // directory, so tests must start from the module root.
        if (assets == null) {
            assets = new AssetManager();
            assets.addAssetPath(new File("target/test-settings.ap_").getAbsolutePath());
        }
        return assets;
    }
}
