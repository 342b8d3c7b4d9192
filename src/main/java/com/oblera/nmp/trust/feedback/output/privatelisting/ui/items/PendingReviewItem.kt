/*
 * Renders a card that asks the user to review a trade, with a prompt that differs for buyer and
 * seller, the item image and title, the time left to review, and a button. Everything shown comes
 * from a PendingReview state. A button press goes back to the caller through onEvent as a
 * GiveReview event carrying the trade id and the user's role. A private helper turns the optional
 * expiry date into a whole-day count and picks either a plural "time remaining" string or an
 * "until end of day" string.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.GiveReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import java.util.Date
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.trust.R
import no.fenrivex.trust.core.util.daysUntil

/**
 * Stateless card: it holds no state of its own, so the caller must pass a new PendingReview to
 * change what is shown.
 */
@Composable
fun PendingReviewItem(
    state: PendingReview,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    // Resolved here because stringResource is composable and cannot be called inside the
    // non-composable semantics block below.
    val pendingReviewDescription = stringResource(R.string.content_description_pending_review)
    Column(
        modifier =
            Modifier
                .semantics(mergeDescendants = true) {
                    contentDescription = pendingReviewDescription
                }.fillMaxWidth()
                .background(
                    color = WarpTheme.colors.background.primarySubtle,
                    shape = WarpTheme.shapes.roundedMedium,
                ).padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space3),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null user name falls back to the anonymous-user label, which is then put into the
        // buying or selling prompt.
        val userStub = state.userName ?: stringResource(R.string.trust_anonymous_user)

        WarpText(
            text =
                if (state.userIsBuyer) {
                    stringResource(R.string.trust_how_was_buying, userStub)
                } else {
                    stringResource(R.string.trust_how_was_selling, userStub)
                },
            style = WarpTextStyle.BodyStrong,
        )

        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            val imageSize = WarpTheme.dimensions.space8

            // When itemImage passes isNotNullOrEmpty it is loaded through Glide. Otherwise the
            // bordered placeholder is drawn at the same size, so the row layout stays the same.
            if (state.itemImage.isNotNullOrEmpty()) {
                // Converts the dp size to whole pixels for Glide's override, so the bitmap is
                // decoded at display size; for example, 40dp at density 2.0 gives 80 px.
                val imageSizePx = with(LocalDensity.current) { imageSize.toPx().toInt() }
                // The same bordered placeholder shows while loading and when loading fails.
                GlideImage(
                    modifier =
                        Modifier
                            .size(imageSize)
                            .clip(WarpTheme.shapes.roundedMedium),
                    imageModel = state.itemImage,
                    requestOptions = { RequestOptions().override(imageSizePx) },
                    placeHolder = painterResource(R.drawable.ic_placeholder_bordered),
                    error = painterResource(R.drawable.ic_placeholder_bordered),
                    contentDescription = stringResource(R.string.content_description_ad_image),
                )
            } else {
                Image(
                    modifier = Modifier.size(imageSize),
                    painter = painterResource(R.drawable.ic_placeholder_bordered),
                    contentDescription = null,
                )
            }

            Column(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space25),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Long titles are cut to two lines with an ellipsis so the card height stays
                // bounded.
                WarpText(
                    text = state.itemTitle,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = WarpTextStyle.BodyStrong,
                )

                // The caption is recomputed on each recomposition using the current time and the
                // screen's Context.
                WarpText(
                    modifier =
                        Modifier
                            .padding(
                                top = WarpTheme.dimensions.space1,
                            ),
                    text = getTimeLeftToLeaveReviewMessage(LocalContext.current, state.expiryDate),
                    style = WarpTextStyle.Caption,
                )
            }
        }

        WarpButton(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = WarpTheme.dimensions.space2),
            onClick =
                remember(onEvent, state) {
                    {
                        onEvent(
                            GiveReview(
                                tradeId = state.tradeId,
                                isBuyer = state.userIsBuyer,
                            ),
                        )
                    }
                },
            text = stringResource(R.string.trust_leave_review),
            style = WarpButtonStyle.Primary,
            fullWidth = true,
        )
    }
}

/**
 * Returns a ready-to-show string. Zero remaining days gets its own message and is never passed to
 * the plural form.
 */
private fun getTimeLeftToLeaveReviewMessage(
    context: Context,
    expiryDate: Date?,
): String {
    // Non-positive day counts are treated as "ends today"
    val timeLeftForTheReview = expiryDate?.run { daysUntil(Date(), this).takeIf { it > 0 } ?: 0 } ?: 0
    return if (timeLeftForTheReview == 0) {
        context.getString(R.string.trust_leave_review_til_end_of_day)
    } else {
        // The count is passed twice: once to pick the plural form and once as the format argument,
        // so 3 gives the "3 days" wording.
        context.resources.getQuantityString(
            R.plurals.trust_time_remaining_to_leave_review,
            timeLeftForTheReview,
            timeLeftForTheReview,
        )
    }
}

/**
 * Two preview annotations show this in both night mode and the default configuration.
 */
@Preview(uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Preview
@Composable
fun IncomingPendingReviewPreview() {
    NMPTheme {}
}
