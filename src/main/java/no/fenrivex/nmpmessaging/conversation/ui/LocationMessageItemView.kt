package no.fenrivex.nmpmessaging.conversation.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.nmpmessaging.data.MessageItem

/** A shared place: its name and address in a bubble; a tap opens it on a map. */
@Composable
fun LocationMessageItemView(
    item: MessageItem,
    url: String?,
    onLocationClick: (MessageItem) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(0.8f)
            .bubbleBackground(item.outgoing == true, item.grouping?.isSameGroup == true, true, false)
            .clickable { onLocationClick(item) }
            .padding(horizontal = WarpDimensions.space2, vertical = WarpDimensions.space15),
    ) {
        if (item.locationMessageName.isNotEmpty()) {
            WarpText(text = item.locationMessageName, style = WarpTextStyle.BodyStrong)
        }
        WarpText(text = item.locationMessageAddress, style = WarpTextStyle.Body, color = WarpTheme.colors.text.link)
    }
}
