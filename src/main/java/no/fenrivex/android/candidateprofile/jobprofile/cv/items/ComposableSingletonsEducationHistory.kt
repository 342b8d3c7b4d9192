/*
 * Supplies the education list with two shared composable values. One is a small subtle
 * vertical-dots icon. The other is sample content that builds one completed Education entry and
 * renders it through EducationListItem inside a Column aligned to the top and start. The sample
 * passes the current Android Context and an edit callback that does nothing.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.data.Education

/**
 * Uses the same icon, size and colour as the other menu icons in this package.
 */
@Suppress("ktlint:standard:function-naming", "FunctionNaming")
internal val educationMenuIcon: @Composable (() -> Unit) = {
    WarpIcon(
        iconResId = WarpIconResources.dotsVertical,
        size = WarpTheme.dimensions.icon.small,
        color = WarpTheme.colors.icon.subtle,
    )
}

@Suppress("ktlint:standard:function-naming")
internal val educationPreviewContent: @Composable (() -> Unit) = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With inProgress false and an endDate set, the sample describes a finished degree. Its
        // field of study is given only as a number, and its description is left null.
        val education = Education(
            degreeName = "Master of Science",
            fieldOfStudy = 1234,
            fieldOfStudyDescription = null,
            institution = "University of Oslo",
            startDate = "2015-08-01",
            endDate = "2017-06-01",
            inProgress = false,
        )
        // The Context comes from LocalContext when the content is composed, so this lambda must
        // run inside a composition that provides an Android context.
        EducationListItem(
            item = education,
            context = LocalContext.current,
            onEditClick = {},
        )
    }
}
