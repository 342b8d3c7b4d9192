/*
 * Holds one composable lambda with a ColumnScope receiver, so it can be passed where content for a
 * Column-based container is expected. It lays out a single full-width padded row: an upload icon
 * in a rounded box, followed by a column holding a bold title and a subtle detail subtitle. Both
 * texts are read from string resources. The row centres the icon and the text column vertically
 * and spaces them with the theme's space2 gap.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.jobprofile.cv.sections.RoundedIconBox

/**
 * The content is a top-level property rather than a function, so the lambda is created once and
 * every caller shares the same instance.
 */
@Suppress("ktlint:standard:function-naming")
internal val pickFileCardContent: @Composable (ColumnScope.() -> Unit) = {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        // Only the icon type is passed, so any other look of the box is left to RoundedIconBox
        // itself.
        RoundedIconBox(
            iconType = WarpIconResources.upload,
        )
        // Top and Start stack the two text lines from the top-left next to the icon, while the
        // outer row centres this whole column against the icon.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The small bottom padding separates the title from the subtitle, because the row's
            // spacedBy only adds horizontal space between the icon and this column.
            WarpText(
                text = stringResource(R.string.cv_parsing_pick_file_title),
                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
                style = WarpTextStyle.BodyStrong,
                color = WarpTheme.colors.text.default,
            )
            // The Detail style and subtle text colour mark the subtitle as secondary to the bold
            // title above it.
            WarpText(text = stringResource(R.string.cv_parsing_pick_file_subtitle), style = WarpTextStyle.Detail, color = WarpTheme.colors.text.subtle)
        }
    }
}
