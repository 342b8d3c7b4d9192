/*
 * Gives the employment list two shared composable values. One is a small subtle vertical-dots
 * icon. The other is sample content that renders EmploymentListItem for one finished job with
 * three skill chips. That sample also passes the current Context from LocalContext and an edit
 * callback that does nothing.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.items

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.LastEmployment

@Suppress("ktlint:standard:function-naming")
internal val employmentMenuIcon: @Composable (() -> Unit) = {
    WarpIcon(
        iconResId = WarpIconResources.dotsVertical,
        size = WarpTheme.dimensions.icon.small,
        color = WarpTheme.colors.icon.subtle,
    )
}

/**
 * Because ongoing is false and both dates are set, the sample gives a closed date range. The three
 * ChipItem labels make sure the skills list is not empty.
 */
@Suppress("ktlint:standard:function-naming", "FunctionNaming")
internal val employmentPreviewContent: @Composable (() -> Unit) = {
    val skills = listOf(
        ChipItem(label = "Java"),
        ChipItem(label = "Kotlin"),
        ChipItem(label = "Android"),
    )

    val employment = LastEmployment(
        title = "Software Engineer",
        companyName = "Finn.no",
        occupationId = 21212L,
        startDate = "2020-01-01",
        endDate = "2021-01-01",
        ongoing = false,
        skills = skills,
    )

    EmploymentListItem(
        item = employment,
        context = LocalContext.current,
        onEditClick = {},
    )
}
