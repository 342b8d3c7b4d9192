/*
 * Renders the last employments' salary entries in the app theme as a composable function object
 * and wires three callbacks. Adding tracks a click and opens the job profile check screen. Tapping
 * an entry opens that salary's result screen. Editing opens the view's edit-salary bottom sheet.
 */
package no.fenrivex.android.candidateprofile.profile

import androidx.compose.runtime.Composable
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.profile.salary.JobProfileSalaryItem
import no.fenrivex.android.candidateprofile.salary.common.SalaryTracking
import no.fenrivex.android.navigation.getNavigator
import theme.FinnTheme

internal class SalaryItemSection(
    private val employments: List<LastEmployment>,
    private val view: JobProfileView,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        FinnTheme {
            JobProfileSalaryItem(
                employments,
                {
                    view.pulseTrackerHelper.track(SalaryTracking.trackJobProfileClickAddSalary())
                    // The view's context is asserted non-null, so a tap while the view has no
                    // context throws.
                    val context = view.context!!
                    getNavigator(context).set(
                        context,
                        JobScreens.JobProfileCheck
                    )
                },
                {
                    val context = view.context!!
                    getNavigator(context).set(
                        context,
                        JobScreens.SalaryResult(it.id ?: 0L)
                    )
                },
                onEditSalaryClicked = { view.displayEditSalaryBottomSheet(it.id ?: 0L) }
            )
        }
    }
}
