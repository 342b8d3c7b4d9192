package no.fenrivex.bap.composables.description

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.R
import no.fenrivex.bap.composables.metadata.Title
import no.fenrivex.nam2data.RecommerceAd

/** The ad's description under its heading, folded to a few lines until it is expanded; nothing for an ad without one. */
@Composable
fun DescriptionSection(
    ad: RecommerceAd,
    isDescriptionExpanded: Boolean,
    onDescriptionToggleClicked: () -> Unit,
) {
    ad.description?.takeIf { it.isNotBlank() }?.let { description ->
        Column(modifier = Modifier.padding(WarpTheme.dimensions.space2)) {
            Title(text = stringResource(R.string.bap_ad_description_title))
            Description(description = description, expanded = isDescriptionExpanded, onToggleExpand = onDescriptionToggleClicked)
        }
    }
}
