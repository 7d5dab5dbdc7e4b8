/*
 * Sends one POST to the ad server for a single AdRequest and reports load events about it.
 * requestAds stores the context, the request and the start time in fields that the overridden
 * hooks below read, so those hooks see a valid request only after requestAds has set them. The
 * body packs device, user, app, impression, SDK version and context JSON into one clientInfo
 * string. Parsing a successful response can also turn diagnosis reporting on or off.
 */
package ad.fetch;

import android.content.Context;

import ad.fetch.http.AbstractHttpTask;
import ad.fetch.http.HttpResponse;
import ad.fetch.http.HttpResult;
import ad.fetch.model.AdRequest;
import ad.fetch.model.AdResponse;

import sdk.util.AppContext;
import sdk.util.Logger;
import sdk.util.context.ContextInfoBuilder;
import sdk.util.device.DeviceInfo;
import sdk.util.report.LoadEventReporter;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdServerRequest extends AbstractHttpTask<AdResponse> {

    /**
     * Stays null until requestAds sets it, and every hook below dereferences it.
     */
    public AdRequest adSlot;
    public Context context;
    /**
     * Start time in wall-clock milliseconds, used as the timing base for the load events.
     */
    public long startTime;

    public AdServerRequest(String baseUrl) {
        super(baseUrl);
    }

    public final JSONObject buildAdSdkInfo() {
        JSONObject adSdkInfo = new JSONObject();
        try {
            adSdkInfo.put("version", "5.2.3");
        } catch (Exception e) {
        }
        return adSdkInfo;
    }

    /**
     * Holds one impression entry asking for adsCount ads for the request's upId; the array comes
     * back empty if building that entry throws.
     */
    public final JSONArray buildImpRequests() {
        JSONArray impRequests = new JSONArray();
        try {
            JSONObject impRequest = new JSONObject();
            impRequest.put("tagId", this.adSlot.upId);
            impRequest.put("adsCount", this.adSlot.adsCount);
            impRequests.put(impRequest);
        } catch (Exception e) {
            Logger.e("MimoAdServer", "buildImpRequest exception:", e);
        }
        return impRequests;
    }

    /**
     * A null result is returned without any report. Otherwise exactly one REQUEST event is sent,
     * using the same three cases the dispatcher checks.
     */
    public HttpResult<AdResponse> requestAds(Context context, AdRequest adRequest) {
        this.context = context;
        this.adSlot = adRequest;
        this.startTime = System.currentTimeMillis();

        HttpResult<AdResponse> result = requestWithDefaultKey();
        if (result == null) {
            return result;
        }
        String upId;
        long startTime;
        String eventType;
        String detail;
        // The detail is empty on success, the error enum name for a transport failure or server
        // code 0, and otherwise the server's code as text, so code 300255 becomes "300255".
        if (result.isSuccess()) {
            upId = this.adSlot.upId;
            startTime = this.startTime;
            eventType = "request_success";
            detail = "";
        } else if (result.getResponse() == null || ((AdResponse)result.getResponse()).getErrorCode() == 0) {
            upId = this.adSlot.upId;
            startTime = this.startTime;
            eventType = "request_error";
            detail = result.getError().name();
        } else {
            upId = this.adSlot.upId;
            startTime = this.startTime;
            eventType = "request_error";
            detail = "" + ((AdResponse)result.getResponse()).getErrorCode();
        }
        LoadEventReporter.report(upId, "REQUEST", eventType, startTime, detail);
        return result;
    }

    @Override
    public HttpRequest buildHttpRequest() {
        HttpRequest request = HttpRequest.a(this.url);
        request.a(HttpRequest.Method.POST);
        try {
            JSONObject clientInfo = new JSONObject();
            clientInfo.put("deviceInfo", buildDeviceInfo());
            clientInfo.put("userInfo", DeviceInfo.getUserInfo(this.context));
            clientInfo.put("appInfo", DeviceInfo.getAppInfo(this.context));
            clientInfo.put("impRequests", buildImpRequests());
            clientInfo.put("adSdkInfo", buildAdSdkInfo());
            clientInfo.put("context", ContextInfoBuilder.build(this.context, this.adSlot.adType));
            request.b("clientInfo", clientInfo.toString());
            request.b("upId", this.adSlot.upId);
            // The version value is the text "2.1".
            request.b("v", String.valueOf(2.1));
            request.a("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // Request contents are logged only when AppContext reports debug mode.
            if (AppContext.isDebug()) {
                Logger.d("MimoAdServer", "client info : ", clientInfo.toString());
                Logger.d("MimoAdServer", "request is : ", request.toString());
            }
        } catch (Exception e) {
            Logger.e("MimoAdServer", "buildHttpRequest exception:", e);
        }
        return request;

    }

    @Override
    public void onHttpResponse(HttpResponse httpResponse, long requestTime) {
        super.onHttpResponse(httpResponse, requestTime);
        if (httpResponse != null && !httpResponse.isSuccessful()) {
            Logger.e("MimoAdServer", "http response is null");
            LoadEventReporter.report(this.adSlot.upId, "REQUEST", "http_error", requestTime, "responseCodeError : " + httpResponse.getCode());
        }
    }

    @Override
    public AdResponse parseHttpResponse(String body) {
        try {
            AdResponse adResponse = AdResponse.parse(body);
            if (adResponse.isSuccess() && adResponse.getAdSdkInfo() != null) {
                // Diagnosis is updated only for successful responses that carry SDK info, and
                // defaults to enabled when the flag is absent.
                LoadEventReporter.setDiagnosisEnabled(adResponse.getAdSdkInfo().optBoolean("diagnosis", true));
            }
            return adResponse;
        } catch (Exception e) {
            Logger.e("MimoAdServer", "parseHttpResponse Exception:", e);
            LoadEventReporter.report(this.adSlot.upId, "REQUEST", "request_exception", this.startTime, e.getMessage());
            return null;
        }
    }

    @Override
    public String getLogTag() {
        return "MimoAdServer";
    }

    public final JSONObject buildDeviceInfo() throws JSONException {
        JSONObject deviceInfo = DeviceInfo.getDeviceInfo(this.context);
        deviceInfo.put("os", "android");
        return deviceInfo;
    }

    /**
     * Executes with the stored context and the fixed key and token strings below.
     */
    public HttpResult<AdResponse> requestWithDefaultKey() {
        return execute(context, "fake_app_key", "fake_app_token");
    }

}
