/*
 * Maps the DL library's visibility codes to the codes ScreenUtil.setViewState takes.
 */
package com.qq.e.comm.plugin.interaction;

import android.view.View;

import com.qq.e.comm.plugin.util.ScreenUtil;
import com.qq.e.dl.DLVisibilityHandler;

public class VisibilityHandler
        implements DLVisibilityHandler {
    @Override
    public void applyVisibility(View view, int visibility) {
        if(view == null) return;
        // 将传入的取值转换后交给ScreenUtil处理
        int targetVisibility;
        // The pairs 1↔2 and 4↔8 are swapped and 10 becomes 0. A code of 0, or any unlisted value,
        // leaves the view untouched.
        switch (visibility){
            case 0:
                return;
            case 1:
                targetVisibility = 2;
                break;
            case 2:
                targetVisibility = 1;
                break;
            case 4:
                targetVisibility = 8;
                break;
            case 8:
                targetVisibility = 4;
                break;
            case 10:
                targetVisibility = 0;
                break;
            default:
                return;
        }
        ScreenUtil.setViewState(view, targetVisibility);
    }
}
