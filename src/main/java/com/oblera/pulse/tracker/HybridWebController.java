package com.oblera.pulse.tracker;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.hybrid.PulseHybridEventListener;

/**
 * Connects the events of a web page shown in a {@link WebView} to the tracker.
 */
public interface HybridWebController {

    void setupWebController(@NonNull PulseEnvironment pulseEnvironment,
                            @NonNull WebView webView,
                            boolean automaticEventTransform,
                            @NonNull PulseHybridEventListener pulseHybridEventListener);
}
