package no.fenrivex.recommerce.adinput.adsummary

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.adinput.adsummary.model.SeeStatusAction

/** The button on the ad management page that opens the ad's transaction status; it hands on the status link. */
@Composable
fun SeeStatusButton(action: SeeStatusAction, onClick: (String) -> Unit) {
    WarpButton(
        text = action.label,
        onClick = { onClick(action.url) },
        modifier = Modifier.padding(WarpTheme.dimensions.space2),
        style = WarpButtonStyle.Secondary,
        fullWidth = true,
    )
}
