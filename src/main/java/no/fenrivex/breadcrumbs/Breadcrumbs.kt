package no.fenrivex.breadcrumbs

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** An ad's breadcrumbs: each step's label and the search parameters it sets, in the search [searchKey]. */
data class AdBreadcrumbListData(
    val searchKey: String,
    val breadcrumbs: List<AdBreadcrumb> = emptyList(),
)

data class AdBreadcrumb(
    val label: String,
    val parameters: List<BreadcrumbParameter> = emptyList(),
)

data class BreadcrumbParameter(val key: String, val value: String)

/** One step as the layout shows it: its label, and what a tap on it does. */
data class BreadcrumbData(val label: String, val onClick: () -> Unit)

/** A row of breadcrumbs, each a tappable label separated by "›". */
class BreadcrumbsLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var breadcrumbs: List<BreadcrumbData> = emptyList()
        set(value) {
            field = value
            removeAllViews()
            value.forEachIndexed { index, breadcrumb ->
                addView(TextView(context).apply {
                    text = if (index == 0) breadcrumb.label else " › ${breadcrumb.label}"
                    setOnClickListener { breadcrumb.onClick() }
                })
            }
        }
}
