/*
 * Provides two shared composable values for course and certification entries. One is a small
 * vertical-dots icon in the subtle icon colour. The other is sample content that renders
 * CourseCertificationListItem with a fixed entry and an edit handler that does nothing.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.items

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.data.CourseOrCertification

@Suppress("ktlint:standard:function-naming")
internal val courseCertificationMenuIcon: @Composable (() -> Unit) = {
    WarpIcon(
        iconResId = WarpIconResources.dotsVertical,
        size = WarpTheme.dimensions.icon.small,
        color = WarpTheme.colors.icon.subtle,
    )
}

/**
 * The arguments are positional, so what each value means depends on CourseOrCertification's
 * parameter order, and the second one is passed as an empty string.
 */
@Suppress("ktlint:standard:function-naming", "FunctionNaming")
internal val courseCertificationPreviewContent: @Composable (() -> Unit) = {
    CourseCertificationListItem(
        item =
        CourseOrCertification(
            "1",
            "",
            "AWS Certified Developer",
            "Amazon Web Services",
            "2024-05",
        ),
        onEditClick = {},
    )
}
