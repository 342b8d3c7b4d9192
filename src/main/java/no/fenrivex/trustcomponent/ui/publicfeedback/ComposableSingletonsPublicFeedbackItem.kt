/*
 * Holds one composable lambda that renders two PublicFeedbackItem previews in a Column, with
 * WarpTheme space1 spacing between them. Both items use a buyer Participant with score .45f, a
 * no-op click handler, isOwnerFeedback set to false and a TrustDateFormatter built from the
 * composition's context. The first item has a long text review and no Reply, and the second has a
 * null review text and a Reply.
 */
package no.fenrivex.trustcomponent.ui.publicfeedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import com.oblera.nmp.warp.theme.WarpTheme

import java.util.Date

import no.fenrivex.trustcomponent.model.Feedback
import no.fenrivex.trustcomponent.model.Participant
import no.fenrivex.trustcomponent.model.Reply
import no.fenrivex.trustcomponent.model.Role
import no.fenrivex.trustcomponent.utils.TrustDateFormatter

/** Sample content showing one feedback item with text and one with only a reply. */
internal object ComposableSingletonsPublicFeedbackItem {
    /**
     * This lambda reads LocalContext.current, so it can run only inside a composition, and each
     * run builds new Date() values for the timestamps shown.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        ) {
            // The review text is long enough to wrap over several lines, and the three positional
            // nulls come after the Feedback argument.
            PublicFeedbackItem(
                participant = Participant(
                    Role.BUYER,
                    Feedback(
                        textReview = "This review has some text. A lot of text, in fact enough " +
                            "text to force a linebreak.",
                        score = .45f,
                        givenAt = Date(),
                    ),
                    null,
                    null,
                    null,
                    localProfileId = "1234",
                ),
                onClick = {},
                isOwnerFeedback = false,
                dateFormatter = TrustDateFormatter(LocalContext.current)
            )
            // The Reply's text is the only written text in this item, since textReview is null;
            // the reply's name and avatarUrl are null as well.
            PublicFeedbackItem(
                participant = Participant(
                    Role.BUYER,
                    Feedback(
                        textReview = null,
                        score = .45f,
                        givenAt = Date(),
                    ),
                    Reply(
                        text = "This is a reply",
                        givenAt = Date(),
                        name = null,
                        avatarUrl = null,
                    ),
                    null,
                    null,
                    localProfileId = "1234",
                ),
                onClick = {},
                isOwnerFeedback = false,
                dateFormatter = TrustDateFormatter(LocalContext.current)
            )
        }
    }
}
