/*
 * Lays out the ad's code and last-update time as two label and value rows, stacked in a column in
 * that order.
 */
package no.fenrivex.bap.composables.metadata

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.R

/** The ad's code and when it was last updated. */
@Composable
fun MetadataTable(
    modifier: Modifier = Modifier,
    objectId: Long,
    lastUpdated: String,
) {
    Column(modifier = modifier) {
        // The Long id is shown as its plain decimal digits.
        MetadataRow(stringResource(R.string.bap_metadata_classified_ad_code), objectId.toString())
        // lastUpdated is shown exactly as passed; no date formatting happens here.
        MetadataRow(stringResource(R.string.bap_metadata_last_update), lastUpdated)
    }
}

/**
 * Label and value sit side by side in Detail text, parted by a space1 gap.
 */
@Composable
private fun MetadataRow(label: String, value: String) {
    Row {
        WarpText(text = label, style = WarpTextStyle.Detail)
        Spacer(Modifier.width(WarpTheme.dimensions.space1))
        WarpText(text = value, style = WarpTextStyle.Detail)
    }
}
