/*
 * Shows either a loading layout or an identity verification prompt, depending on a single flag
 * passed in by the caller. The prompt is a fixed top bar with a close icon, followed by a
 * scrollable column with an icon, a title, an explanation, three check-marked points and two
 * buttons. The screen holds no state of its own apart from its scroll position. It reports only
 * two events upward: the close icon and the secondary button both call onCancel, and the primary
 * button calls onProceed. A dark-mode preview shows the screen in its loading state.
 */
package com.oblera.nmp.mobility.adinput.eid.presentation

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.mobility.adinput.R
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout

/**
 * The caller decides what the buttons do and when loading ends. While isLoading is true, neither
 * the buttons nor the close icon exist in the composition, so neither callback can be triggered
 * until the caller flips the flag back to false.
 */
@Composable
fun MobilityEidVerificationPopupScreen(
    isLoading: Boolean,
    onProceed: () -> Unit,
    onCancel: () -> Unit
) {
    // This branch replaces the whole body, top bar included, so the loading state shows no way to
    // dismiss the screen.
    if (isLoading) {
        ComposeLoadingLayout()
    } else {
        // Center arrangement only matters when the content is shorter than the space given to this
        // column, because the column sets no size of its own.
        Column(
            modifier = Modifier
                .background(WarpTheme.colors.background.default),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title is empty, so the bar holds only the close icon. Its click goes to
            // onCancel, the same callback as the secondary button, so both ways of dismissing
            // behave the same. The icon has a null contentDescription, so it carries no spoken
            // label of its own.
            WarpTopAppBar(navigationIcon = {
                IconButton(onClick = { onCancel.invoke() }) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = null,
                        tint = WarpTheme.colors.button.destructive.secondary.default
                    )
                }
            },
                title = "",
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = WarpTheme.colors.background.default,
                    navigationIconContentColor = WarpTheme.colors.text.default
                )
            )
            // This state is remembered across recompositions, so the scroll offset survives
            // redraws. The top bar sits outside the scrolled column, so it stays fixed while the
            // content scrolls.
            val scrollState = rememberScrollState()
            // The padding comes after verticalScroll in the modifier chain, so it applies inside
            // the scrolled content rather than around the viewport.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
                    .padding(horizontal = WarpTheme.dimensions.space2),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The drawable is fitted into a 100 by 100 dp square with ContentScale.Fit, which
                // keeps its aspect ratio. A wide image leaves space above and below it inside the
                // square.
                Image(
                    painter = painterResource(R.drawable.ic_mobility_eid_verification),
                    contentDescription = stringResource(R.string.mobility_identity_icon),
                    modifier = Modifier.size(100.dp),
                    contentScale = ContentScale.Fit
                )
                // The same space25 gap is used above and below the title, so the title sits evenly
                // between the icon and the explanation.
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space25))
                WarpText(
                    text = stringResource(R.string.mobility_confirm_identity_message),
                    style = WarpTextStyle.Title1,
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space25))
                WarpText(
                    text = stringResource(R.string.mobility_bankid_verification_explanation),
                    style = WarpTextStyle.Preamble,
                    modifier = Modifier.fillMaxWidth()
                )
                // The larger space4 gap separates the explanation from the checklist.
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space4))
                // The three rows are identical except for their string and bottom padding. The
                // first two use space1 between items, and the last uses space4 to set the list
                // apart from the buttons.
                Row(
                    modifier = Modifier
                        .padding(bottom = WarpTheme.dimensions.space1),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // ColorFilter.tint recolors the check drawable with the green color resource,
                    // whatever colors the drawable has itself.
                    Image(
                        painterResource(R.drawable.ic_check),
                        contentDescription = stringResource(com.oblera.nmp.warp.R.string.check),
                        colorFilter = ColorFilter.tint(colorResource(no.fenrivex.dna.R.color.fabric_green_600))
                    )
                    // fillMaxWidth here takes the row width left after the icon, so long text
                    // wraps beside the icon instead of pushing it away.
                    WarpText(
                        text = stringResource(R.string.mobility_eid_explanation_point_1),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = WarpTheme.dimensions.space1),
                        style = WarpTextStyle.Body
                    )
                }
                Row(
                    modifier = Modifier
                        .padding(bottom = WarpTheme.dimensions.space1),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painterResource(R.drawable.ic_check),
                        contentDescription = stringResource(com.oblera.nmp.warp.R.string.check),
                        colorFilter = ColorFilter.tint(colorResource(no.fenrivex.dna.R.color.fabric_green_600))
                    )
                    WarpText(
                        text = stringResource(R.string.mobility_eid_explanation_point_2),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = WarpTheme.dimensions.space1),
                        style = WarpTextStyle.Body
                    )
                }
                // Only the bottom padding differs from the first two rows: space4 instead of
                // space1.
                Row(
                    modifier = Modifier
                        .padding(bottom = WarpTheme.dimensions.space4),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painterResource(R.drawable.ic_check),
                        contentDescription = stringResource(com.oblera.nmp.warp.R.string.check),
                        colorFilter = ColorFilter.tint(colorResource(no.fenrivex.dna.R.color.fabric_green_600))
                    )
                    WarpText(
                        text = stringResource(R.string.mobility_eid_explanation_point_3),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = WarpTheme.dimensions.space1),
                        style = WarpTextStyle.Body
                    )
                }
                // The padding comes before fillMaxWidth, so the button keeps the full width and
                // the space2 gap is added below it.
                WarpButton(
                    text = stringResource(R.string.mobility_confirm_with_bankid),
                    onClick = { onProceed() },
                    style = WarpButtonStyle.Primary,
                    modifier = Modifier
                        .padding(bottom = WarpTheme.dimensions.space2).fillMaxWidth()
                )
                // This calls the same onCancel as the top bar's close icon. The space3 bottom
                // padding gives the end of the scrolled content a margin.
                WarpButton(
                    text = stringResource(R.string.mobility_eid_cancel),
                    onClick = { onCancel() },
                    style = WarpButtonStyle.Secondary,
                    modifier = Modifier
                        .padding(bottom = WarpTheme.dimensions.space3).fillMaxWidth()
                )
            }

        }
    }
}

/**
 * The preview renders in night mode with isLoading set to true, so it shows only the loading
 * layout. The prompt itself appears only when isLoading is false.
 */
@Composable
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
fun PreviewIdentityVerificationScreen() {
    NMPTheme {
        // The callbacks are empty lambdas because the preview needs no navigation.
        MobilityEidVerificationPopupScreen(
            isLoading = true,
            onProceed = {},
            onCancel = {}
        )
    }
}
