/*
 * Holds stored composable lambdas for the market front's shared pieces: empty-state and
 * privacy-settings content, a text header, a centered loading spinner, and card content for ads
 * without salary data. Most of them just call one composable with no arguments. Two build their
 * layouts inline from Warp theme spacing, colours and text styles. The salary card lambda has a
 * ColumnScope receiver, so it can only be invoked where that receiver is available, such as inside
 * a Column's content.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpSpinner
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R

internal object `ComposableSingletons$JobMarketFrontSharedComponentsKt` {
    internal val `lambda$_1069553762`: @Composable () -> Unit = {
        EmptyStateNoRecommendations()
    }

    internal val `lambda$1792018586`: @Composable () -> Unit = {
        PrivacySettingsContent()
    }

    /**
     * Makes the same call as lambda$_1069553762, so two separate lambdas render an identical empty
     * state.
     */
    internal val `lambda$1931113937`: @Composable () -> Unit = {
        EmptyStateNoRecommendations()
    }

    // Centered loading spinner
    internal val `lambda$_148604522`: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().padding(vertical = WarpTheme.dimensions.space4),
            contentAlignment = Alignment.Center,
        ) {
            // Box content alignment centers the spinner horizontally within the full width, with
            // vertical space4 padding above and below.
            WarpSpinner()
        }
    }

    // Card content shown when the ad has no salary information
    internal val `lambda$_1180603992`: @Composable ColumnScope.() -> Unit = {
        Column(modifier = Modifier.padding(WarpTheme.dimensions.space2)) {
            // The icon and label row uses bottom space1 padding to separate it from the
            // description text.
            Row(
                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space1),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services skip it and the label beside it carries the meaning.
                Image(painter = painterResource(R.drawable.ic_salary), contentDescription = null)
                WarpText(
                    text = stringResource(R.string.marketfront_salary_label),
                    modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.DetailStrong,
                )
            }
            // The description uses the default text colour and Body style, which sets it apart
            // from the subtle DetailStrong label above.
            WarpText(
                text = stringResource(R.string.marketfront_no_salary_description_label),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.Body,
            )
        }
    }

    internal val `lambda$_287783581`: @Composable () -> Unit = {
        JobDiscoverTextHeader()
    }
}
