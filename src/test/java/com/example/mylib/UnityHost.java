/*
 * Reads the steps file line by line and runs each step against the launched BaseActivity. After
 * each step it lets the main looper settle, then prints what changed since the previous step.
 * Three fields carry state between steps: the counts of log entries and toasts already printed,
 * and the last dialog seen, which is also where tap looks first.
 */
package com.example.mylib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * The start: launches the app and plays the Unity game's part from a steps file (-Dsteps=FILE).
 * A line is "&lt;BaseActivity method&gt; [argument]", "wait &lt;seconds&gt;" or "tap &lt;text or id
 * name&gt;"; after each step it prints what the step caused.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost extends AppTest {
    private static final List<String> TAGS = Arrays.asList("Unity", "MARSDK", "MARSDK-AD", "Metad");

    private BaseActivity activity;
    /**
     * Number of log entries already reported; report prints only the entries past it.
     */
    private int logCount;
    private int toastCount;
    /**
     * Last dialog printed by report; while it is showing, tap searches it before the activity
     * window.
     */
    private Dialog dialog;

    @Test
    public void play() throws Exception {
        activity = launch();
        System.out.println("> start");
        report();
        // After trimming, blank lines and lines starting with # are skipped.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("steps")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Splits at the first run of whitespace only, so the argument may itself contain
            // spaces; "ShowToast hello there" gives the name and "hello there".
            String[] parts = line.split("\\s+", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            if (parts[0].equals("wait")) {
                // Seconds may have a fraction: "wait 1.5" idles for 1500 ms.
                idleFor((long) (Double.parseDouble(arg) * 1000));
            } else if (parts[0].equals("tap")) {
                // An open dialog is searched first, so a label that also appears on the activity
                // beneath it resolves to the dialog's view.
                View view = find(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null, arg);
                if (view == null) {
                    view = find(activity.getWindow().getDecorView(), arg);
                }
                if (view == null) {
                    System.out.println("  no visible view: " + arg);
                } else {
                    view.performClick();
                }
            } else {
                call(parts[0], arg);
            }
            idle();
            report();
        }
    }

    private void call(String name, String arg) throws Exception {
        // getMethods also lists inherited public methods; keeping only those declared by
        // BaseActivity keeps Activity framework methods out of reach. The first name match wins. A
        // method with no parameters is called without the argument, and any other gets the
        // argument string as its single parameter.
        for (Method method : BaseActivity.class.getMethods()) {
            if (method.getName().equals(name) && method.getDeclaringClass() == BaseActivity.class) {
                Object result = method.getParameterTypes().length == 0 ? method.invoke(activity) : method.invoke(activity, arg);
                if (method.getReturnType() != void.class) {
                    System.out.println("  returned: " + result);
                }
                return;
            }
        }
        System.out.println("  no such method: " + name);
    }

    /**
     * A shown view whose text or id name is the given one.
     */
    private View find(View view, String key) {
        // A hidden view prunes its whole subtree.
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view instanceof TextView && key.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // An id of 0 or below means the view has no id, so it is skipped before the resource name
        // is looked up.
        if (view.getId() > 0 && key.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are walked last to first, so a view drawn on top is found before the ones
            // beneath it.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            // The lookup throws for an id with no resource entry; null then counts as no match.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private void report() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        // subList from logCount prints only the entries added since the last report, filtered to
        // TAGS.
        for (ShadowLog.LogItem item : items.subList(logCount, items.size())) {
            if (TAGS.contains(item.tag)) {
                System.out.println("  [" + item.tag + "] " + item.msg);
            }
        }
        logCount = items.size();
        List<android.widget.Toast> toasts = shadowOf(activity.getApplication()).getShownToasts();
        // Several new toasts in one step still print only the latest text.
        if (toasts.size() > toastCount) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        toastCount = toasts.size();
        Dialog latest = ShadowDialog.getLatestDialog();
        // A dialog is printed once, when it first becomes the latest, and from then on it is the
        // tap target.
        if (latest != null && latest != dialog) {
            dialog = latest;
            System.out.println("  dialog: " + texts(latest.getWindow().getDecorView()));
        }
        Intent started;
        // Drains the started-intent queue, so each intent is printed once.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("  started: " + started);
        }
    }

    /**
     * Collects the text of every TextView under the view, in child order, each in brackets; a
     * title and a button give "[Title][OK]".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "]";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
