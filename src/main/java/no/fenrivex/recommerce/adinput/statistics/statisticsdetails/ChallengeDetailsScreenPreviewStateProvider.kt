/*
 * Supplies Compose previews with three screen states in order: loading, an error carrying a fixed
 * exception, and success built from mock statistics details. The getter builds a new sequence on
 * every read.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import no.fenrivex.ui.components.compose.result.State
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf
import no.fenrivex.recommerce.adinput.statistics.mock.MockStatisticsDetails

internal class ChallengeDetailsScreenPreviewStateProvider : PreviewParameterProvider<State<StatisticsDetailsData>> {
    override val values: Sequence<State<StatisticsDetailsData>>
        get() = sequenceOf(
            State.Loading,
            State.Error(RuntimeException("Oh no!")),
            State.Success(
                data = StatisticsDetailsData(MockStatisticsDetails.getMockStatisticsDetails()),
            )
        )
}
