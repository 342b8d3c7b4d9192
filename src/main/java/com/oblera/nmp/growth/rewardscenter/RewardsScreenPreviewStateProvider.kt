package com.oblera.nmp.growth.rewardscenter

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import no.fenrivex.ui.components.compose.result.State

/** The rewards centre's previews: loading and a failed load. */
class RewardsScreenPreviewStateProvider : PreviewParameterProvider<State<RewardsCenterData>> {
    override val values: Sequence<State<RewardsCenterData>> = sequenceOf(State.Loading, State.Error(IllegalStateException("preview")))
}
