/*
 * Builds a horizontally scrolling row of rounded pills, one per entry point, for the job market
 * front. createPillEntryPoints produces a fixed list of five pills and flags the one matching the
 * requested type as selected. JobMarketFrontPillEntryPoints lays the list out, colours each pill
 * by its flag, and reports taps as the pill's id. The caller supplies the scroll state, typically
 * from rememberAnimatedScrollState, which nudges the row shortly after it appears.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.delay
import no.fenrivex.android.candidateprofile.R

/**
 * Remembers a scroll state that, once, briefly scrolls forward and back to hint that the row is scrollable.
 */
@Composable
fun rememberAnimatedScrollState(): ScrollState {
    // The scroll value is in pixels, so the offsets below are pixel distances.
    val scrollState = rememberScrollState()
    val hasAnimated = remember { mutableStateOf(false) }

    // Keyed on Unit, so the effect starts once when this state enters composition and is not
    // restarted on recomposition.
    LaunchedEffect(Unit) {
        if (hasAnimated.value) return@LaunchedEffect
        // Waiting lets the row be laid out first; before layout maxValue would still be zero and
        // the nudge would be skipped.
        delay(300)

        // maxValue stays zero when every pill fits on screen, so no animation runs and the flag
        // stays false.
        if (scrollState.maxValue > 0) {
            // If the row can scroll less than 220 pixels, the scroll stops at its end. The whole
            // sequence takes about 300 + 400 + 200 + 400 = 1300 ms.
            scrollState.animateScrollTo(220, tween(400, easing = FastOutSlowInEasing))
            delay(200)
            scrollState.animateScrollTo(0, tween(400, easing = FastOutSlowInEasing))
            // The flag is set only after both animations have finished.
            hasAnimated.value = true
        }
    }

    return scrollState
}

/**
 * Click handling is forwarded by id, so callers never see the PillEntryPoint object itself.
 */
@Composable
fun JobMarketFrontPillEntryPoints(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    entryPoints: List<PillEntryPoint>,
    onEntryPointClick: (PillEntryPointType) -> Unit
) {
    // Padding comes before horizontalScroll, so the top gap sits outside the scrolling viewport
    // and does not scroll.
    Row(
        modifier = modifier
            .padding(top = WarpTheme.dimensions.space1)
            .horizontalScroll(scrollState),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.Top
    ) {
        // This spacer is zero-width apart from its padding. Together with the spacedBy gap, it
        // leaves an inset of two space1 units before the first pill. The same applies to the
        // trailing spacer after the last pill.
        Spacer(modifier = Modifier.padding(start = WarpTheme.dimensions.space1))

        entryPoints.forEach { entryPoint ->
            PillEntryPointItem(
                entryPoint = entryPoint,
                onClick = { onEntryPointClick(entryPoint.id) }
            )
        }

        Spacer(modifier = Modifier.padding(start = WarpTheme.dimensions.space1))
    }
}

/**
 * Every colour is picked from isSelected, so a pill's whole look flips with that one flag.
 */
@Composable
private fun PillEntryPointItem(
    entryPoint: PillEntryPoint,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(32.dp)
    val isSelected = entryPoint.isSelected

    val backgroundColor = if (isSelected) {
        WarpTheme.colors.background.primaryActive
    } else {
        WarpTheme.colors.background.primarySubtle
    }
    // The border keeps its 0.5 dp width in both states and only turns transparent, so pills do not
    // change size when selection changes.
    val borderColor = if (isSelected) {
        Color.Transparent
    } else {
        WarpTheme.colors.border.default
    }
    val iconColor = if (isSelected) {
        WarpTheme.colors.icon.inverted
    } else {
        WarpTheme.colors.icon.default
    }
    val textColor = if (isSelected) {
        WarpTheme.colors.text.inverted
    } else {
        WarpTheme.colors.text.default
    }

    // Clipping comes first so the background, the border and the click ripple all follow the
    // rounded shape. Padding comes last, so the whole padded area is tappable.
    Row(
        modifier = Modifier
            .clip(shape)
            .background(color = backgroundColor)
            .border(0.5.dp, borderColor, shape)
            .clickable(onClick = onClick)
            .padding(WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description because the label text beside it carries the
        // meaning.
        Image(
            painter = painterResource(entryPoint.iconRes),
            contentDescription = null,
            modifier = Modifier.size(WarpTheme.dimensions.icon.default),
            colorFilter = ColorFilter.tint(iconColor)
        )
        WarpText(
            text = stringResource(entryPoint.labelRes),
            color = textColor,
            style = WarpTextStyle.BodyStrong
        )
    }
}

/**
 * Returns five pills in a fixed order, and only the one whose id equals selectedType is selected.
 * The default RECOMMENDATIONS is not among the five, so calling with no argument gives a list
 * where every isSelected is false.
 */
fun createPillEntryPoints(
    selectedType: PillEntryPointType = PillEntryPointType.RECOMMENDATIONS
): List<PillEntryPoint> {
    return listOf(
        PillEntryPoint(
            id = PillEntryPointType.JOB_PROFILE,
            iconRes = com.oblera.nmp.warp.R.drawable.warp_briefcase,
            labelRes = R.string.pill_job_profile,
            isSelected = selectedType == PillEntryPointType.JOB_PROFILE
        ),
        PillEntryPoint(
            id = PillEntryPointType.YOUR_CV,
            iconRes = com.oblera.nmp.warp.R.drawable.warp_circleuser,
            labelRes = R.string.pill_your_cv,
            isSelected = selectedType == PillEntryPointType.YOUR_CV
        ),
        PillEntryPoint(
            id = PillEntryPointType.SALARY,
            iconRes = com.oblera.nmp.warp.R.drawable.warp_wallet,
            labelRes = R.string.pill_salary,
            isSelected = selectedType == PillEntryPointType.SALARY
        ),
        PillEntryPoint(
            id = PillEntryPointType.JOB_COMPASS,
            iconRes = R.drawable.job_compass,
            labelRes = R.string.pill_job_compass,
            isSelected = selectedType == PillEntryPointType.JOB_COMPASS
        ),
        PillEntryPoint(
            id = PillEntryPointType.SMART_SEARCH,
            iconRes = com.oblera.nmp.warp.R.drawable.warp_sparkles,
            labelRes = R.string.pill_smart_search,
            isSelected = selectedType == PillEntryPointType.SMART_SEARCH
        )
    )
}

/**
 * Shows the row with the first pill, JOB_PROFILE, selected.
 */
@Preview(showBackground = true)
@Composable
private fun PillEntryPointsPreview() {
    NMPTheme {
        JobMarketFrontPillEntryPoints(
            scrollState = rememberAnimatedScrollState(),
            entryPoints = createPillEntryPoints(PillEntryPointType.JOB_PROFILE),
            onEntryPointClick = {}
        )
    }
}

/**
 * Shows the row with a middle pill, SALARY, selected.
 */
@Preview(showBackground = true)
@Composable
private fun PillEntryPointSelectedPreview() {
    NMPTheme {
        JobMarketFrontPillEntryPoints(
            scrollState = rememberAnimatedScrollState(),
            entryPoints = createPillEntryPoints(PillEntryPointType.SALARY),
            onEntryPointClick = {}
        )
    }
}
