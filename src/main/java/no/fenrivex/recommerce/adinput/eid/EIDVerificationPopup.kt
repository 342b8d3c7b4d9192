/*
 * Shows a screen asking the user to confirm their identity with BankID, or a loading layout while
 * a load is in progress. The caller owns all state: the screen only reads isLoading and reports
 * the user's choice through onProceed and onCancel. The back arrow in the top bar and the Cancel
 * button both call onCancel, so there are two ways out and one way forward. A night-mode preview
 * renders the content state with no-op callbacks.
 */
package no.fenrivex.recommerce.adinput.eid

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout

/**
 * Stateless, so the caller must recompose it with a new isLoading value to switch between the
 * loading layout and the content.
 */
@Composable
fun EiDVerificationPopupScreen(
    isLoading: Boolean,
    onProceed: () -> Unit,
    onCancel: () -> Unit
) {
    // While loading, the top bar and buttons are not composed at all, so neither callback can fire
    // until isLoading becomes false.
    if (isLoading) {
        ComposeLoadingLayout()
    } else {
        // The outer column paints the theme background behind both the top bar and the scrolling
        // body; its vertical centering only matters when the parent gives it more height than its
        // children need.
        Column(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The empty title leaves only the back arrow, and the container colour matches the
            // body background so the bar blends in. The arrow drawable comes from the
            // no.fenrivex.dna resources, while its description comes from this module's strings.
            WarpTopAppBar(
                title = "",
                navigationIcon = {
                    IconButton(
                        onClick = onCancel,
                        content = {
                            Icon(
                                painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_arrow_back_primary_24dp),
                                contentDescription = stringResource(id = R.string.ad_editor_shipping_accessibility_back)
                            )
                        }
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = WarpTheme.colors.background.default,
                    navigationIconContentColor = WarpTheme.colors.text.default
                )
            )
            // Remembered only while the content branch is composed, so the scroll position resets
            // each time isLoading goes true and back to false.
            val scrollState = rememberScrollState()
            // Only this inner column scrolls, keeping the top bar fixed while the logo, texts and
            // buttons scroll on short screens or with large font scales.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
                    .padding(horizontal = WarpTheme.dimensions.space2),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Logo
                Image(
                    painter = painterResource(no.fenrivex.recommerce.adinput.R.drawable.ic_eid_verification),
                    contentDescription = stringResource(R.string.identity_icon),
                    modifier = Modifier.size(100.dp),
                    contentScale = ContentScale.Fit
                )
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space25))

                // Title
                WarpText(
                    text = stringResource(id = R.string.confirm_identity_message),
                    modifier = Modifier.fillMaxWidth(),
                    style = WarpTextStyle.Title1
                )

                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space25))

                WarpText(
                    text = stringResource(id = R.string.bankid_verification_explanation),
                    modifier = Modifier.fillMaxWidth(),
                    style = WarpTextStyle.Preamble
                )

                // The larger space8 gap separates the explanation from the buttons; the bottom
                // padding below puts space1 between the two buttons and space3 under Cancel.
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space8))
                // Main button for next
                WarpButton(
                    text = stringResource(id = R.string.confirm_with_bankid),
                    onClick = { onProceed() },
                    modifier = Modifier
                        .padding(bottom = WarpTheme.dimensions.space1)
                        .fillMaxWidth(),
                    style = WarpButtonStyle.Primary
                )
                // Secondary button to go back
                WarpButton(
                    text = stringResource(id = R.string.cancel),
                    onClick = { onCancel() },
                    modifier = Modifier
                        .padding(bottom = WarpTheme.dimensions.space3)
                        .fillMaxWidth(),
                    style = WarpButtonStyle.Secondary
                )
            }
        }
    }
}

/**
 * Only the night-mode content state is previewed; the loading branch has no preview.
 */
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun PreviewIdentityVerificationScreen() {
    // Wraps the screen in NMPTheme, so the WarpTheme colours and dimensions the screen reads
    // resolve as they do in the app.
    NMPTheme {
        EiDVerificationPopupScreen(
            isLoading = false,
            onProceed = {},
            onCancel = {}
        )
    }
}
