package no.fenrivex.ui.components.badge

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle

/** The badge over a result's image that says it ships through the platform (written from its callers). */
@Composable
fun ShippingBadge(modifier: Modifier = Modifier, text: String) {
    WarpBadge(text = text, style = WarpBadgeStyle.Success, modifier = modifier)
}
