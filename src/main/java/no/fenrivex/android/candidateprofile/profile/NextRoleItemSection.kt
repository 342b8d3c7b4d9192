/*
 * Renders the preferred roles and employment types in the app theme as a composable function
 * object, and either list may be null. Add and edit taps both open the view's next-role bottom
 * sheet; they differ only in the values they prefill.
 */
package no.fenrivex.android.candidateprofile.profile

import androidx.compose.runtime.Composable
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.data.PreferredRole
import no.fenrivex.android.candidateprofile.data.PreferredRoleType
import theme.FinnTheme

internal class NextRoleItemSection(
    private val preferredRoles: List<PreferredRole>?,
    private val preferredRoleType: List<PreferredRoleType>?,
    private val view: JobProfileView,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        FinnTheme {
            NextRoleListItem(
                preferredRoles = preferredRoles,
                preferredTypes = preferredRoleType,
                onAddRoleClicked = { view.displayNextRoleBottomSheet("", EmploymentType.FULL_TIME) },
                onEditRoleClicked = {
                    view.displayNextRoleBottomSheet(
                        preferredRoles?.firstOrNull()?.title.orEmpty(),
                        preferredRoleType?.firstOrNull()?.type ?: EmploymentType.FULL_TIME
                    )
                }
            )
        }
    }
}
