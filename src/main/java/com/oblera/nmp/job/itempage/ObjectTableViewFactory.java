/*
 * Builds a table cell from a list of rows, each a list of cell maps, and attaches it to the parent
 * group. A table container is inflated first, and an optional Style sets its background, vertical
 * margins, padding and separator flag. Then one row view is inflated per row and one TextView per
 * cell. Text, formatting and click handling for each cell go through
 * ObjectTextViewFactory.renderText with the shared presenter. Contact-link cells are numbered in
 * order across the whole table, and thin separator views are added to the table group as siblings
 * of the rows.
 */
package com.oblera.nmp.job.itempage;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.oblera.nmp.job.itempage.results.content.Style;

import java.util.List;
import java.util.Map;

import no.fenrivex.androidutils.ui.Convert;
import no.fenrivex.dna.util.DarkModeUtil;

public class ObjectTableViewFactory {
    private final JobItemPagePresenter presenter;
    private final ViewGroup parentViewGroup;
    /**
     * Fetched lazily on the first TalkBack check and reused for every later cell built by this
     * factory.
     */
    private AccessibilityManager accessibilityManager;

    public ObjectTableViewFactory(JobItemPagePresenter presenter, ViewGroup parentViewGroup) {
        this.presenter = presenter;
        this.parentViewGroup = parentViewGroup;
    }

    /**
     * Each inner list is one row and each element is cast to a String-keyed map; style may be
     * null, and then only the default separators apply.
     */
    public void buildViewHierarchy(List<List> data, Style style) {
        Context context = parentViewGroup.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // Inflating with the parent as root attaches the table to it, so the new table is read
        // back as the parent's last child.
        layoutInflater.inflate(R.layout.job_itempage_cell_object_table, parentViewGroup);
        ViewGroup tableViewGroup = (ViewGroup) parentViewGroup.getChildAt(parentViewGroup.getChildCount() - 1);

        // Separators are on unless a style says otherwise.
        boolean separators = true;
        if (style != null) {
            separators = style.getSeparators();
            // The style's background colour is passed through the dark-mode adjustment before
            // being set on the table.
            tableViewGroup.setBackgroundColor(DarkModeUtil.adjustLegacyBackgroundColor(context, style.getBackgroundColor()));
            int padding = Convert.dpToPixels(context, style.getPaddingInDp());
            ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) tableViewGroup.getLayoutParams();
            // The style padding becomes the table's top and bottom margin, and it is also used as
            // inner padding below.
            marginLayoutParams.setMargins(0, padding, 0, padding);

            // Reduce the top padding by the container's xsmall padding to avoid "double" spacing
            int topPadding = padding
                - parentViewGroup.getResources().getDimensionPixelSize(no.fenrivex.charcoal.R.dimen.padding_xsmall);
            // Left and right inner padding from the layout are kept, and the bottom gets the full
            // style padding. For example, 16 dp at density 2 is 32 px; if the xsmall padding were
            // 8 px, the top would be 24 px.
            tableViewGroup.setPadding(tableViewGroup.getPaddingLeft(), topPadding,
                tableViewGroup.getPaddingRight(), padding);
        }

        // Counts contact-link cells across all rows, not per row, so the third contact link in the
        // table gets index 2 whichever row it is in.
        Integer contactIndex = 0;
        for (int row = 0; row < data.size(); row++) {
            // Inflated detached so it gets the table's layout params, and it is added only after
            // its cells and any separator.
            ViewGroup rowView = (ViewGroup) layoutInflater.inflate(R.layout.job_itempage_cell_object_table_row, tableViewGroup, false);

            // Reset for each row; one cell in the row marked with separator "none" clears it for
            // the whole row.
            boolean hasSeparator = separators;

            for (int col = 0; col < data.get(row).size(); col++) {
                Map<String, Object> cellData = (Map<String, Object>) data.get(row).get(col);
                TextView cellView;

                if ("contactlink".equals(cellData.get("type"))) {
                    // Contact links skip tag formatting and carry the running index, which
                    // renderText hands to presenter.openContact on tap.
                    cellView = (TextView) layoutInflater.inflate(R.layout.job_itempage_cell_object_action_link, rowView, false);
                    ObjectTextViewFactory.renderText(cellView, cellData, presenter, false, contactIndex);
                    contactIndex++;
                } else {
                    cellView = (TextView) layoutInflater.inflate(R.layout.job_itempage_cell_object_table_cell, rowView, false);
                    // While TalkBack touch exploration is active, plain cells are made
                    // non-focusable; contact-link cells keep their focus.
                    if (isTalkbackEnabled(context)) {
                        cellView.setFocusable(false);
                    }
                    ObjectTextViewFactory.renderText(cellView, cellData, presenter, true, null);

                    // Any align value other than "left" or "center", including a missing one,
                    // right-aligns the cell.
                    String align = (String) cellData.get("align");
                    if ("left".equals(align)) {
                        cellView.setGravity(Gravity.LEFT);
                    } else if ("center".equals(align)) {
                        cellView.setGravity(Gravity.CENTER);
                    } else {
                        cellView.setGravity(Gravity.RIGHT);
                    }
                }

                if ("none".equals(cellData.get("separator"))) {
                    hasSeparator = false;
                    // The row's top margin is zeroed only when its layout params support margins.
                    if (rowView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams layoutParams =
                                (ViewGroup.MarginLayoutParams)rowView.getLayoutParams();
                        layoutParams.topMargin = 0;
                        rowView.setLayoutParams(layoutParams);
                    }
                }

                rowView.addView(cellView);
            }

            boolean isFirstRow = (row == 0);
            boolean isLastRow = (row == data.size());

            // The separator is added to the table before the row, so it sits above that row; the
            // first row never gets one.
            if (hasSeparator && !isFirstRow && !isLastRow) {
                addSeparatorToRow(context, tableViewGroup);
            }

            tableViewGroup.addView(rowView);
        }
    }

    private boolean isTalkbackEnabled(Context context) {
        if (accessibilityManager == null) {
            accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        }

        // Both checks must pass; an enabled accessibility service without touch exploration does
        // not count.
        return accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }

    /**
     * Adds a 1 px, full-width line in the default legacy border colour as the next child of the
     * given group, using LinearLayout params.
     */
    private void addSeparatorToRow(Context context, ViewGroup parent) {
        View view = new View(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1)
        );
        view.setBackgroundColor(ContextCompat.getColor(context, no.fenrivex.dna.R.color.legacy_support_warp_border_default));
        parent.addView(view);
    }
}
