/*
 * Supplies job-story typography, colours and dimensions through static composition locals. Each
 * local throws from its default factory when read outside JobStoryTheme. JobStoryTheme takes the
 * Warp colours that NMPTheme resolves, wraps the content in MaterialTheme and provides all three
 * values to it. The text styles come from shared dimension resources, and the progress colour is
 * taken from the Warp palette.
 */
package no.fenrivex.android.candidateprofile.stories.ui.theming

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpColors
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

/**
 * The default factory throws instead of giving a fallback, so any composable reading this local
 * outside JobStoryTheme crashes at composition.
 */
internal val LocalJobTypography = staticCompositionLocalOf<JobStoryTypography> {
    error("Missing JobStoryTypography. Wrap with JobStoryTheme.")
}

internal val LocalJobColors = staticCompositionLocalOf<JobStoryColours> {
    error("Missing JobStoryColours. Wrap with JobStoryTheme.")
}

internal val LocalJobDimensions = staticCompositionLocalOf<JobStoryDimensions> {
    error("Missing JobStoryDimensions. Wrap with JobStoryTheme.")
}

@Composable
fun JobStoryTheme(content: @Composable () -> Unit) {
    // This starts from the colours in the current composition; if NMPTheme runs its content during
    // this composition, the assignment inside replaces them before they reach getJobStoryColours.
    var warpColors = WarpTheme.colors
    // Picks up the Warp colours as resolved inside NMPTheme
    NMPTheme {
        warpColors = WarpTheme.colors
    }
    MaterialTheme {
        CompositionLocalProvider(
            LocalJobTypography provides getJobStoryTypography(),
            LocalJobColors provides getJobStoryColours(warpColors),
            LocalJobDimensions provides JobStoryDimensions(),
            content = content
        )
    }
}

/**
 * dimensionResource makes this callable only from composition; .value.sp reuses the dp number as
 * sp, so a 20dp resource becomes 20sp and then scales with the user's font size.
 */
@Composable
fun getJobStoryTypography(): JobStoryTypography = JobStoryTypography(
    heading = TextStyle(
        fontSize = dimensionResource(R.dimen.text_size_title_3).value.sp,
        fontWeight = FontWeight.Medium,
    ),
    label = TextStyle(
        fontSize = dimensionResource(R.dimen.text_size_caption).value.sp,
        fontWeight = FontWeight.Normal,
    ),
    info = TextStyle(
        fontSize = dimensionResource(R.dimen.text_size_detail).value.sp,
        fontWeight = FontWeight.Medium,
    ),
    subline = TextStyle(
        fontSize = dimensionResource(R.dimen.text_size_detail).value.sp,
        fontWeight = FontWeight.Normal,
    ),
    position = TextStyle(
        fontSize = dimensionResource(R.dimen.text_size_body).value.sp,
        fontWeight = FontWeight.Bold,
    ),
    company = TextStyle(
        fontSize = dimensionResource(R.dimen.text_size_body).value.sp,
        fontWeight = FontWeight.Normal,
    )
)

/**
 * Only progressIndicator follows the Warp palette; the scrim is always white at 60% opacity.
 */
@Composable
fun getJobStoryColours(warpColors: WarpColors): JobStoryColours = JobStoryColours(
    scrim = Color.White.copy(alpha = 0.6f),
    progressIndicator = warpColors.icon.primary
)
