/*
 * Holds two reusable composable lambdas for the aggregated-ads title. The first draws the title
 * string as a full-width text row using FinnTheme colors, spacing and typography. The second
 * renders the first inside FinnTheme, so the theme values it reads come from that wrapper.
 */
package com.oblera.nmp.job.search.actions

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.search.R
import theme.FinnTheme

internal object ComposableSingletonsJobSearchActionHelperKt {

    internal val lambda254363506: @Composable () -> Unit =
        @Composable {
            // Medium horizontal padding is applied first and a separate small top padding after
            // it, so the text is inset on both sides with extra space above.
            Text(
                text = stringResource(id = R.string.job_aggregated_ad_title),
                modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                    .padding(top = FinnTheme.dimensions.paddingSmall),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.title3Strong,
            )
        }

    /**
     * Reads lambda254363506, which is declared earlier in the object, so it is already initialized
     * when this property is built.
     */
    internal val lambda1090264199: @Composable () -> Unit =
        @Composable {
            FinnTheme(content = lambda254363506)
        }
}
