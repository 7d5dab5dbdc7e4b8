package com.torlavio.sdk.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.example.mylib.AppTest;
import com.torlavio.sdk.MARSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginFactoryTest extends AppTest {

    @Test
    public void pluginIsNullUnlessNamed() {
        // No "plugin.14" parameter is set, so no plugin is made.
        assertNull(PluginFactory.getInstance().initPlugin(14));
    }

    @Test
    public void namedPluginIsMadeOnce() {
        MARSDK.getInstance().getSDKParams().put("plugin.7", "java.util.ArrayList");
        Object plugin = PluginFactory.getInstance().initPlugin(7);
        assertNotNull(plugin);
        // The same number gives the same instance back.
        assertSame(plugin, PluginFactory.getInstance().initPlugin(7));
    }
}
