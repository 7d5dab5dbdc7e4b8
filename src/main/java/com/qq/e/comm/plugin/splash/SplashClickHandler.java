/*
 * Routes taps on a splash ad to either a zoom-out or an ad action, and turns the results back into
 * splash lifecycle calls. bind stores the ad item and splash callback and builds a
 * SplashActionHandler over an activity context when one can be found. canHandle filters a click by
 * validity, policy, the click switch and the click area. handleClick either zooms out or hands a
 * supported click to performClick, which vibrates, reports, fills the touch tracker and executes
 * an action request with the handler as its callback. release dismisses any open dialog and clears
 * every reference, so isUnbound turns true and later clicks are ignored.
 */
package com.qq.e.comm.plugin.splash;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;
import android.view.ViewGroup;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.plugin.action.ActionExecutor;
import com.qq.e.comm.plugin.action.handler.ActionCallback;
import com.qq.e.comm.plugin.action.handler.ActionListener;
import com.qq.e.comm.plugin.action.handler.CallbackActionHandler;
import com.qq.e.comm.plugin.action.request.ActionRequestBuilder;
import com.qq.e.comm.plugin.click.ClickConfig;
import com.qq.e.comm.plugin.dialog.ConfirmDialog;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.model.AdInfo;
import com.qq.e.comm.plugin.model.ErrorInfo;
import com.qq.e.comm.plugin.splash.interaction.ClickParams;
import com.qq.e.comm.plugin.splash.interaction.SplashCallback;
import com.qq.e.comm.plugin.touch.TouchTrackerManager;
import com.qq.e.comm.plugin.touch.tracker.TouchTracker;
import com.qq.e.comm.plugin.util.ActivityUtil;
import com.qq.e.comm.util.GDTLogger;

/**
 * Holds the state of one bound splash ad in public fields, all of which stay null until bind and
 * return to null after release.
 */
public class SplashClickHandler {
  public AdItem adItem;
  public SplashCallback splashCallback;
  public SplashActionHandler actionHandler;

  /**
   * The dialog is dismissed before the references are cleared so it does not outlive the splash.
   * The handler's callback is nulled too, so late action results reach nothing, because every
   * handler method null-checks splashCallback.
   */
  public void release() {
    if (actionHandler != null) {
      ConfirmDialog confirmDialog = actionHandler.confirmDialog;
      if (confirmDialog != null) {
        confirmDialog.dismiss();
        actionHandler.confirmDialog = null;
      }
      actionHandler.splashCallback = null;
      actionHandler.adItem = null;
    }
    actionHandler = null;
    splashCallback = null;
    adItem = null;
  }

  /**
   * Returns false for null params, a click with both actionType and target zero, an unbound
   * handler, a policy block or a switched-off click config. A nonzero actionType skips the area
   * check entirely.
   */
  public boolean canHandle(ClickParams clickParams) {
    if (clickParams == null) {
      return false;
    }
    // 无效点击，直接跳过
    if (clickParams.clickInfo.actionType == 0 && clickParams.target == 0) {
      return false;
    }
    if (isUnbound() || SplashPolicy.isClickBlocked()) {
      return false;
    }
    // 点击开关
    ClickConfig clickConfig = adItem.clickConfig;
    if (clickConfig != null && !clickConfig.isClickable()) {
      return false;
    }
    // 未指定动作类型时，检测点击区域
    if (clickParams.clickInfo.actionType == 0) {
      int realTarget = clickParams.target;
      // On an area mismatch, restricted ads accept only target 12, while other ads are first
      // reported as invalid and then accept only 10 or 11. For example, target 5 on an
      // unrestricted ad is reported and then rejected.
      if (!clickParams.skipAreaCheck && !matchesClickView(realTarget, adItem)) {
        if (SplashUtil.isRestrictedClick(adItem.getAdInfo())) {
          if (realTarget != 12) {
            return false;
          }
        } else {
          SplashReporter.reportInvalidClick(adItem.getReportInfo(), realTarget);
          if (realTarget != 10 && realTarget != 11) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * adItem must be non-null because its container and context are read here. The context is tried
   * in order: the activity behind the container's context, then the activity behind
   * adItem.context, then adItem.context itself. An activity matters because showOpenConfirm can
   * only show its dialog on an Activity. SplashPolicy is reset for each binding.
   */
  public void bind(AdItem adItem, SplashCallback splashCallback) {
    this.adItem = adItem;
    this.splashCallback = splashCallback;
    Context context = null;
    ViewGroup container = adItem.container;
    if (container != null) {
      context = ActivityUtil.findActivity(container.getContext());
    }
    if (context == null) {
      context = ActivityUtil.findActivity(adItem.context);
    }
    if (context == null) {
      context = adItem.context;
    }
    actionHandler = new SplashActionHandler(context);
    actionHandler.splashCallback = splashCallback;
    SplashPolicy.reset();
  }

  /**
   * This method repeats only the null and invalid-click checks; the policy, switch and area checks
   * live in canHandle.
   */
  public void handleClick(ClickParams clickParams) {
    if (isUnbound() || clickParams == null) {
      return; // 未绑定或参数为空
    }
    if (clickParams.clickInfo.actionType == 0 && clickParams.target == 0) {
      return; // 无效点击
    }
    // zoom out
    int realTarget = clickParams.target;
    // A match on the click view wins over everything else, even an explicit actionType, and leads
    // to zoomOut instead of an action.
    if (matchesClickView(realTarget, adItem)) {
      zoomOut(adItem, splashCallback);
      return;
    }
    // 未指定动作类型时，检测点击区域
    if (clickParams.clickInfo.actionType == 0) {
      // The target whitelist applies only when actionType is 0, so a nonzero actionType reaches
      // performClick whatever its target. Target 2 never gets here, because matchesClickView
      // already took it.
      switch (realTarget) {
        case 1:
        case 3:
        case 4:
        case 5:
        case 6:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
          break;
        default:
          return; // 不支持
      }
    }
    performClick(clickParams, adItem, actionHandler);
  }

  private void performClick(
      ClickParams clickParams,
      final AdItem adItem,
      final ActionCallback actionCallback) {
    if (clickParams == null || adItem == null || actionCallback == null) {
      return;
    }
    // The action type is resolved once and then shared by the tracker and the request builder.
    int actionType = getActionType(clickParams);
    // 触发震动反馈
    if (clickParams.clickInfo.interactionType == 2) {
      // Before API 23 there is no runtime permission check, so vibration is attempted directly.
      // From API 23 on, it runs only when VIBRATE is granted.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
          || this.adItem.context.checkSelfPermission("android.permission.VIBRATE")
              == PackageManager.PERMISSION_GRANTED) {
        Vibrator vibrator = (Vibrator) this.adItem.context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
          vibrator.vibrate(VIBRATE_DURATION);
        }
      }
    }
    // 点击上报
    SplashReporter.reportClick(this.adItem);
    boolean installedApk = SplashUtil.isInstalled(adItem.adModel);
    AdInfo adInfo = adItem.getAdInfo();
    // reporter
    TouchTrackerManager trackerManager = TouchTrackerManager.getInstance();
    TouchTracker tracker = trackerManager.getTracker(adItem.trackerId);
    boolean downloadAd = adItem.isDownloadAd();
    // The tracker can be missing for this trackerId; its fields are then skipped, but touch data
    // is still requested for the action request.
    if (tracker != null) {
      tracker.setActionType(actionType);
      tracker.setAdType(41);// splash
      tracker.setScreenMode(adItem.fullScreen.get() ? 1 : 2);// fullScreen
      tracker.setDownloadAd(downloadAd);
      tracker.setInteractionType(clickParams.clickInfo.interactionType);
      tracker.setTrigger(clickParams.trigger);
      tracker.setExtraInfo(adInfo.getExtraInfo());
    }
    // 触发点击事件
    ActionRequestBuilder requestBuilder =
        new ActionRequestBuilder(adInfo).setTouchData(trackerManager.getTouchData(adItem.trackerId))
            .setActionType(actionType)
            .setInstalled(installedApk).setDownloadable(downloadAd || adItem.isAppAd())
            .setInteractionType(clickParams.clickInfo.interactionType).setSubType(
                clickParams.clickInfo.subType);
    // The request counts as downloadable for download ads and for app ads. The callback is the
    // SplashActionHandler from bind, so the outcome of the action is what closes the splash or
    // resumes its countdown.
    ActionExecutor.execute(requestBuilder.build(), actionCallback);
    // 点击监听回调
    if (adItem.adListener != null) {
      // Event 105 and the click-result report are sent right after execute is called, whatever the
      // action's later outcome.
      adItem.adListener.onADEvent(new ADEvent(105));
    }
    // reporter
    SplashReporter.reportClickResult(adItem, clickParams);
  }

  /**
   * A nonzero actionType is kept as it is. Otherwise skipAreaCheck or target 8 maps to 11, target
   * 10 maps to 12, and anything else maps to -999. For example, target 11 passes handleClick's
   * whitelist but ends up as -999.
   */
  private int getActionType(ClickParams clickParams) {
    int actionType = clickParams.clickInfo.actionType;
    if (actionType == 0) {
      if (clickParams.skipAreaCheck || clickParams.target == 8) {
        actionType = 11;
      } else if (clickParams.target == 10) {
        actionType = 12;
      } else {
        actionType = -999;
      }
    }
    return actionType;
  }

  /**
   * Target 2 always matches; any other target matches only when it equals the id of the ad's click
   * view.
   */
  private boolean matchesClickView(int realTarget, AdItem adItem) {
    return realTarget == 2
        || (adItem != null && adItem.clickView != null && adItem.clickView.getId() == realTarget);
  }

  /**
   * The zoom-out click is reported first. The splash then closes with 0 unless it is a download ad
   * that SplashUtil allows to zoom out.
   */
  private void zoomOut(AdItem adItem, SplashCallback splashCallback) {
    if (adItem == null || splashCallback == null) {
      return;
    }
    SplashReporter.reportZoomOutClick(adItem);
    if (!adItem.isDownloadAd() || !SplashUtil.canZoomOut(adItem.getAdInfo())) {
      splashCallback.close(0);
      return;
    }
    GDTLogger.d("zoomOut from click");
    splashCallback.onZoomOut();
  }

  /**
   * True before bind and after release, and also whenever either the item or the callback is
   * missing.
   */
  public boolean isUnbound() {
    return adItem == null || splashCallback == null;
  }

  /**
   * Maps action outcomes onto the splash callback. Navigation closes with 30, failures and
   * confirmed dialogs close with 0, and cancelled or dismissed download and action confirmations
   * resume the paused countdown.
   */
  public static class SplashActionHandler extends CallbackActionHandler {
    public ConfirmDialog confirmDialog;
    public SplashCallback splashCallback;
    public AdItem adItem;

    public SplashActionHandler(Context context) {
      super(context);
    }

    @Override
    public void onJumpOut() {
      if (splashCallback != null) {
        splashCallback.close(30);
      }
    }

    @Override
    public void onJump(boolean isToH5) {
      super.onJump(isToH5);
      if (splashCallback != null) {
        splashCallback.close(30);
      }
    }

    @Override
    public boolean openUrl(String url, AdData adData) {
      // Whatever super.openUrl returns, the splash is closed with 30.
      boolean success = super.openUrl(url, adData);
      if (splashCallback != null) {
        splashCallback.close(30);
      }
      return success;
    }

    @Override
    public void onActionFailed(ErrorInfo errorInfo) {
      super.onActionFailed(errorInfo);
      if (splashCallback != null) {
        splashCallback.close(0);
      }
    }

    @Override
    public void onActionSucceeded(AdData adData) {
      // A successful action does not close the splash; it forwards onOpenUrl with a null url.
      super.onActionSucceeded(adData);
      if (splashCallback != null) {
        splashCallback.onOpenUrl(null);
      }
    }

    @Override
    public void onOpenUrl(String url) {
      super.onOpenUrl(url);
      if (splashCallback != null) {
        splashCallback.onOpenUrl(url);
      }
    }

    @Override
    public void confirmDownload(String url, DownloadConfirmListener downloadConfirmListener,
        final ActionListener actionListener, boolean downloadPrivacy) {
      // The countdown pauses while the dialog is open. Each wrapped listener method calls the
      // caller's listener first, so actionListener must be non-null.
      if (splashCallback != null) {
        splashCallback.pauseCountdown();
      }
      super.confirmDownload(url, downloadConfirmListener, new ActionListener() {
        @Override
        public void onConfirm() {
          actionListener.onConfirm();
          // 动作确认，关闭开屏
          if (splashCallback != null) {
            splashCallback.close(0);
          }
        }

        @Override
        public void onCancel() {
          actionListener.onCancel();
          // 动作取消，恢复倒计时
          if (splashCallback != null) {
            splashCallback.resumeCountdown();
          }
        }

        @Override
        public void onDismiss() {
          actionListener.onDismiss();
          // 弹窗关闭，恢复倒计时
          if (splashCallback != null) {
            splashCallback.resumeCountdown();
          }
        }
      }, downloadPrivacy);
    }

    @Override
    public void showOpenConfirm(String url, final ActionListener actionListener) {
      // No dialog appears when the handler is unbound or no Activity can be found, and in that
      // case actionListener is never called. The dialog is kept in a field so that release can
      // dismiss it. Unlike the other confirmations, the countdown is not paused, and both cancel
      // and dismiss close the splash with 0.
      if (splashCallback == null) {
        return;
      }
      Activity activity = ActivityUtil.findActivity(contextRef.get());
      if (activity != null) {
        confirmDialog = new ConfirmDialog(activity, url, new ActionListener() {
          @Override
          public void onConfirm() {
            actionListener.onConfirm();
          }

          @Override
          public void onDismiss() {
            actionListener.onDismiss();
            // 弹窗关闭，关闭开屏
            if (splashCallback != null) {
              splashCallback.close(0);
            }
          }

          @Override
          public void onCancel() {
            actionListener.onCancel();
            // 动作取消，关闭开屏
            if (splashCallback != null) {
              splashCallback.close(0);
            }
          }
        });
        confirmDialog.show();
      }
    }

    @Override
    public void confirmAction(int actionType, final ActionListener actionListener) {
      // Same pause-then-resume pattern as confirmDownload, with confirmation closing the splash
      // with 0.
      if (splashCallback != null) {
        splashCallback.pauseCountdown();
      }
      super.confirmAction(actionType, new ActionListener() {
        @Override
        public void onConfirm() {
          actionListener.onConfirm();
          // 动作确认，关闭开屏
          if (splashCallback != null) {
            splashCallback.close(0);
          }
        }

        @Override
        public void onCancel() {
          actionListener.onCancel();
          // 动作取消，恢复倒计时
          if (splashCallback != null) {
            splashCallback.resumeCountdown();
          }
        }

        @Override
        public void onDismiss() {
          actionListener.onDismiss();
          // 弹窗关闭，恢复倒计时
          if (splashCallback != null) {
            splashCallback.resumeCountdown();
          }
        }
      });
    }
  }

  /**
   * Vibration length in milliseconds used by performClick when interactionType is 2.
   */
  private static final int VIBRATE_DURATION = 200;// ms
}
