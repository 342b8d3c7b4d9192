/*
 * Provides two ready-made composable lambdas used by the job history screen. The first draws a
 * small pencil icon, and the second lays out the job history success view with fixed sample
 * entries. The icon's content description is read from a string resource, and its tint comes from
 * the theme, so both follow the current locale and theme when composed. The sample view builds its
 * list in place and wires every callback to an empty block, so it reads no view model or loaded
 * data.
 */
package no.fenrivex.android.candidateprofile.profile.jobhistory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.data.LastEmployment
import theme.FinnTheme

/**
 * Pencil icon labelled with the shared "change" string resource. Its tint is the theme's subtle
 * icon color, read each time the lambda composes.
 */
@Suppress("ktlint:standard:property-naming")
internal val `lambda-1`: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = no.fenrivex.styles.R.drawable.ic_pencil_secondary_16dp),
        contentDescription = stringResource(id = no.fenrivex.dna.R.string.change),
        tint = FinnTheme.warpColors.icon.subtle
    )
}

/**
 * Top-start aligned column holding four full-time entries with empty descriptions and skills. Only
 * the third entry has isCurrent set to true. Back, edit, add and delete all do nothing here, so
 * tapping them changes no state.
 */
@Suppress("ktlint:standard:property-naming")
internal val `lambda-2`: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            JobHistorySuccess(
                list = listOf(
                    LastEmployment(
                        title = "Senior Androidutvikler", company = "FINN.no",
                        type = EmploymentType.FULL_TIME, description = "",
                        location = "Oslo", id = 321552L, from = "2023-02-01", to = "2023-03-01",
                        isCurrent = false, skills = emptyList()
                    ),
                    LastEmployment(
                        title = "Utvikler", company = "DNB",
                        type = EmploymentType.FULL_TIME, description = "",
                        location = "Oslo", id = 321552L, from = "2023-02-01", to = "2023-03-01",
                        isCurrent = false, skills = emptyList()
                    ),
                    LastEmployment(
                        title = "Androidutvikler", company = "Oblera",
                        type = EmploymentType.FULL_TIME, description = "",
                        location = "Oslo", id = 321552L, from = "2023-02-01", to = "2023-03-01",
                        isCurrent = true, skills = emptyList()
                    ),
                    LastEmployment(
                        title = "iOS Utvikler", company = "FINN.no",
                        type = EmploymentType.FULL_TIME, description = "",
                        location = "Oslo", id = 321552L, from = "2023-02-01", to = "2023-03-01",
                        isCurrent = false, skills = emptyList()
                    )
                ),
                onBackClick = { },
                onClickEdit = { },
                onClickAdd = { },
                onDelete = { }
            )
        }
    )
}
