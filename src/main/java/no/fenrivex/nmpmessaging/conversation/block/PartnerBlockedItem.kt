package no.fenrivex.nmpmessaging.conversation.block

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import no.fenrivex.nmpmessaging.R

/** In place of the reply bar while the partner is blocked: the note and the unblock button. */
@Composable
fun PartnerBlockedItem(unblockUser: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(WarpDimensions.space2),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(WarpDimensions.space1),
    ) {
        WarpText(text = stringResource(R.string.conversation_partner_blocked), style = WarpTextStyle.Detail)
        WarpButton(
            text = stringResource(R.string.conversation_unblock_user),
            onClick = unblockUser,
            style = WarpButtonStyle.Secondary,
        )
    }
}
