/*
 * Shows a block of text cut to a set number of lines, with a fading band over its bottom edge and
 * an icon and link below that switch between the short and full view. One saveable expanded flag
 * controls the line limit, overflow mode, overlay, icon and link label. The column animates its
 * height change over 150 ms with linear easing. Clicking the link records a dealer-description
 * tracking event through the given helper before flipping the flag.
 */
package unnamed

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.oblera.nmp.mobility.itempage.motor.MotorTrackingImpl
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpLink
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import theme.FinnTheme

@Composable
fun ExpandableText(
    dealerName: String?,
    dealerId: Long?,
    isDealer: Boolean?,
    pulseVertical: PulseVertical,
    pulseTrackerHelper: PulseTrackerHelper,
    text: String,
    modifier: Modifier = Modifier,
    showMoreText: String? = "Show more...",
    showLessText: String? = "Show less.",
    maxLines: Int = 3,
    style: WarpTextStyle
) {
    // rememberSaveable keeps the flag when the activity is recreated, for example on rotation, and
    // it starts collapsed; every branch below reads it.
    var expanded by rememberSaveable { mutableStateOf(false) }

    // animateContentSize makes the height change smooth when the line limit switches, so the text
    // grows and shrinks instead of jumping.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .animateContentSize(
                animationSpec = tween(
                    durationMillis = 150,
                    easing = LinearEasing
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Box stacks the gradient on top of the text; TopStart keeps the text anchored while
        // the overlay places itself at the bottom.
        Box(contentAlignment = Alignment.TopStart) {
            // When expanded, Int.MAX_VALUE removes the line limit and Clip is used because nothing
            // is cut off; when collapsed, at most maxLines lines (3 by default) are shown, ending
            // in an ellipsis.
            WarpText(
                text = text,
                style = style,
                maxLines = if (expanded) Int.MAX_VALUE else maxLines,
                overflow = if (expanded) TextOverflow.Clip else TextOverflow.Ellipsis,
            )

            // The overlay is drawn only while collapsed: a 28 dp full-width band at the bottom of
            // the box that fades from transparent to the infoSubtle background colour, which
            // softens the cut-off last line.
            if (!expanded) {
                val background = WarpTheme.colors.background.infoSubtle
                Box(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .height(28.dp)
                        .fillMaxWidth()
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(Color.Transparent, background),
                            ),
                        ),
                )
            }
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            // A plus icon shows there is more text and a minus icon shows it can be collapsed;
            // both use the same small size and link tint.
            if (expanded.not()) {
                WarpIcon(
                    icon = WarpResources.icons.plus,
                    size = FinnTheme.dimensions.iconSizeSmall,
                    tint = WarpTheme.colors.text.link,
                )
            } else {
                WarpIcon(
                    icon = WarpResources.icons.minus,
                    size = FinnTheme.dimensions.iconSizeSmall,
                    tint = WarpTheme.colors.text.link,
                )
            }

            // The remembered source stays the same across recompositions, and with indication set
            // to null the clickable draws no ripple.
            val source = remember { MutableInteractionSource() }
            // If the chosen show-more or show-less text is null, the label falls back to an empty
            // string. onClick sends a tracking event built from the dealer id, vertical, dealer
            // flag and name, then toggles the flag.
            WarpLink(
                modifier = Modifier.clickable(
                    indication = null,
                    interactionSource = source,
                ) {
                    expanded = !expanded
                },
                text = (if (expanded) showLessText else showMoreText).orEmpty(),
                onClick = {
                    pulseTrackerHelper.track(
                        MotorTrackingImpl.trackClickViewFullDealerDescription(
                            dealerId,
                            pulseVertical,
                            isDealer,
                            dealerName,
                            "Overview"
                        )
                    )
                    expanded = !expanded
                },
                style = WarpTextStyle.Title4,
            )

        }
    }
}
