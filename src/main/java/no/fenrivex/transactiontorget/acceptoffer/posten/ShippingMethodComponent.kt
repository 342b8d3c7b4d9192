/*
 * Shows the shipping-method choice for accepting an offer, plus a separate size-reminder banner.
 * ShowShippingMethods reads the current selection from the presenter and draws a cell for the
 * pickup option and then the drop-off option, skipping any that is absent. Each ShippingMethodCell
 * compares its product id with the shared state to set both its highlighted border and its radio
 * selection. A click only calls onSelect with the cell's id and drop-off flag. The cells never
 * change the state themselves, so the highlight moves only when presenter.shippingMethodState
 * changes. SizeReminder stands alone, showing an icon beside caption text that may hold HTML tags.
 */
package no.fenrivex.transactiontorget.acceptoffer.posten

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpRadio
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferPresenter
import no.fenrivex.transactiontorget.acceptoffer.SendingOptions
import no.fenrivex.transactiontorget.acceptoffer.SizeReminder
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

@Composable
fun ShowShippingMethods(
    sendingOptions: SendingOptions,
    presenter: AcceptOfferPresenter,
    modifier: Modifier = Modifier,
    onSelect: (productId: String, isDropOff: Boolean) -> Unit = { _, _ -> },
) {

    // Read once and passed to both cells, so both compare against the same selected product id and
    // at most one id can match.
    val shippingMethodState = presenter.shippingMethodState

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(
            text = stringResource(R.string.shipping_method_title),
            modifier = Modifier
                .padding(bottom = WarpTheme.dimensions.space2)
                .fillMaxWidth(),
            style = WarpTextStyle.BodyStrong
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null pickup option draws no cell; if both options are null only the title remains.
            sendingOptions.pickup?.let { method ->
                ShippingMethodCell(
                    title = method.title,
                    text = method.text,
                    productId = method.shippingProviderProductId,
                    state = shippingMethodState,
                    isPickup = true,
                    onSelect = onSelect,
                    icon = WarpIconResources.mailbox,
                    isDropOff = false
                )
            }
            // Drop-off cells get the store icon and report isDropOff = true on click, while the
            // pickup cell reports false.
            sendingOptions.dropOff?.let { method ->
                ShippingMethodCell(
                    title = method.title,
                    text = method.text,
                    productId = method.shippingProviderProductId,
                    state = shippingMethodState,
                    isPickup = false,
                    onSelect = onSelect,
                    icon = WarpIconResources.store,
                    isDropOff = true
                )
            }
        }
    }
}

@Composable
fun SizeReminder(
    sizeReminder: SizeReminder,
) {
    // Padding comes before background, so it acts as an outer margin and the tinted rounded area
    // starts inside it.
    return Row(
        modifier = Modifier
            .padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space3
            )
            .background(
                WarpTheme.colors.background.subtle,
                RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Icon(
            modifier = Modifier
                .padding(
                    horizontal = WarpTheme.dimensions.space2,
                    vertical = WarpTheme.dimensions.space2
                ),
            painter = painterResource(R.drawable.ic_shipment_box),
            contentDescription = "",
            tint = WarpTheme.colors.icon.primary
        )
        // The start padding is small because the icon already has space2 padding on its end side,
        // which keeps the gap between icon and text tight.
        TextWithHtmlTags(
            text = sizeReminder.text,
            modifier = Modifier
                .padding(
                    start = WarpTheme.dimensions.space025,
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space2
                ),
            style = WarpTextStyle.Caption
        )
    }
}

@Composable
private fun ShippingMethodCell(
    title: String,
    text: String,
    productId: String,
    state: ShippingMethodState,
    isPickup: Boolean,
    onSelect: (productId: String, isDropOff: Boolean) -> Unit,
    icon: WarpIconResource,
    isDropOff: Boolean,
) {
    // The pickup cell rounds the top corners, the drop-off cell the bottom ones
    val topRadius = if (isPickup) WarpTheme.dimensions.borderRadius3 else 0.dp
    // Corners depend only on isPickup, not on which cells exist. If only the drop-off cell is
    // shown, it keeps square top corners and rounded bottom ones.
    val bottomRadius = if (!isPickup) WarpTheme.dimensions.borderRadius3 else 0.dp
    // Highlights the border when this cell's product matches the selection. For example, with
    // state.productId "B", the cell with productId "B" gets the primary border and the other cell
    // the default one.
    val borderColor = if (productId == state.productId) {
        WarpTheme.colors.border.primary
    } else {
        WarpTheme.colors.border.default
    }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(
            topStart = topRadius,
            topEnd = topRadius,
            bottomStart = bottomRadius,
            bottomEnd = bottomRadius
        ),
        colors = CardDefaults.cardColors(
            containerColor = WarpTheme.colors.background.default
        ),
        border = BorderStroke(WarpTheme.dimensions.borderWidth1, borderColor)
    ) {
        // Same comparison as the border colour, so the radio mark and the highlighted border
        // always agree for a cell.
        val selected = productId == state.productId
        // The radio's own text is empty because the label, description and icon are all supplied
        // through content. The onClick only forwards productId and isDropOff and does not select
        // the radio locally.
        WarpRadio(
            modifier = Modifier
                .padding(
                    start = WarpTheme.dimensions.space2,
                ),
            text = "",
            selectionState = (selected),
            content = {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the text column all width left over in the row, which
                    // pushes the icon box to the end edge.
                    Column(
                        modifier = Modifier
                            .wrapContentHeight()
                            .padding(vertical = WarpTheme.dimensions.space2, )
                            .weight(1f)
                    ) {
                        WarpText(
                            text = title,
                            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
                            style = WarpTextStyle.BodyStrong
                        )
                        TextWithHtmlTags(
                            text = text,
                            style = WarpTextStyle.Detail
                        )
                    }
                    Box(
                        modifier = Modifier
                            .padding(all = WarpTheme.dimensions.space2),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        WarpIcon(icon = icon)
                    }
                }
            },
            onClick = {
                onSelect(productId, isDropOff)
            }
        )
    }
}
