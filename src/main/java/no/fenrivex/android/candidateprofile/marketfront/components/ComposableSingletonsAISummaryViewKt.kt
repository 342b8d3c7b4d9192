/*
 * Holds two stored composable lambdas for the AI summary view. One draws the close icon tinted
 * with the theme's default icon colour; the other renders the summary sheet content from mock ad
 * and summary data.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.data.mockAISummaryData
import no.fenrivex.android.candidateprofile.data.mockDiscoveryAdItem
import no.fenrivex.android.candidateprofile.marketfront.data.AISummaryData

internal object `ComposableSingletons$AISummaryViewKt` {
    // Close icon shown in the summary sheet
    internal val `lambda$_1266535515`: @Composable () -> Unit = {
        WarpIcon(iconResource = WarpIconResources.close, color = WarpTheme.colors.icon.default)
    }

    /**
     * Both mock values are built anew each time this lambda runs, and the modifier is passed as
     * null explicitly.
     */
    internal val `lambda$458134499`: @Composable () -> Unit = {
        val mockSummaryData: AISummaryData = mockAISummaryData()
        AISummarySheetContent(discoveryAd = mockDiscoveryAdItem(), summaryData = mockSummaryData, modifier = null)
    }
}
