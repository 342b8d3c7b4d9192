package no.fenrivex.status

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** An ad's status ribbon (e.g. "Solgt") on its style's colour (written from the result cells that call it). */
@Composable
fun StatusRibbon(ribbon: Ribbon, modifier: Modifier = Modifier) {
    WarpText(
        text = ribbon.ribbonText,
        style = WarpTextStyle.DetailStrong,
        modifier = modifier
            .background(colorResource(ribbon.ribbonStyle.colorRes), RoundedCornerShape(WarpTheme.dimensions.borderRadius2))
            .padding(horizontal = WarpTheme.dimensions.space1, vertical = WarpTheme.dimensions.space025),
    )
}
