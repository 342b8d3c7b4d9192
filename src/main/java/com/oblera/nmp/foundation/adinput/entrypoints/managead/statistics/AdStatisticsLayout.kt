/*
 * Shows an ad's statistics as a vertical stack of plain text rows. Each updateStatistics call
 * rebuilds the stack from scratch, and addRow appends one TextView per line.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead.statistics

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdStatisticsResult

/** The ad's statistics on its management page: a heading and one row per count, or why there are none. */
class AdStatisticsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    /**
     * Clearing first keeps repeated calls from stacking rows. Null statistics gives the empty
     * heading and the unavailable body. A result with no items gives only a heading: its own, or
     * the empty one if its heading is null.
     */
    fun updateStatistics(statistics: AdStatisticsResult?) {
        removeAllViews()
        val items = statistics?.items.orEmpty()
        addRow(statistics?.heading ?: context.getString(R.string.ad_management_statistics_empty_heading))
        when {
            statistics == null -> addRow(context.getString(R.string.ad_management_statistics_unavailable_body))
            else -> items.forEach { addRow("${it.label}: ${it.count}") }
        }
    }

    private fun addRow(text: String) {
        addView(TextView(context).apply { this.text = text })
    }
}
