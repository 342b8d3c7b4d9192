/*
 * Connects a WebView's page scripts to native tracking. setupWebController stores the environment,
 * flag and listener, subscribes to the JWE token LiveData, enables JavaScript, registers a
 * JavaScript interface and installs this object as the WebView's client. On every page start it
 * records the page host, injects the cached token when the host matches the first host seen, and
 * defines window.pulseEventHandler, which forwards events to handleEvent. There each event is
 * optionally rewritten and then handed to the listener. setupWebController must run before page
 * callbacks or events arrive, because they read the fields it sets.
 */
package com.oblera.pulse.tracker.hybrid;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblera.pulse.tracker.HybridWebController;
import com.oblera.pulse.tracker.JsonObjectFactories;
import com.oblera.pulse.tracker.environment.PulseEnvironment;

public class PulseHybridWebController extends WebViewClient implements HybridWebController {

    @NonNull
    private Boolean automaticEventTransform;

    @NonNull
    private PulseEnvironment pulseEnvironment;

    @NonNull
    private String jweToken;

    @NonNull
    private PulseHybridEventListener pulseHybridEventListener;

    @NonNull
    private WebView webView;

    private LiveData<String> jweLiveData;

    private Observer<String> jweObserver;

    private String appHost;

    private String pageHost;

    private static final String ENVIRONMENT_ID = "environmentId";
    private static final String JWE_IDS = "jweIds";
    private static final String ACTOR = "actor";
    private static final String DEVICE = "device";
    private static final String SESSION = "session";

    private class PulseEventHandler {

        /**
         * Reached from page JavaScript through the AndroidPulseTracker name. Android calls such
         * methods on a WebView background thread, not the UI thread.
         */
        @JavascriptInterface
        public void handleEvent(String eventData) {
            String result;

            // automaticEventTransform is unboxed here, so it must already have been set by
            // setupWebController.
            if (automaticEventTransform) {
                result = transformInterceptedEvent(eventData);
            } else {
                result = eventData;
            }

            pulseHybridEventListener.onPulseHybridEventIntercepted(result);
        }
    }

    @Override
    public void setupWebController(@NonNull PulseEnvironment pulseEnvironment, @NonNull WebView webView, @NonNull boolean automaticEventTransform, @NonNull PulseHybridEventListener pulseHybridEventListener) {
        this.pulseEnvironment = pulseEnvironment;
        this.pulseHybridEventListener = pulseHybridEventListener;
        this.webView = webView;
        this.automaticEventTransform = automaticEventTransform;
        observeJweChanges();
        setupWebView();
    }

    private void observeJweChanges() {
        // Detaching the previous observer keeps a repeated setup from leaving an old
        // observeForever subscription alive on the former LiveData.
        if (jweLiveData != null) {
            jweLiveData.removeObserver(jweObserver);
        }
        jweLiveData = pulseEnvironment.getJweTokenLiveData();
        // The observer only caches the newest token. The page sees it on the next page start, not
        // at the moment it changes.
        jweObserver = jweToken -> this.jweToken = jweToken;
        jweLiveData.observeForever(jweObserver);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // This name must match the one called in the script built by setupWebTrackerConnection.
        webView.addJavascriptInterface(new PulseEventHandler(), "AndroidPulseTracker");
        webView.setWebViewClient(this);
    }


    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        // A null url gives a null pageHost, which never equals appHost, so no token is injected.
        pageHost = url == null ? null : Uri.parse(url).getHost();
        // appHost is fixed to the host of the first page started and is never reset. For example,
        // if the first page is on host h1 and a later one on h2, only pages on h1 receive the
        // token.
        if (appHost == null) {
            appHost = pageHost;
        }
        setupTrackerHybridMode(webView);
    }

    private void setupTrackerHybridMode(@NonNull WebView webView) {
        setupNativeJweToken(webView, jweToken);
        setupWebTrackerConnection(webView);
    }

    private void setupNativeJweToken(@NonNull WebView webView, String jwe) {
        if (jwe == null || appHost == null || !appHost.equals(pageHost)) {
            return;
        }
        final String script = String.format("window.__nativeJwe__ = '%s';", jwe);
        webView.evaluateJavascript(script, null);
    }

    private void setupWebTrackerConnection(@NonNull WebView webView) {
        // Runs on every page start because each new page has a fresh window, which loses the
        // previous handler.
        final String script = "window.pulseEventHandler = (event) => { AndroidPulseTracker.handleEvent(event); }";
        webView.evaluateJavascript(script, null);
    }

    private String transformInterceptedEvent(String interceptedEvent) {

        // Text that is not a JSON object makes parsing throw, and the exception leaves handleEvent
        // before the listener is called.
        final JsonObject jsonObject = JsonParser.parseString(interceptedEvent).getAsJsonObject();

        if (jsonObject.get(SESSION) != null) {
            jsonObject.remove(SESSION);
        }
        // Whatever session the page sent, the result always carries session "0".
        jsonObject.addProperty(SESSION, "0");

        if (jsonObject.get(ACTOR) != null) {
            jsonObject.remove(ACTOR);
        }
        // Uses the same actor factory as the native default properties, so web events carry the
        // native actor.
        jsonObject.add(ACTOR, JsonObjectFactories.createActor());

        if (jsonObject.get(DEVICE) != null) {
            // An existing device object keeps its other fields. Only jweIds and environmentId are
            // replaced.
            jsonObject.getAsJsonObject(DEVICE).remove(JWE_IDS);
            jsonObject.getAsJsonObject(DEVICE).remove(ENVIRONMENT_ID);
        } else {
            // A missing device gets an empty object so the two fields below can be set.
            jsonObject.add(DEVICE, new JsonObject());
        }

        jsonObject.getAsJsonObject(DEVICE).addProperty(JWE_IDS, "0");
        jsonObject.getAsJsonObject(DEVICE).addProperty(ENVIRONMENT_ID, "0");

        return jsonObject.toString();
    }
}
