/*
 * Gives the challenge page's previews two states, loading and an error, so both can be drawn
 * without a view model or network call.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import no.fenrivex.ui.components.compose.result.State

/** The challenge page's previews: loading and a failed load. */
internal class ChallengeDetailsScreenPreviewStateProvider : PreviewParameterProvider<State<ChallengeDetailsData>> {
    override val values: Sequence<State<ChallengeDetailsData>> = sequenceOf(State.Loading, State.Error(IllegalStateException("preview")))
}
