/*
 * Renders a trust summary card with a circular score badge, an optional score-level line, a review
 * count and optional badge rows. Two entry points feed one stateless TrustSummary. The first reads
 * a Koin-provided view model's status flow, passes it the user id, reports errors and tracks a
 * classified-ad view event. The second formats a given rating and review count itself and reports
 * a public-profile view event through onTrack. The card draws its score through TotalScore, which
 * uses TextWrapperBox to size a square from reference text and centre the real score inside it.
 */
package no.fenrivex.trustcomponent.ui.summary

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.trustcomponent.component.koin.resourceProviderOf
import no.fenrivex.trustcomponent.utils.FormatUtils
import no.fenrivex.trustcomponent.utils.Status
import no.fenrivex.trustcomponent.utils.TrackingHelper
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
fun TrustSummary(
    sdrnUserId: String,
    onClick: (() -> Unit)? = null,
    padding: PaddingValues = PaddingValues(),
    onError: (Status.Error) -> Unit = {}
) {
    val viewModel = koinViewModel<TrustSummaryViewModel>()
    val pulseTrackerHelper = koinInject<PulseTrackerHelper>()
    // collectAsState without an initial value only exists for StateFlow, so summaryStatus is a
    // StateFlow and the first frame already has its current value.
    val status by viewModel.summaryStatus.collectAsState()

    // Keyed on the id, so the view model is updated once per distinct id rather than on every
    // recomposition.
    LaunchedEffect(sdrnUserId) {
        viewModel.sdrnUserId = sdrnUserId
    }

    // Keyed on status, so onError fires once per new status value and not again on recomposition.
    // The explicit cast is needed because a delegated property cannot be smart-cast.
    LaunchedEffect(status) {
        if (status is Status.Error) {
            onError(status as Status.Error)
        }
    }

    // Binding the status to a local val lets the Success branch smart-cast it. Every other status
    // renders nothing at all.
    when (val summaryStatus = status) {
        is Status.Success -> {
            // Keyed on the success value, so the view event is sent once per new result. It tracks
            // the raw review count, while the card shows the formatted text.
            LaunchedEffect(summaryStatus) {
                pulseTrackerHelper.track(
                    TrackingHelper.createViewSummaryClassifiedAd(
                        totalScore = summaryStatus.data.totalScore,
                        totalClassifiedAdReviews = summaryStatus.data.numberOfReviews
                    )
                )
            }
            // This path always passes an empty list, so no badge rows appear here.
            TrustSummary(
                onClick = onClick,
                totalScore = summaryStatus.data.totalScore,
                numberOfReviews = summaryStatus.data.numberOfReviewsFormatted,
                scoreLevel = summaryStatus.data.scoreLevel,
                padding = padding,
                list = emptyList()
            )
        }

        else -> { /* no-op */ }
    }
}

/**
 * The icon sits in a fixed 42dp-wide centred box, so the texts of all badge rows start at the same
 * x whatever iconSize is. The icon has no content description, so the text carries the meaning.
 */
@Composable
fun BadgeRow(
    @DrawableRes iconRes: Int,
    @StringRes textRes: Int,
    color: Color,
    iconSize: Dp = 24.dp,
) {
    Row(
        modifier = Modifier.padding(
            top = 18.dp,
            end = WarpTheme.dimensions.space1
        ),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .width(42.dp),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier
                    .size(iconSize),
                tint = color
            )
        }
        WarpText(stringResource(textRes), style = WarpTextStyle.Body)
    }
}

@Composable
fun TrustSummary(
    sdrnUserId: String,
    onClick: (() -> Unit)? = null,
    rating: Float,
    numberOfReviews: Int,
    padding: PaddingValues = PaddingValues(),
    list: List<Pair<Int, Int>> = emptyList(),
    onTrack: (PulseEvent) -> Unit,
) {

    val context = LocalContext.current
    val scoreText = FormatUtils.formatScore(rating)
    val numberOfReviewsText = FormatUtils.formatNumberOfReviews(resourceProviderOf(context), numberOfReviews)
    // scoreLevel is null when fromScore finds no level, because ?.run is skipped; the card then
    // omits the level line. stringResource is composable, so this lookup has to happen here,
    // during composition.
    val scoreLevel = ScoreLevel.fromScore(rating)?.run {
        stringResource(id = resId)
    }

    // Keyed only on sdrnUserId, so a change of rating or count for the same user does not send
    // another event.
    LaunchedEffect(sdrnUserId) {
        onTrack(
            TrackingHelper.createViewSummaryPublicProfile(
                totalScore = scoreText,
                totalProfileReviews = numberOfReviews
            )
        )
    }

    TrustSummary(
        onClick = onClick,
        totalScore = scoreText,
        numberOfReviews = numberOfReviewsText,
        scoreLevel = scoreLevel,
        padding = padding,
        list = list,
    )
}

@Composable
fun TrustSummary(
    onClick: (() -> Unit)?,
    totalScore: String,
    scoreLevel: String?,
    numberOfReviews: String,
    padding: PaddingValues = PaddingValues(),
    list: List<Pair<Int, Int>> = emptyList(),
) {
    // Modifier order matters here. The outer padding lies outside the background, the click area
    // covers the background and the inner padding, and the content sits inside space2.
    Column(
        modifier = Modifier
            .padding(padding)
            .background(
                color = WarpTheme.colors.background.subtle,
                shape = WarpTheme.shapes.roundedMedium
            )
            .thenIfNonNull(onClick) { modifierClick ->
                Modifier.clickable {
                    modifierClick()
                }
            }
            .padding(WarpTheme.dimensions.space2)
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                WarpTheme.dimensions.space1
            ),
            verticalAlignment = Alignment.Top,
        ) {
            TotalScore(scoreText = totalScore)
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // A blank level is treated like a missing one, so no empty line is drawn.
                if (!scoreLevel.isNullOrBlank()) WarpText(text = scoreLevel, style = WarpTextStyle.BodyStrong)
                WarpText(text = numberOfReviews, style = WarpTextStyle.Body)
            }
        }
        // Each pair is read as (icon resource, text resource) and becomes one BadgeRow tinted with
        // the default icon colour.
        if (list.isNotEmpty()) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                list.forEach { (resId, textResId) ->
                    BadgeRow(
                        iconRes = resId,
                        textRes = textResId,
                        color = WarpTheme.colors.icon.default
                    )
                }
            }
        }
    }
}

@Composable
fun TotalScore(
    modifier: Modifier = Modifier,
    scoreText: String
) {
    // Both the reference text and the real score use this one lambda, so they are measured with
    // the same style. With different styles the box size would not match the text.
    val textComposable: @Composable (String) -> Unit = { text ->
        WarpText(
            text = text,
            style = WarpTextStyle.Title3,
            color = WarpTheme.colors.text.inverted
        )
    }
    // The box is sized by the widest expected score, the real score is centered inside it
    TextWrapperBox(
        modifier = modifier
            .background(
                color = WarpTheme.colors.background.primary,
                shape = WarpTheme.shapes.ellipse
            ),
        measureContent = { textComposable("0,0") },
        actualContent = { textComposable(scoreText) }
    )
}

@Composable
fun TextWrapperBox(
    modifier: Modifier = Modifier,
    measureContent: @Composable () -> Unit,
    actualContent: @Composable () -> Unit,
) {
    SubcomposeLayout(modifier = modifier) { constraints ->
        // First measure the reference content that determines the box size
        val measuredContent = subcompose("measureContent", measureContent)[0].measure(constraints)

        // Both slots are measured with the same incoming constraints. [0] requires each slot to
        // emit at least one layout node, and the distinct slot ids keep the two subcompositions
        // apart.
        val actualPlaceable = subcompose("actualContent", actualContent)[0].measure(constraints)
        // Taking the larger side gives a square, so the ellipse background draws as a circle. For
        // example, reference text of 40x24 px gives a 40x40 box.
        val maxDimension = maxOf(measuredContent.height, measuredContent.width)

        layout(maxDimension, maxDimension) {
            val centerXForCircle = maxDimension / 2f
            val centerYForCircle = maxDimension / 2f
            // This centres the real score in the square. Continuing the example, a 30x24 score
            // gets offsetX = 20 - 15 = 5 and offsetY = 20 - 12 = 8. Fractions are truncated by
            // toInt.
            val offsetX = centerXForCircle - (actualPlaceable.width / 2f)
            val offsetY = centerYForCircle - (actualPlaceable.height / 2f)
            actualPlaceable.placeRelative(offsetX.toInt(), offsetY.toInt())
        }
    }
}

@Preview
@Composable
private fun TrustSummaryPreview() {
    NMPTheme {
        // The trailing lambda binds to onError, and rating is not given, so this calls the
        // view-model overload.
        TrustSummary(
            sdrnUserId = "sdrn:api-finn-no:user:12345",
            onClick = {},
        ) {

        }
    }
}
