/*
 * Hosts an ad web view inside a container, driven by layout attributes. "url" is stored and loaded
 * after rendering, and "adModel" builds the web view around the given ad data. The web view is
 * created lazily by whichever of bindAdModel or loadUrl runs first, and later calls reuse it.
 */
package com.qq.e.comm.plugin.interaction;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.webview.AdWebViewBuilder;
import com.qq.e.dl.LayoutContext;
import com.qq.e.dl.component.Component;
import com.qq.e.dl.component.ViewComponent;
import com.qq.e.dl.component.widget.container.ContainerLayout;
import com.qq.e.dl.expr.Value;

public class AdWebComponent extends ViewComponent<AdWebComponent.ComponentView> {

    /**
     * Pending URL, held until onRendered loads it, then reset to null so it is not loaded a second
     * time.
     */
    public String url;

    public AdWebComponent(LayoutContext layoutContext) {
        super(layoutContext);
    }

    @Override
    public boolean setAttribute(String key, Value value) {
        // Handled keys return true and others go to the parent. The url case only records the
        // value and does not load it.
        switch (key) {
            case "url":
                url = value.toString();
                return true;
            case "adModel":
                contentView.bindAdModel((AdData) value.getRaw());
                return true;
            default:
                return super.setAttribute(key, value);
        }
    }

    @Override
    public ComponentView createView(LayoutContext layoutContext) {
        return new ComponentView(layoutContext.getContext());
    }

    @Override
    public void onRendered() {
        super.onRendered();
        // Container views skip their own drawing by default; clearing willNotDraw turns drawing
        // back on when the setting allows it.
        if (DrawSettings.isDrawEnabled()) {
            getView().setWillNotDraw(false);
        }
        // A URL set before rendering is loaded once the view exists
        if (!TextUtils.isEmpty(url)) {
            contentView.loadUrl(url);
            url = null;
        }
    }

    public static class ComponentFactory implements Component.Factory {

        @Override
        public Component create(LayoutContext layoutContext) {
            return new AdWebComponent(layoutContext);
        }
    }

    public static class ComponentView extends ContainerLayout {

        public AdWebView webView;

        public ComponentView(Context context) {
            super(context);
        }

        public void loadUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // No model has been bound yet, so the web view is built without ad data.
            if (webView == null) {
                attachAdView(null);
            }
            webView.loadUrl(url);
        }

        /**
         * Ignored for null data or when a web view already exists. Only the first model takes
         * effect, and a model that arrives after loadUrl has built the view without one is
         * dropped.
         */
        public void bindAdModel(AdData adModel) {
            if (adModel == null) {
                return;
            }
            if (webView != null) {
                return;
            }

            attachAdView(adModel);
        }

        /**
         * Creates the web view and adds it as a child. Both callers check that webView is null
         * first, so this runs at most once per ComponentView.
         */
        private void attachAdView(AdData adModel) {
            webView = new AdWebViewBuilder(getContext(),
                    adModel, true).build();
            addView(webView.getView());
        }
    }
}
