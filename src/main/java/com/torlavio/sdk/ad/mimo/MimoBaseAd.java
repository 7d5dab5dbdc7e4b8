package com.torlavio.sdk.ad.mimo;

import android.os.SystemClock;
import android.util.Log;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.gg.AdEvent;

/**
 * Base of every ad: load state, the slot's placement ids taken in turn, a show remembered until
 * the load ends, and the records (log lines under "MARSDK-AD") of shows, clicks and results.
 */
public abstract class MimoBaseAd {
    protected static final String TAG = "MARSDK-AD";

    protected AdEvent.LoadState loadState = AdEvent.LoadState.IDLE;
    protected boolean isShow = false;
    /** Shows closer than this (ms) to the last recorded one are not recorded again. */
    protected long recordShowTimeSpace = 0;
    /** Screen positions as fractions of the width and height, from the settings. */
    protected double floatIconPosX;
    protected double floatIconPosY;
    protected double lucencyPosX;
    protected double lucencyPosY;

    private String slot;
    private String[] ids;
    private int nextId = 0;
    private boolean showPending = false;
    /**
     * 0 means no show recorded yet, so the first successful show is always recorded.
     */
    private long lastShowRecord = 0;

    public final void init(String slot, String[] ids) {
        this.slot = slot;
        this.ids = ids;
        SDKParams params = MARSDK.getInstance().getSDKParams();
        floatIconPosX = params.getDouble("float_icon_pos_x");
        floatIconPosY = params.getDouble("float_icon_pos_y");
        lucencyPosX = params.getDouble("lucency_pos_x");
        lucencyPosY = params.getDouble("lucency_pos_y");
        // Positions are read before doInit, so subclasses can use them there; missing keys read as
        // 0.0.
        doInit();
    }

    protected String genNextAdId() {
        // Ids are used in turn and wrap around: with 3 ids, loads 1 to 4 use ids 0, 1, 2, 0. An
        // empty array throws ArithmeticException.
        String id = ids[nextId % ids.length].trim();
        nextId++;
        return id;
    }

    /**
     * Does nothing while a load runs.
     */
    public void load() {
        if (loadState == AdEvent.LoadState.LOADING) {
            return;
        }
        // The state is set before doLoad, so a repeated load call while this one runs returns
        // early, and an onLoad fired from within doLoad sets the final state.
        loadState = AdEvent.LoadState.LOADING;
        doLoad(genNextAdId());
    }

    /**
     * Shows a loaded ad, else remembers the show and loads.
     */
    public void show() {
        if (loadState == AdEvent.LoadState.LOADED) {
            doShow();
        } else {
            showPending = true;
            load();
        }
    }

    public void hide() {
        doHide();
    }

    public final void tick() {
        doTick();
    }

    /**
     * Ignored in the base class.
     */
    public void setShowPos(int pos) {
    }

    protected void doInit() {
        Log.d(TAG, "ad [" + slot + "] init " + getClass().getSimpleName());
    }

    protected void doLoad(String id) {
        Log.d(TAG, "ad [" + slot + "] load " + id);
    }

    protected void doShow() {
        Log.d(TAG, "ad [" + slot + "] show");
    }

    protected void doHide() {
        Log.d(TAG, "ad [" + slot + "] hide");
    }

    protected void doTick() {
    }

    /**
     * A remembered show runs on success and is dropped on failure.
     */
    public void onLoad(boolean success, String msg) {
        Log.d(TAG, "ad [" + slot + "] onLoad " + success + (msg == null ? "" : " " + msg));
        loadState = success ? AdEvent.LoadState.LOADED : AdEvent.LoadState.IDLE;
        // The flag is cleared before show() runs, so a show started here begins with a clean flag.
        boolean pending = showPending;
        showPending = false;
        if (success && pending) {
            show();
        }
    }

    public void onShow(boolean success, String msg) {
        isShow = success;
        if (!success) {
            Log.d(TAG, "ad [" + slot + "] show failed " + msg);
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Example: with a space of 30000 and the last record at 100000, a show at 120000 is
        // skipped and one at 130000 is recorded.
        if (lastShowRecord == 0 || now - lastShowRecord >= recordShowTimeSpace) {
            lastShowRecord = now;
            record("show");
        }
    }

    /**
     * The ad is used up: the next show loads a fresh one. A remembered show is dropped.
     */
    public void onHide() {
        isShow = false;
        showPending = false;
        loadState = AdEvent.LoadState.IDLE;
    }

    public void onClick() {
        record("click");
    }

    public void onResult(boolean success) {
        record("result " + success);
    }

    private void record(String event) {
        Log.i(TAG, "record ad [" + slot + "] " + getClass().getSimpleName() + " " + event);
    }
}
