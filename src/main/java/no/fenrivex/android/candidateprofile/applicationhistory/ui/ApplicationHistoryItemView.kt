/*
 * Draws one application-history entry as a bordered card showing the sent date, the position title
 * and the company name, with an overflow menu for deleting it. Tapping the card reports the ad id
 * and position title to the caller, unless the item is marked removed. Choosing delete in the menu
 * reports the item id and the ad id. The only state kept here is whether the menu is open, held
 * per card with remember. Both callbacks take two strings but in different roles, so callers must
 * match each argument to its meaning.
 */
package no.fenrivex.android.candidateprofile.applicationhistory.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.applicationhistory.data.model.ApplicationHistoryItem

@Composable
internal fun ApplicationHistoryItemView(
    modifier: Modifier = Modifier,
    applicationHistoryItem: ApplicationHistoryItem,
    onApplicationHistoryItemClicked: (String, String) -> Unit,
    onApplicationHistoryDeleteItemClicked: (String, String) -> Unit,
) {
    // Menu visibility lives only in this composition and is not part of ApplicationHistoryItem, so
    // it starts closed again whenever this card leaves and re-enters composition.
    var isMenuExpanded by remember { mutableStateOf(false) }
    Card(
        modifier = modifier
            .fillMaxWidth()
            .border(
                width = 0.5.dp,
                color = WarpTheme.colors.border.default,
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
            )
            .clickable {
                // Removed items stay on screen but ignore taps on the card, while the menu button
                // below still responds, so a removed entry can still be deleted.
                if (!applicationHistoryItem.isRemoved) {
                    // The first argument is the ad id and the second is the position title, not an
                    // item id.
                    onApplicationHistoryItemClicked.invoke(applicationHistoryItem.adId, applicationHistoryItem.position)
                }
            },
        colors = CardDefaults.cardColors(
            containerColor = WarpTheme.colors.background.default,
            contentColor = WarpTheme.colors.background.default,
        )
    ) {
        Column(
            modifier = Modifier
                .padding(WarpTheme.dimensions.space2)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The date is passed as a format argument into a string resource, so displayDate
                // is shown exactly as the model already formats it.
                WarpText(
                    text = stringResource(R.string.application_history_item_label_sent, applicationHistoryItem.displayDate),
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.Caption,
                )
                // The weighted spacer takes the free width and pushes the removed label and the
                // menu button toward the end of the row.
                Spacer(modifier = Modifier.weight(1f))
                if (applicationHistoryItem.isRemoved) {
                    ApplicationRemovedLabel(modifier = Modifier.padding(end = WarpTheme.dimensions.space1))
                }
                // Wrapping the button and the dropdown in one Box anchors the menu to the button's
                // position.
                Box(contentAlignment = Alignment.TopStart) {
                    IconButton(
                        onClick = { isMenuExpanded = !isMenuExpanded },
                        modifier = Modifier.size(WarpTheme.dimensions.icon.default)
                    ) {
                        Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null)
                    }
                    ApplicationHistoryDropdownMenu(
                        expanded = isMenuExpanded,
                        onDismissRequest = { isMenuExpanded = false },
                        onDeleteClicked = {
                            onApplicationHistoryDeleteItemClicked.invoke(applicationHistoryItem.id, applicationHistoryItem.adId)
                        }
                    )
                }
            }
            // The position title is capped at three lines and ends with an ellipsis when longer,
            // while the company name below has no line limit.
            WarpText(
                text = applicationHistoryItem.position,
                maxLines = 3,
                style = WarpTextStyle.BodyStrong,
                overflow = TextOverflow.Ellipsis
            )
            WarpText(
                text = applicationHistoryItem.companyName,
                style = WarpTextStyle.Caption,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space05)
            )
        }
    }
}
