/*
 * Builds a group of wrapping buttons from a list of entry maps, making one button for each entry
 * whose "target" is "webview" or "external". Each button shows the entry's label, formatted when a
 * format list is present. On tap, it records a tracking event with the ad id, the extended-profile
 * flag and the entry's value, then asks the presenter to open that value. The container is
 * attached to the parent only if at least one button was made.
 */
package com.oblera.nmp.job.itempage;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import no.fenrivex.android.networking.HashUtils;
import no.fenrivex.android.track.domain.ObjectPageTracking;
import no.fenrivex.legacytext.text.TextViewFormatter;

public class ObjectWrappingButtonFactory {

    private final JobItemPagePresenter presenter;
    private final ViewGroup parentViewGroup;

    public ObjectWrappingButtonFactory(JobItemPagePresenter presenter, ViewGroup parentViewGroup) {
        this.presenter = presenter;
        this.parentViewGroup = parentViewGroup;
    }

    public void buildViewHierarchy(ArrayList<LinkedHashMap> data) {
        // An empty list adds nothing, not even the container.
        if (data.size() == 0) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(parentViewGroup.getContext());
        // Inflated detached so it can be dropped when no entry qualifies.
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.job_itempage_cell_bfft, parentViewGroup, false);

        for (Map entry : data) {
            String target = HashUtils.getString(entry, "target");
            String value = HashUtils.getString(entry, "value");
            HashUtils.getString(entry, "name");
            String label = HashUtils.getString(entry, "label");
            ArrayList<Map<String, String>> format = (ArrayList<Map<String, String>>) entry.get("format");

            // Entries with any other target are skipped and add no button.
            if(!target.equals("webview") && !target.equals("external")) {
                continue;
            }

            // Inflating into the container attaches the button, so it is read back as the
            // container's last child.
            inflater.inflate(getLayoutId(), layout);
            ViewGroup viewGroup = (ViewGroup) layout.getChildAt(layout.getChildCount() - 1);
            TextView textView = (TextView)viewGroup.findViewById(R.id.cell_wrapping_button_text);
            textView.setText(label);
            if (format != null) {
                TextViewFormatter.format(textView, format);
            }

            // Read once per entry when the view is built; null when the presenter has no result.
            Boolean hasExtendedProfile = (presenter.getResult() != null) ?
                    Boolean.valueOf(presenter.getResult().getHasExtendedProfile()) : null;

            textView.setOnClickListener(v -> {
                ObjectPageTracking.Companion.trackClickPriceOnLoan(v.getContext(), String.valueOf(presenter.getAdId()), hasExtendedProfile, value);
                presenter.openWrappingButton(value);
            });
        }

        // Attached only when at least one entry passed the target check.
        if (layout.getChildCount() > 0) {
            parentViewGroup.addView(layout);
        }
    }

    @LayoutRes
    private int getLayoutId() {
        return R.layout.job_itempage_cell_wrapping_button;
    }
}
