/*
 * Checks JuHeXmlTools.readXmlMsg with the Robolectric application as context: a key that exists in
 * channel_config.xml gives its text, while an absent key or an absent file gives null rather than
 * an exception.
 */
package com.gartavia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JuHeXmlToolsTest {
    @Test
    public void readsSettingsFromAssetsAndNullWhereMissing() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("1001", JuHeXmlTools.readXmlMsg(context, "channel_config.xml", "Channel_WanNeng_ChannelId"));
        assertNull(JuHeXmlTools.readXmlMsg(context, "channel_config.xml", "Channel_WanNeng_Nothing"));
        // The key is one that channel_config.xml does hold, so the null here comes from the
        // missing file alone.
        assertNull(JuHeXmlTools.readXmlMsg(context, "nothing.xml", "Channel_WanNeng_ChannelId"));
    }
}
