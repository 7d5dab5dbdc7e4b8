/*
 * The first half shows ads through the activity and checks the Unity result messages, the dialogs
 * and the banner placement. The second half calls the base ad class's methods directly on Probe
 * and checks which loads and shows the base class starts. Probe overrides only doLoad and doShow
 * and notes each call. onLoad, onShow and onHide are called by hand to play the answers an ad
 * network would give. The dialog helpers take the latest dialog and tap views by their visible
 * text.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.mylib.AppTest;
import com.example.mylib.BaseActivity;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.ad.mimo.MimoBaseAd;
import com.torlavio.sdk.gg.MARGgPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Template ads driven through BaseActivity as the Unity game calls it, then the load/show rules
 * of MimoBaseAd they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateAdsTest extends AppTest {
    /**
     * Reward request for showRewardAd; %d is the video id.
     */
    private static final String VIDEO = "{\"videoType\":\"revive\",\"videoId\":%d,\"itemDesc\":\"revive\",\"um_Str\":\"\",\"result\":0}";
    /**
     * Expected Unity reply: the first %d is the result (1 rewarded, 0 not) and the second is the
     * video id; format(RESULT, 0, 2) is the skipped second video.
     */
    private static final String RESULT = "Canvas.VideoResult({\"itemDesc\":\"revive\",\"result\":%d,\"um_Str\":\"\",\"videoId\":%d,\"videoType\":\"revive\"})";
    private static final String CLOSE = "关闭";
    /** Longer than the stand-in's load delay. */
    private static final long LOAD = 400;

    @Test
    public void rewardVideoPlayedToTheEndRewardsAndSkippedDoesNot() {
        BaseActivity activity = launch();
        activity.showRewardAd(String.format(VIDEO, 1));
        idleFor(LOAD);
        Dialog video = shownDialog();
        // Watching for 15 s counts as played to the end; the second video, closed at 5 s, earns
        // result 0.
        idleFor(15000);
        tap(video, CLOSE);
        assertFalse(video.isShowing());

        activity.showRewardAd(String.format(VIDEO, 2));
        idleFor(5000);
        tap(shownDialog(), CLOSE);

        List<String> results = new ArrayList<String>();
        for (String line : logs("Unity")) {
            if (line.startsWith("Canvas.VideoResult")) {
                results.add(line);
            }
        }
        // Only VideoResult lines are compared, in the order the two videos closed.
        assertEquals(Arrays.asList(String.format(RESULT, 1, 1), String.format(RESULT, 0, 2)), results);
    }

    @Test
    public void noVideoSlotShowsNothing() {
        // Without a video class the show request does nothing: no dialog, the video flag stays
        // off, and no result goes to Unity.
        MARSDK.getInstance().getSDKParams().remove("ad.video.class");
        BaseActivity activity = launch();
        activity.showRewardAd(String.format(VIDEO, 1));
        idleFor(16000);

        assertFalse(MARGgPlatform.getInstance().getVideoFlag());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(logs("Unity").toString().contains("VideoResult"));
    }

    @Test
    public void bannerShowsAtTheEdgeRecordsClicksAndHides() {
        BaseActivity activity = launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        activity.showBannerAd("");
        idleFor(LOAD);
        View title = find(content, "Glass Banner A");
        // The banner container is two levels above the title and a direct child of the content
        // view.
        View container = (View) title.getParent().getParent();
        assertTrue(title.isShown());
        assertEquals(content, container.getParent());
        // The vertical mask drops the horizontal bits, so only top or bottom is compared.
        assertEquals(Gravity.BOTTOM, gravity(container) & Gravity.VERTICAL_GRAVITY_MASK);
        title.performClick();
        assertTrue(logs("MARSDK-AD").contains("record ad [banner] BannerAd click"));
        find(content, CLOSE).performClick();
        assertFalse(container.isShown());

        // Position argument 1 places the banner at the top instead; it is loaded again after the
        // close.
        MARGgPlatform.getInstance().showBanner(1);
        idleFor(LOAD);
        title = find(content, "Glass Banner A");
        container = (View) title.getParent().getParent();
        assertTrue(title.isShown());
        assertEquals(Gravity.TOP, gravity(container) & Gravity.VERTICAL_GRAVITY_MASK);
        activity.showBannerHide("");
        assertFalse(container.isShown());
    }

    @Test
    public void interstitialClosesWithResult101() {
        showAndCloseInterstitial(launch());
    }

    @Test
    public void activityInterstitialClosesWithResult101() {
        MARSDK.getInstance().getSDKParams().put("ad.inters.class", "ActivityInterstitialAd");
        showAndCloseInterstitial(launch());
    }

    @Test
    public void unknownPlacementFailsAndTheNextShowTriesTheNextId() {
        // The first id has no ad, so the failure is logged and nothing shows; the next show moves
        // on to inters_a.
        MARSDK.getInstance().getSDKParams().put("ad.inters.ids", "nope,inters_a");
        BaseActivity activity = launch();
        activity.showIntersAd("");
        idleFor(2000);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(logs("MARSDK-AD").contains(
                "onFullScreenInterstitialAdLoadError mmAdError:MMAdError{errorMessage=no ad for placement id nope}"));

        activity.showIntersAd("");
        idleFor(LOAD);
        assertTrue(find(shownDialog().getWindow().getDecorView(), "Glass Interstitial A").isShown());
    }

    private void showAndCloseInterstitial(BaseActivity activity) {
        activity.showIntersAd("");
        idleFor(LOAD);
        Dialog inters = shownDialog();
        tap(inters, CLOSE);
        assertFalse(inters.isShowing());
        // Exactly one close result, so closing reports once.
        assertEquals(1, logs("MARSDK").stream().filter("onResult result.code:101;msg:0"::equals).count());
    }

    // --- MimoBaseAd rules, on a bare ad that notes its calls ---

    @Test
    public void loadIsIgnoredWhileLoadingAndIdsAreTakenInTurn() {
        // The call list expects "load b", so the leading space in " b" is dropped. The second load
        // is ignored while the first is in flight. After a failure the next id is tried, and after
        // b the turn wraps back to a.
        Probe ad = new Probe("a", " b");
        ad.load();
        ad.load();
        ad.onLoad(false, "x");
        ad.load();
        ad.onLoad(true, null);
        ad.load();
        assertEquals(Arrays.asList("load a", "load b", "load a"), ad.calls);
    }

    @Test
    public void rememberedShowRunsOnLoadOnlyAndHideMakesTheNextShowLoad() {
        Probe ad = new Probe("a", "b");
        // A show before any load starts "load a" and remembers the show; the failure drops that
        // remembered show, so the later success on b shows nothing.
        ad.show();
        ad.onLoad(false, "x");
        ad.load();
        ad.onLoad(true, null);
        assertEquals(Arrays.asList("load a", "load b"), ad.calls);
        ad.show();
        ad.onShow(true, null);
        // After the hide, show loads again (a, after wrapping), and the remembered show runs once
        // that load succeeds.
        ad.onHide();
        assertFalse(ad.showing());
        ad.show();
        ad.onLoad(true, null);
        assertEquals(Arrays.asList("load a", "load b", "show", "load a", "show"), ad.calls);
    }

    @Test
    public void showRecordsAreSpacedByRecordShowTimeSpace() {
        Probe ad = new Probe("a");
        // With 60 s spacing, a second successful onShow right after the first is not recorded, and
        // a failed onShow clears the showing flag without a record.
        ad.space(60000);
        ad.onShow(true, null);
        ad.onShow(true, null);
        ad.onShow(false, "x");
        assertFalse(ad.showing());
        assertEquals(1, records("show"));
        // Shrinking the spacing to 10 ms and waiting 20 ms lets the next show be recorded.
        ad.space(10);
        idleFor(20);
        ad.onShow(true, null);
        assertTrue(ad.showing());
        assertEquals(2, records("show"));
    }

    private static long records(String event) {
        // Record lines name the slot given to init, "p", and the class, Probe.
        return logs("MARSDK-AD").stream().filter(("record ad [p] Probe " + event)::equals).count();
    }

    private static class Probe extends MimoBaseAd {
        final List<String> calls = new ArrayList<String>();

        Probe(String... ids) {
            // Slot "p" with the given ids, which load() takes in turn.
            init("p", ids);
        }

        boolean showing() {
            // isShow and recordShowTimeSpace are base-class fields, read and set directly.
            return isShow;
        }

        void space(long ms) {
            recordShowTimeSpace = ms;
        }

        @Override
        protected void doLoad(String id) {
            calls.add("load " + id);
        }

        @Override
        protected void doShow() {
            calls.add("show");
        }
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test unless a dialog exists and is currently showing.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    private static void tap(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
        // Idling lets the work posted by the tap finish before the caller checks anything.
        idle();
    }

    private static int gravity(View view) {
        return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
    }

    /** The last view under root whose text is the given one. */
    private static View find(View root, String text) {
        // The root is checked before its children, so a matching parent wins over a matching
        // child; children are searched last to first.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
