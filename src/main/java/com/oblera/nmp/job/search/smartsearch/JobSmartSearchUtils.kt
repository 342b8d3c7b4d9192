/*
 * Holds the smart search tuning values: scroll delay and threshold, input character and line
 * limits, iteration and recommendation limits, line caps for recommendation text, and an attribute
 * name. It also offers a helper that turns the display height into dp.
 */
package com.oblera.nmp.job.search.smartsearch

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

public object JobSmartSearchUtils {

    public const val JOB_SMART_SEARCH_DELAY_BEFORE_SCROLL: Long = 150
    public const val JOB_SMART_SEARCH_SCROLL_OFFSET_TRESHOLD: Int = 50

    public const val JOB_SMART_SEARCH_USER_INPUT_CHAR_LIMIT: Int = 1000
    public const val JOB_SMART_SEARCH_USER_INPUT_MIN_LINES: Int = 3
    public const val JOB_SMART_SEARCH_USER_INPUT_MAX_LINES: Int = 6

    public const val JOB_SMART_SEARCH_FEEDBACK_USER_INPUT_MIN_LINES: Int = 3
    public const val JOB_SMART_SEARCH_FEEDBACK_USER_INPUT_MAX_LINES: Int = 5

    public const val JOB_SMART_SEARCH_ITERATIONS_LIMIT: Int = 10
    public const val JOB_SMART_SEARCH_RECOMMENDATION_SOFT_LIMIT: Int = 10

    public const val JOB_SMART_SEARCH_RECOMMENDATION_TITLE_MAX_LINES: Int = 2
    public const val JOB_SMART_SEARCH_RECOMMENDATION_COMPANY_MAX_LINES: Int = 2
    public const val JOB_SMART_SEARCH_RECOMMENDATION_DESCRIPTION_MAX_LINES: Int = 2

    public const val JOB_SMART_SEARCH_ATTRIBUTE_EASY_APPLY: String = "EASY_APPLY"

    @Composable
    public fun getScreenHeight(context: Context): Dp {
        // The metrics are read from the given context on every call, so the result follows that
        // context's current display.
        val displayMetrics = context.resources.displayMetrics
        val heightInPixels = displayMetrics.heightPixels
        // Pixels divided by density give dp as a float, so 2400 px at density 3.0 becomes 800.dp.
        val heightInDp = (heightInPixels / displayMetrics.density).dp

        return heightInDp
    }
}
