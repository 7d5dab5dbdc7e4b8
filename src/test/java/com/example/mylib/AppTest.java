/*
 * Gives Robolectric tests a launched activity, control over the main looper, and the messages
 * logged under one tag. After each test it empties the singletons' instance fields and three
 * static fields of BaseActivity by reflection.
 */
package com.example.mylib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does (GameApplication, then the launcher BaseActivity) and clears the
 * SDK's singletons after each test, so that the next one starts a fresh app.
 */
public abstract class AppTest {
    /**
     * Each listed class must declare a static field named instance; if one is renamed, clearApp
     * throws NoSuchFieldException and the test fails.
     */
    private static final String[] SINGLETONS = {"com.torlavio.sdk.MARSDK",
            "com.torlavio.sdk.platform.MARPlatform", "com.torlavio.sdk.gg.MARGgPlatform",
            "com.torlavio.sdk.gg.control.MggControl", "com.torlavio.sdk.plugin.MARAction",
            "com.torlavio.sdk.plugin.MARTool", "com.torlavio.sdk.base.PluginFactory",
            "com.torlavio.backend.GameBackend"};

    protected BaseActivity launch() {
        // setup drives the activity through create, start and resume. idle then runs what was
        // posted to the main looper but not yet due, so the 5 s ad tick still needs idleFor.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the looper clock and runs the delayed posts that fall due; for example,
     * idleFor(5000) after launch runs the first ad tick.
     */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @After
    public void clearApp() throws Exception {
        for (String name : SINGLETONS) {
            setStatic(Class.forName(name), "instance", null);
        }
        // BaseActivity's statics outlive a test, so they are reset along with the singletons.
        setStatic(BaseActivity.class, "GroupDataStr", "");
        setStatic(BaseActivity.class, "toast", null);
        setStatic(BaseActivity.class, "oldMsg", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
