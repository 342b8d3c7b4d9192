/*
 * Wraps the details preview in a classic Android view so it can be placed in XML layouts.
 * @JvmOverloads generates the one-, two- and three-argument constructors that layout inflation and
 * code use.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.recommerce.adinput.statistics.mock.MockStatisticsDetails

class StatisticsDetailsScreenPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AbstractComposeView(context, attrs, defStyle) {

    @Composable
    override fun Content() {
        // Always renders the success state built from mock statistics details, so the loading and
        // error states never appear here.
        ChallengeDetailsScreenPreview(
            state = State.Success(
                data = StatisticsDetailsData(MockStatisticsDetails.getMockStatisticsDetails())
            ),
        )
    }
}
