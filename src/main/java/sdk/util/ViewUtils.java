/*
 * Wraps view lookup and layout inflation so that an optional click-area type is stored as a tag on
 * the resulting view, and reads that tag back. It also tests whether a view is attached, its
 * window is shown, and at least a share of its height is on screen. It shortens a TextView whose
 * text overflows to six characters plus an ellipsis, then resizes its layout width to fit.
 */
package sdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import sdk.util.common.AppStateChecker;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

/**
 * View相关的工具类.
 */
public class ViewUtils {

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the caller assigns
     * the result, not here.
     */
    public static <T extends View> T findView(Activity activity, int resId) {
        return (T) activity.findViewById(resId);
    }

    public static <T extends View> T findViewWithClickArea(Activity activity, int resId, ClickAreaType type) {
        T view = findView(activity, resId);
        // A missing view or a null type means no tag is written; the lookup result, possibly null,
        // is still returned.
        if (view != null && type != null) {
            setClickAreaType(view, type);
        }
        return view;
    }

    public static View inflateView(Context context, int resId) {
        return inflateViewWithClickArea(context, resId, null, null);
    }

    public static View inflateView(Context context, int resId, ViewGroup parent) {
        return inflateViewWithClickArea(context, resId, parent, null);
    }

    public static View inflateViewWithClickArea(Context context, int resId, ViewGroup parent, ClickAreaType type) {
        // With a non-null parent, inflate(resId, parent) attaches the layout and returns the
        // parent itself, so the click-area tag then lands on the parent.
        View container = LayoutInflater.from(context).inflate(resId, parent);
        if (container != null && type != null) {
            setClickAreaType(container, type);
        }
        return container;
    }

    public static View inflateViewWithClickArea(Context context, int resId, ClickAreaType type) {
        return inflateViewWithClickArea(context, resId, null, type);
    }

    public static <T extends View> T findView(View view, int resId) {
        return (T) view.findViewById(resId);
    }

    public static <T extends View> T findViewWithClickArea(View view, int resId, ClickAreaType type) {
        T childView = findView(view, resId);
        if (childView != null && type != null) {
            setClickAreaType(childView, type);
        }
        return childView;
    }

    public static View inflateView(ViewGroup parent, int resId) {
        return inflateViewWithClickArea(parent, resId, false, null);
    }

    public static View inflateView(ViewGroup parent, int resId, boolean attachToRoot) {
        return inflateViewWithClickArea(parent, resId, attachToRoot, null);
    }

    public static View inflateViewWithClickArea(ViewGroup parent, int resId, boolean attachToRoot, ClickAreaType type) {
        // The inflater's context comes from parent, so parent must be non-null; with attachToRoot
        // false, the inflated root is returned carrying the parent's layout params.
        View container = LayoutInflater.from(parent.getContext()).inflate(resId, parent, attachToRoot);
        if (container != null && type != null) {
            setClickAreaType(container, type);
        }
        return container;
    }

    public static <T extends View> ClickAreaType getClickAreaType(T view) {
        if (view == null) {
            return null;
        }
        // The key is a resource id looked up by name, the same one setClickAreaType writes; any
        // non-String tag reads back as null.
        Object tag = view.getTag(ResourceUtils.getId("mimo_click_area_type_id"));
        if (!(tag instanceof String)) {
            return null;
        }
        return ClickAreaType.typeOf((String) tag);
    }

    public static <T extends View> void setClickAreaType(T view, ClickAreaType type) {
        // Stores the type's string tag rather than the enum, which is why getClickAreaType
        // converts it back through typeOf; neither view nor type may be null.
        view.setTag(ResourceUtils.getId("mimo_click_area_type_id"), type.getTag());
    }

    public static void truncateText(TextView textView) {
        truncateTextView(textView);
    }

    public static boolean isVisibleEnough(View view, double scale) {
        if (view == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A hidden window or a detached view cannot be on screen, whatever its bounds say.
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                return false;
            }
        } else {
            if (view.getWindowVisibility() != View.VISIBLE) {
                return false;
            }
            // Below KitKat, isAttachedToWindow is unavailable, so a window token stands in as the
            // attachment test.
            if (!isViewAttached(view)) {
                return false;
            }
        }

        Rect visibleRect = new Rect();
        // getGlobalVisibleRect returns false when the view is fully clipped or off screen.
        if (!view.getGlobalVisibleRect(visibleRect)) {
            return false;
        }
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (height <= 0) {
            return false;
        }
        if (width <= 0) {
            return false;
        }
        // Only vertical extent is compared: with a height of 200 and a scale of 0.5, a visible
        // rect 100 pixels tall or more passes.
        return visibleRect.bottom - visibleRect.top >= height * scale;
    }

    public static void truncateTextWhenLaidOut(final TextView textView) {
        // A width above zero means layout has run. Otherwise truncation waits for the first global
        // layout that gives a width, since measuring against zero would always truncate.
        if (textView.getWidth() > 0) {
            truncateTextView(textView);
        } else {
            textView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (textView.getWidth() > 0) {
                                // The listener is removed first so it fires once; truncation
                                // changes layout params, which would trigger more layouts.
                                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                truncateText(textView);
                            }
                        }
                    });
        }
    }

    public static boolean isViewAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        } else {
            return view.getWindowToken() != null;
        }
    }

    public static void truncateTextView(TextView textView) {
        CharSequence sequence = textView.getText();
        if (sequence == null) {
            return;
        }
        String text = sequence.toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextPaint paint = textView.getPaint();
        if (paint == null) {
            return;
        }
        int textWidth = (int) paint.measureText(text);
        // Text narrower than the width minus horizontal padding is left untouched; an exact fit
        // counts as overflowing.
        if (textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight() > textWidth) {
            return;
        }
        int maxCharCount = 6;
        // Example: "Download now" (12 characters) becomes "Downlo...". Text of six characters or
        // fewer keeps its content but still has its width reset below.
        if (text.length() > maxCharCount) {
            text = text.substring(0, maxCharCount) + "...";
        }
        textWidth = (int) paint.measureText(text);
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        if (layoutParams != null) {
            // The new width is the measured text plus both paddings plus 6dp converted to pixels
            // through dp2px.
            layoutParams.width = textWidth + textView.getPaddingLeft() + textView.getPaddingRight() + AppStateChecker.dp2px(textView.getContext(), 6.0f);
        }
        textView.setLayoutParams(layoutParams);
        textView.setText(text);
    }


}
