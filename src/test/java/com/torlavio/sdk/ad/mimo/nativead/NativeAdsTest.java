/*
 * Drives native ad formats through BaseActivity's show and hide entry points, then reads the
 * result from the activity window's view tree and from the MARSDK-AD log. slot() writes an ad
 * class and its id list into the SDK params. Each test calls it before the activity is launched or
 * built, so the configuration is in place when the activity starts. Visibility checks use isShown,
 * which turns false once any ancestor is hidden. Timing checks advance the main looper with
 * idleFor, so delays and countdowns run without real waiting.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aa.glass.R;
import com.example.mylib.AppTest;
import com.example.mylib.BaseActivity;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.utils.StoreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest extends AppTest {
    private BaseActivity activity;

    /**
     * Ids are a comma-separated list such as "native_a,native_b"; the banner test shows the first
     * one and then the second.
     */
    private void slot(String slot, String className, String ids) {
        MARSDK.getInstance().getSDKParams().put("ad." + slot + ".class", className);
        MARSDK.getInstance().getSDKParams().put("ad." + slot + ".ids", ids);
    }

    private View view(int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }

    private boolean shown(int id) {
        // A view that was never added counts as not shown, so hidden and absent are treated alike.
        return view(id) != null && view(id).isShown();
    }

    private String text(int id) {
        // Asserting first makes a hidden ad fail here instead of reading text off a view nobody
        // sees.
        assertTrue(shown(id));
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        assertTrue(shown(id));
        view(id).performClick();
        // Idling makes the work posted by the click finish before the next assertion.
        idle();
    }

    /** A shown text view with this text, anywhere on the screen. */
    private static boolean shownText(View view, String text) {
        // Matches by text anywhere in the tree, for labels that have no id to look up.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shownText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean shownText(String text) {
        return shownText(activity.getWindow().getDecorView(), text);
    }

    private static boolean recorded(String line) {
        return logs("MARSDK-AD").contains(line);
    }

    /**
     * Counts exact matches, so a result line logged repeatedly is counted each time.
     */
    private static int count(String tag, String line) {
        int n = 0;
        for (String message : logs(tag)) {
            n += message.equals(line) ? 1 : 0;
        }
        return n;
    }

    private DisplayMetrics screen() {
        return activity.getResources().getDisplayMetrics();
    }

    /**
     * Fills x and then y in screen pixels; index 1 is the top edge.
     */
    private static int[] onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at;
    }

    @Test
    public void nativeBannerShowsAdRecordsCtaClickClosesAndShowsPreloadedAdNext() {
        slot("banner", "NativeBannerAd", "native_a,native_b");
        activity = launch();

        activity.showBannerAd("");
        // One second covers the load before the first show is checked.
        idleFor(1000);
        assertEquals("Glass Native A", text(R.id.mar_banner_title));
        assertEquals("First feed ad of the big native slot.", text(R.id.mar_banner_desc));
        assertEquals("Install", text(R.id.mar_banner_btn));

        click(R.id.mar_banner_btn);
        assertTrue(recorded("record ad [banner] NativeBannerAd click"));
        click(R.id.mar_banner_close);
        assertFalse(shown(R.id.mar_banner_title));

        // Only idle() before this check: the second ad must already be loaded by the time the
        // first one closes.
        activity.showBannerAd("");
        idle();
        assertEquals("Glass Native B", text(R.id.mar_banner_title));
        assertEquals("Details", text(R.id.mar_banner_btn));
    }

    @Test
    public void bigNativeShowsAtBottomRefreshesAfterSixTicksAndHides() {
        activity = launch();

        activity.showNativeBanner("");
        idleFor(1000);
        assertEquals("Glass Native A", text(R.id.mar_paster_title));
        assertFalse(shownText("下载") || shownText("继续"));
        // The ad's outer view is the parent of the paster layout; its size and placement are
        // checked there.
        View ad = (View) view(R.id.mar_paster_layout).getParent();
        // The width is 320 dp rounded to pixels; at density 2.0, 640.5 is truncated to 640.
        assertEquals((int) (320 * screen().density + 0.5f), ad.getWidth());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
        // Top plus height equals the screen height, so the ad touches the bottom edge.
        assertEquals(screen().heightPixels, onScreen(ad)[1] + ad.getHeight());
        assertTrue(logs("MARSDK").contains("onResult result.code:102;msg:1"));

        // At 25 s after the show the title is still A; by 31 s the refresh has swapped in B.
        idleFor(24000);
        assertEquals("Glass Native A", text(R.id.mar_paster_title));
        idleFor(6000);
        assertEquals("Glass Native B", text(R.id.mar_paster_title));

        // showHideNativeBanner and shownativePicHide both hide the ad, and shownativePic brings it
        // back.
        activity.showHideNativeBanner("");
        assertFalse(shown(R.id.mar_paster_title));
        activity.shownativePic("");
        idle();
        assertTrue(shown(R.id.mar_paster_title));
        activity.shownativePicHide("");
        assertFalse(shown(R.id.mar_paster_title));
    }

    @Test
    public void bigNativeLayoutFollowsKeptType() {
        activity = launch();

        // The type is read at show time, so storing it after launch still changes the layout; each
        // type shows only its own button label.
        StoreUtils.putString(activity, "native_big_type", "bigPicDownload");
        activity.showNativeBanner("");
        idleFor(1000);
        assertTrue(shownText("下载"));
        assertFalse(shownText("继续"));

        activity.showHideNativeBanner("");
        StoreUtils.putString(activity, "native_big_type", "bigPicContinue");
        activity.showNativeBanner("");
        idleFor(1000);
        assertTrue(shownText("继续"));
        assertFalse(shownText("下载"));
    }

    @Test
    public void nativeIconShowsAtSetPositionRecordsClickAndCloses() {
        slot("banner", "NativeIconAd", "native_c");
        activity = launch();

        activity.showBannerAd("");
        idleFor(1000);
        View icon = view(R.id.mar_native_icon_layout);
        ViewGroup.MarginLayoutParams at = (ViewGroup.MarginLayoutParams) ((View) icon.getParent()).getLayoutParams();
        // The margins are fractions of the screen, 5% of the width and 30% of the height; on a 320
        // by 480 screen that is 16 and 144 px.
        assertEquals((int) (screen().widthPixels * 0.05), at.leftMargin);
        assertEquals((int) (screen().heightPixels * 0.3), at.topMargin);
        // the close control sits on the icon's top right corner
        View close = view(R.id.mar_native_icon_close);
        assertTrue(close.isShown());
        // Checks only the horizontal position: the close view's left edge lies inside the icon's
        // width.
        assertTrue(onScreen(close)[0] > onScreen(icon)[0] && onScreen(close)[0] < onScreen(icon)[0] + icon.getWidth());

        click(R.id.mar_native_icon_layout);
        assertTrue(recorded("record ad [banner] NativeIconAd click"));
        click(R.id.mar_native_icon_close);
        assertFalse(shown(R.id.mar_native_icon_layout));
    }

    @Test
    public void lucencyShowsAtSetPositionAndComesBackThirtySecondsAfterCloseOrClick() {
        slot("banner", "LucencyNativeAd", "native_a,native_b");
        activity = launch();

        activity.showBannerAd("");
        idleFor(1000);
        ViewGroup.MarginLayoutParams at = (ViewGroup.MarginLayoutParams) ((View) view(R.id.mar_lucency_linlay).getParent()).getLayoutParams();
        // Here the fractions are 70% of the width and 20% of the height.
        assertEquals((int) (screen().widthPixels * 0.7), at.leftMargin);
        assertEquals((int) (screen().heightPixels * 0.2), at.topMargin);

        click(R.id.mar_lucency_close);
        assertFalse(shown(R.id.mar_lucency_lay));
        // 29 s after closing the ad is still gone, and by 30.5 s it is back, so the return delay
        // lies between the two.
        idleFor(29000);
        assertFalse(shown(R.id.mar_lucency_lay));
        idleFor(1500);
        assertTrue(shown(R.id.mar_lucency_lay));

        // A click hides the ad just as closing does and starts the same delay.
        click(R.id.mar_lucency_lay);
        assertTrue(recorded("record ad [banner] LucencyNativeAd click"));
        assertFalse(shown(R.id.mar_lucency_lay));
        idleFor(30500);
        assertTrue(shown(R.id.mar_lucency_lay));
    }

    @Test
    public void lucencyTimerIsHeldWhileActivityIsPaused() {
        slot("banner", "LucencyNativeAd", "native_a");
        // Built by hand so the test can pause and resume through the controller.
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        activity = controller.get();
        idle();

        activity.showBannerAd("");
        idleFor(1000);
        click(R.id.mar_lucency_close);
        // 10 s of the delay pass before the pause; the 60 s spent paused must not bring the ad
        // back.
        idleFor(10000);
        controller.pause();
        idleFor(60000);
        assertFalse(shown(R.id.mar_lucency_lay));
        controller.resume();
        // After the resume, 30.5 s is enough for the delay to run out.
        idleFor(30500);
        assertTrue(shown(R.id.mar_lucency_lay));
    }

    @Test
    public void nativeIntersShowsRecordsButtonClickAndCloseSends101() {
        slot("inters", "NativeIntersAd", "native_a");
        activity = launch();

        activity.showIntersAd("");
        idleFor(1000);
        assertEquals("Glass Native A", text(R.id.mar_inters_title));
        assertEquals("First feed ad of the big native slot.", text(R.id.mar_inters_desc));
        // The default layout when the random-style switch is off.
        assertEquals("more", style());

        click(R.id.mar_inters_click_btn);
        assertTrue(recorded("record ad [inters] NativeIntersAd click"));
        assertFalse(shown(R.id.mar_inters_title));

        activity.showIntersAd("");
        idleFor(1000);
        // Counted before the close, so only the single result sent by closing is measured.
        int results = count("MARSDK", "onResult result.code:101;msg:0");
        click(R.id.mar_inters_close);
        assertFalse(shown(R.id.mar_inters_title));
        assertEquals(results + 1, count("MARSDK", "onResult result.code:101;msg:0"));
    }

    /** Which of the three interstitial layouts is shown. */
    private String style() {
        // Tells the layouts apart by structure: a first child that is not a FrameLayout means the
        // red-stripe layout, and otherwise a plain ColorDrawable background marks "more" and
        // anything else the yellow-edge layout.
        ViewGroup card = (ViewGroup) view(R.id.mar_inters_layout);
        if (!(card.getChildAt(0) instanceof FrameLayout)) {
            return "red stripe";
        }
        return card.getBackground() instanceof ColorDrawable ? "more" : "yellow edge";
    }

    @Test
    public void nativeIntersRandomStyleSwitchShowsAllThreeStyles() {
        slot("inters", "NativeIntersAd", "native_a");
        activity = launch();
        // Stored after launch; the tests depend on showIntersAd reading it on each show.
        StoreUtils.putString(activity, "native_inters_random_style", "true");

        Set<String> styles = new HashSet<String>();
        // Up to 40 shows, stopping as soon as all three layouts have appeared; each one is closed
        // before the next show.
        for (int i = 0; i < 40 && styles.size() < 3; i++) {
            activity.showIntersAd("");
            idleFor(400);
            styles.add(style());
            click(R.id.mar_inters_close);
        }
        assertEquals(3, styles.size());
    }

    @Test
    public void splashShowsAppCountsDownHidesAfterFiveSecondsOrOnSkip() {
        // The splash class sits in the interstitial slot, so showIntersAd brings it up.
        slot("inters", "MimoSplashAd", "native_a");
        activity = launch();

        activity.showIntersAd("");
        idleFor(400);
        assertEquals("Glass Native A", text(R.id.mar_splash_title));
        assertEquals("Glass", text(R.id.mar_splash_name));
        assertEquals("1.0", text(R.id.mar_splash_version));
        // The icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.mar_app_icon, shadowOf(view(R.id.mar_splash_icon).getBackground()).getCreatedFromResId());
        // The countdown shows 5 at 0.4 s and drops by one each second; it reads 1 at 5.2 s, and
        // the splash is gone by 5.4 s.
        assertEquals("跳过 5s", text(R.id.mar_splash_close));
        idleFor(1000);
        assertEquals("跳过 4s", text(R.id.mar_splash_close));
        idleFor(3800);
        assertEquals("跳过 1s", text(R.id.mar_splash_close));
        idleFor(200);
        assertFalse(shown(R.id.mar_splash_title));

        activity.showIntersAd("");
        idleFor(1500);
        click(R.id.mar_splash_close);
        assertFalse(shown(R.id.mar_splash_title));
        // the skipped splash's countdown must not cut the next one short
        activity.showIntersAd("");
        // 4.5 s is still within the new splash's 5 s countdown.
        idleFor(4500);
        assertTrue(shown(R.id.mar_splash_title));

        // The call-to-action click records a click and closes the splash.
        click(R.id.mar_splash_btn);
        assertTrue(recorded("record ad [inters] MimoSplashAd click"));
        assertFalse(shown(R.id.mar_splash_title));
    }
}
