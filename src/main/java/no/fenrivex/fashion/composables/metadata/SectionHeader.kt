package no.fenrivex.fashion.composables.metadata

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Title with an optional description below it; each text is focusable on its own, so focus can stop
 * on either.
 */
@Composable
fun SectionHeader(
    modifier: Modifier = Modifier,
    title: String,
    description: String?,
) {
    Column(
        modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(
            text = title,
            modifier =
                Modifier
                    .padding(
                        start = WarpTheme.dimensions.space2,
                        top = WarpTheme.dimensions.space3,
                        end = WarpTheme.dimensions.space2,
                    ).focusable(true),
            style = WarpTextStyle.Title3,
        )

        // WarpText returns Unit, so let is non-null and the Spacer is drawn only when description is
        // null, keeping a space1 gap under the title.
        description?.let {
            WarpText(
                text = it,
                modifier =
                    Modifier
                        .padding(
                            start = WarpTheme.dimensions.space2,
                            top = WarpTheme.dimensions.space1,
                            end = WarpTheme.dimensions.space2,
                            bottom = WarpTheme.dimensions.space1,
                        ).focusable(true),
                style = WarpTextStyle.Body,
            )
        } ?: Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
    }
}
