/*
 * Renders one text-data map into a TextView, either as a standalone text cell attached to a parent
 * group or, through the static renderText, for table cells. The map's "type" key picks the
 * behaviour. Phone numbers, HTML rich text, contact links, URL links and search links each get
 * their own spannable or click listener that calls back into the presenter, and other types show
 * the value as it is. The "value" entry is the shown text, and "format" supplies formatting tags
 * when formatting is requested.
 */
package com.oblera.nmp.job.itempage;

import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblera.nmp.sharedobjectpage.ObjectPageEventCollector;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import no.fenrivex.android.track.TrackingContext;
import no.fenrivex.androidutils.ui.HtmlUtilKt;
import no.fenrivex.legacytext.text.TextViewFormatter;
import no.fenrivex.urlcommon.MutableFinnUrlSet;

import org.jetbrains.annotations.Nullable;

public class ObjectTextViewFactory {
    private final JobItemPagePresenter presenter;
    private final ViewGroup parentViewGroup;

    public ObjectTextViewFactory(JobItemPagePresenter presenter, ViewGroup parentViewGroup) {
        this.presenter = presenter;
        this.parentViewGroup = parentViewGroup;
    }

    /**
     * Contact links use the action-link layout with a fixed index of 0 and no tag formatting;
     * every other type uses the plain text layout with formatting on.
     */
    public void buildViewHierarchy(LinkedHashMap<String, Object> data) {
        if ("contactlink".equals(data.get("type"))) {
            LayoutInflater.from(parentViewGroup.getContext())
                    .inflate(R.layout.job_itempage_cell_object_action_link, parentViewGroup);

            // The inflate call attaches the layout to the parent, so the new TextView is read back
            // as the last child.
            TextView textView = (TextView) parentViewGroup.getChildAt(parentViewGroup.getChildCount() - 1);
            renderText(textView, data, presenter, false, 0);
        } else {
            LayoutInflater.from(parentViewGroup.getContext())
                    .inflate(R.layout.job_itempage_cell_object_text, parentViewGroup);

            TextView textView = (TextView) parentViewGroup.getChildAt(parentViewGroup.getChildCount() - 1);
            renderText(textView, data, presenter, true, null);
        }
    }

    /**
     * shouldFormatTags applies the map's "format" list; actionsLinkIndex is read only by the
     * contactlink branch, and a null index makes the tap do nothing.
     */
    public static void renderText(TextView textView, final Map<String, Object> data, final JobItemPagePresenter presenter,
                                  boolean shouldFormatTags, @Nullable Integer actionsLinkIndex) {
        final Object type = data.get("type");
        // The value is cast to CharSequence; the branches below may swap it for a spannable before
        // the single setText at the end.
        CharSequence text = (CharSequence) data.get("value");

        if (shouldFormatTags) {
            ArrayList<Map<String, String>> format = (ArrayList<Map<String, String>>) data.get("format");
            // Formatting is applied before the type branches, so it runs for every type when
            // requested.
            TextViewFormatter.format(textView, format);
        }

        if ("phone".equals(type) || "mobile".equals(type)) {
            text = TextViewFormatter.getPhoneSpannable(textView, text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // The matcher runs over the phone spannable, and a click listener is set only when a
            // phone pattern is found.
            Matcher matcher = Patterns.PHONE.matcher(text);
            if (matcher.find()) {
                textView.setOnClickListener(v -> {
                    // Reads digits and plus signs from the first match at tap time, so "+47 22 33
                    // 44 55" gives "+4722334455".
                    String phoneNumber = Patterns.digitsAndPlusOnly(matcher);
                    presenter.openPhoneNumber(phoneNumber);
                });
            }
        } else if ("richtext".equals(type)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Rich text re-reads "value" through toString instead of the cast text and parses it
            // as HTML into a spannable.
            CharSequence htmlText = HtmlUtilKt.fromHtmlToSpannable(data.get("value").toString(), textView.getContext());
            text = htmlText;
        } else if ("contactlink".equals(type)) {
            textView.setOnClickListener(v -> {
                if (actionsLinkIndex != null) {
                    presenter.openContact(actionsLinkIndex);
                }
            });
        } else if ("link".equals(type)) {
            final String link = (String) data.get("link");
            final String objectType = (String) data.get("linkType");
            // A tracking context is built only when the map has "track-context"; otherwise null is
            // passed to openUri.
            TrackingContext trackingContext = data.containsKey("track-context") ?
                    new TrackingContext((Map<String, String>) data.get("track-context")) : null;
            final TrackingContext finalTrackingContext = trackingContext;
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            text = TextViewFormatter.makeClickable(textView, text);
            textView.setOnClickListener(v -> {
                // Only "homepage" links are tracked, and only when the presenter has a tracking
                // collector; the URI opens in every case.
                if ("homepage".equals(objectType)) {
                    ObjectPageEventCollector tracking = presenter.getTracking();
                    if (tracking != null) {
                        tracking.trackGotoHomepage(presenter.getAdId());
                    }
                }
                presenter.openUri(link, finalTrackingContext);
            });
        } else if ("search".equals(type)) {
            // The URL set is built once at render time, so every tap opens the same set.
            final MutableFinnUrlSet urlSet = MutableFinnUrlSet.newUrlSetFromLinks((List<LinkedHashMap>) data.get("links"));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            text = TextViewFormatter.makeClickable(textView, text);
            textView.setOnClickListener(v -> presenter.openSearch(urlSet));
        }

        // Every branch ends here, so types that match no branch show the raw value.
        textView.setText(text);
    }
}
