package no.fenrivex.nmpmessaging.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResource

/** The host of messaging's screens, told whether messaging takes the next back press itself. */
interface BackPressInterceptor {
    fun setWillHandleBackPress(willHandle: Boolean)
}

/** One action of a bottom sheet: an icon and a caption. */
@Composable
fun BottomSheetItem(icon: WarpIconResource, caption: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = WarpDimensions.space2, vertical = WarpDimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(WarpDimensions.space2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpIcon(icon)
        WarpText(caption)
    }
}

/** A bottom sheet of the inbox: a header about the row, then its actions. */
@Composable
fun InboxBottomSheet(header: @Composable () -> Unit, content: @Composable () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = WarpDimensions.space2)) {
        Row(modifier = Modifier.padding(horizontal = WarpDimensions.space2)) { header() }
        content()
    }
}
