package no.fenrivex.android.candidateprofile.common

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R

/** The full-width primary button at the foot of a step that moves on to the next one. */
@Composable
fun NextButton(
    @StringRes buttonText: Int = R.string.next_button_text,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    WarpButton(
        text = stringResource(buttonText),
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2),
    )
}
