/*
 * Provides the link list with two shared composable values. One is a small subtle vertical-dots
 * icon. The other is sample content that renders LinkListItem for one named link with a numeric id
 * and an edit callback that does nothing.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.items

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.data.LinkItem

@Suppress("ktlint:standard:function-naming", "FunctionNaming")
internal val linkMenuIcon: @Composable (() -> Unit) = {
    WarpIcon(
        iconResId = WarpIconResources.dotsVertical,
        size = WarpTheme.dimensions.icon.small,
        color = WarpTheme.colors.icon.subtle,
    )
}

/**
 * The link id is a Long, unlike the string id in the language sample, so each item type keeps its
 * own id type.
 */
@Suppress("ktlint:standard:function-naming", "FunctionNaming")
internal val linkPreviewContent: @Composable (() -> Unit) = {
    LinkListItem(
        item = LinkItem(
            id = 1L,
            name = "GitHub Repo",
            url = "https://github.com/example-user",
        ),
        onEditClick = {},
    )
}
