/*
 * Shows the summary text in the app theme and opens the view's bottom sheet, prefilled with that
 * same text, when the item's callback fires.
 */
package no.fenrivex.android.candidateprofile.profile

import androidx.compose.runtime.Composable
import theme.FinnTheme

internal class SummaryItemSection(private val summary: String, private val view: JobProfileView) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        FinnTheme {
            JobSummaryItem(summary, { view.displayBottomSheet(summary) })
        }
    }
}
