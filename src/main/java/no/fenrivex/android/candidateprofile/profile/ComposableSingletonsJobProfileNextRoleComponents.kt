/*
 * Holds two fixed composable lambdas as shared instances, each built once when the object is first
 * used and returned by an internal getter. The first draws a pencil icon with a localized "change"
 * description and the theme's subtle tint. The second lays out a sample next-role list with fixed
 * roles and employment types. Its navigation and edit handlers are empty, so taps do nothing.
 */
package no.fenrivex.android.candidateprofile.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.data.PreferredRole
import no.fenrivex.android.candidateprofile.data.PreferredRoleType
import theme.FinnTheme

@Suppress("ClassName", "FunctionName", "LocalVariableName", "PropertyName", "PrivatePropertyName")
object ComposableSingletonsJobProfileNextRoleComponents {
    @JvmField
    val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(
                id = no.fenrivex.styles.R.drawable.ic_pencil_secondary_16dp
            ),
            contentDescription = stringResource(
                id = no.fenrivex.dna.R.string.change
            ),
            tint = FinnTheme.warpColors.icon.subtle
        )
    }
    @JvmField
    val lambda_2: @Composable () -> Unit = {
        Column {
            // Passes three roles that are the same name under the same id, and two types that are
            // both FULL_TIME under id "2121".
            NextRoleListItem(
                roles = listOf(
                    PreferredRole(
                        id = "1234",
                        name = "Software Engineer"
                    ),
                    PreferredRole(
                        id = "1234",
                        name = "Software Engineer"
                    ),
                    PreferredRole(
                        id = "1234",
                        name = "Software Engineer"
                    )
                ),
                types = listOf(
                    PreferredRoleType(
                        id = "2121",
                        name = EmploymentType.FULL_TIME
                    ),
                    PreferredRoleType(
                        id = "2121",
                        name = EmploymentType.FULL_TIME
                    )
                ),
                moreNavigation = {

                },
                onEditClick = {

                }
            )
        }
    }

    internal fun getLambda_1(): @Composable () -> Unit {
        return lambda_1
    }

    /**
     * Returns the stored field, so repeated calls give the same lambda instance.
     */
    internal fun getLambda_2(): @Composable () -> Unit {
        return lambda_2
    }
}
