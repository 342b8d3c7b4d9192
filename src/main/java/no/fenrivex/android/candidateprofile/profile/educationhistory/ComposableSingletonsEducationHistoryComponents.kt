/*
 * Holds two composable lambdas as fixed values on one object, so each is built once and the same
 * instance is reused wherever it is passed. The first draws a pencil icon with a localized change
 * label in the theme's subtle icon tint. The second lays out the education history list inside a
 * Column, fed with hardcoded Education entries and callbacks that do nothing, so the list can be
 * rendered without any view model.
 */
package no.fenrivex.android.candidateprofile.profile.educationhistory

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import no.fenrivex.android.candidateprofile.data.Education
import no.fenrivex.android.candidateprofile.data.EducationLevels

import theme.FinnTheme

object `ComposableSingletons$EducationHistoryComponentsKt` {
    /**
     * The content description comes from a string resource, so screen readers announce the
     * localized change text rather than nothing for the drawable.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(no.fenrivex.styles.R.drawable.ic_pencil_secondary_16dp),
            contentDescription = stringResource(no.fenrivex.dna.R.string.change),
            tint = FinnTheme.warpColors.icon.subtle,
        )
    }

    /**
     * All four entries share the same id, degree, school, level and date range, from 2023-02-01 to
     * 2023-03-01 with isCurrent false, so the list shows four identical rows, and tapping back,
     * edit, add or delete changes nothing.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Column {
            // Sample entries with no-op callbacks
            JobHistorySuccess(
                list = listOf(
                    Education(
                        degree = "Kommunikasjonsteknologi",
                        id = 321552,
                        level = EducationLevels(1, "Master (eller tilsvarende)"),
                        school = "Norges teknisk-naturvitenskaplige universitet",
                        from = "2023-02-01",
                        to = "2023-03-01",
                        isCurrent = false,
                    ),
                    Education(
                        degree = "Kommunikasjonsteknologi",
                        id = 321552,
                        level = EducationLevels(1, "Master (eller tilsvarende)"),
                        school = "Norges teknisk-naturvitenskaplige universitet",
                        from = "2023-02-01",
                        to = "2023-03-01",
                        isCurrent = false,
                    ),
                    Education(
                        degree = "Kommunikasjonsteknologi",
                        id = 321552,
                        level = EducationLevels(1, "Master (eller tilsvarende)"),
                        school = "Norges teknisk-naturvitenskaplige universitet",
                        from = "2023-02-01",
                        to = "2023-03-01",
                        isCurrent = false,
                    ),
                    Education(
                        degree = "Kommunikasjonsteknologi",
                        id = 321552,
                        level = EducationLevels(1, "Master (eller tilsvarende)"),
                        school = "Norges teknisk-naturvitenskaplige universitet",
                        from = "2023-02-01",
                        to = "2023-03-01",
                        isCurrent = false,
                    ),
                ),
                onBackClick = {},
                onClickEdit = {},
                onClickAdd = {},
                onDelete = {},
            )
        }
    }
}
