/*
 * Draws a vertical timeline of transaction steps with Jetpack Compose. getCircleParameters and
 * getLineParameters turn a step's state and position in the list into drawing parameters.
 * TimelineNode paints them behind its content: a filled circle, an optional ring, a connector
 * line, and a centered icon or step number. TimelineNodeComponents lays out the step's title,
 * text, info box, parcel code, QR image and action links. Every link and the info box report
 * through one onClick callback, which gets an empty string when a link is missing.
 */
package no.fenrivex.transactiontorget.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.components.WarpBox
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

import theme.TypographyDimens

import no.fenrivex.dna.R
import no.fenrivex.transactiontorget.TransactionStep
import no.fenrivex.transactiontorget.TransactionStep.TransactionStepState
import no.fenrivex.transactiontorget.acceptoffer.ServicePoint

/**
 * Draws the circle, line, ring, icon and number in that order, so later items paint over earlier
 * ones. All coordinates are local to the padded Box, with the circle centered at (radius, radius),
 * so it sits in the top-left corner. Content is offset by startPadding to clear the circle.
 */
@Suppress("ComplexCondition")
@Composable
fun TimelineNode(
    startPadding: Dp = WarpTheme.dimensions.space5,
    bottomPadding: Dp = WarpTheme.dimensions.space4,
    circleParameters: CircleParameters,
    lineParameters: LineParameters?,
    isLast: Boolean,
    content: @Composable BoxScope.(Modifier) -> Unit
) {
    // The same radius serves as both center coordinate and size. For example, 10.dp at density 2
    // gives a 20px circle centered at (20, 20).
    val dotRadius = circleParameters.radius
    val borderWidth = WarpTheme.dimensions.borderWidth1
    val borderStrokeWidth = 1.5.dp
    val painter = circleParameters.icon?.let { icon ->
        painterResource(id = icon)
    }
    val textMeasurer = rememberTextMeasurer()
    val fontSize = TypographyDimens.TEXT_SIZE_DETAIL_XSAIIZE
    val medium = FontFamily(Font(R.font.font_medium))
    val numberColor = circleParameters.numberColor ?: WarpTheme.colors.text.default
    val textStyle = TextStyle(color = numberColor, fontSize = fontSize, fontFamily = medium)
    // The measurement is redone only when the number string changes. Only its size is used, to
    // center the text when it is drawn.
    val textLayoutResult = remember(circleParameters.number) {
        circleParameters.number?.let { textMeasurer.measure(text = it, style = textStyle) }
    }

    Box(
        modifier = Modifier
            .padding(horizontal = WarpTheme.dimensions.space2)
            .wrapContentSize()
            .drawBehind {
                // Draw the circle
                drawCircle(
                    color = circleParameters.backgroundColor,
                    radius = dotRadius.toPx(),
                    center = Offset(x = dotRadius.toPx(), y = dotRadius.toPx())
                )
                // The line starts at three radii down, leaving a one-radius gap below the circle.
                // It ends 24 raw pixels, not dp, above the Box's bottom, so its length follows the
                // content height. For example, with a 20px radius in a 200px-tall box it runs from
                // y=60 to y=176.
                lineParameters?.let {
                    drawLine(
                        brush = lineParameters.brush,
                        start = Offset(x = dotRadius.toPx(), y = dotRadius.toPx() * 3),
                        end = Offset(x = dotRadius.toPx(), y = size.height - 24),
                        strokeWidth = borderWidth.toPx()
                    )
                }
                // Draw an optional border for the circle
                circleParameters.strokeColor?.let { strokeColor ->
                    drawCircle(
                        color = strokeColor,
                        radius = dotRadius.toPx() - borderStrokeWidth.toPx() / 2,
                        center = Offset(x = dotRadius.toPx(), y = dotRadius.toPx()),
                        style = Stroke(width = borderStrokeWidth.toPx())
                    )
                }

                // Draw optional number/icon inside the circle
                painter?.let {
                    // DrawTransform is not a Density, so toPx is reached through the enclosing
                    // DrawScope. The origin shifts so the icon's intrinsic size is centered on the
                    // circle. A 20px radius and a 32px icon give a 4px shift on each axis.
                    withTransform(
                        transformBlock = {
                            translate(
                                left = this@drawBehind.run { dotRadius.toPx() } - it.intrinsicSize.width / 2f,
                                top = this@drawBehind.run { dotRadius.toPx() } - it.intrinsicSize.height / 2f
                            )
                        }
                    ) {
                        // Tint the icon with the defined color
                        with(painter) {
                            // The icon is drawn at its intrinsic size with no scaling, so an icon
                            // larger than the circle spills over it. The tint falls back to gray
                            // when no icon color is set.
                            draw(
                                size = intrinsicSize,
                                colorFilter = ColorFilter.tint(circleParameters.iconColor ?: Color.Gray)
                            )
                        }
                    }
                }

                // Both an icon and a number would be drawn if both were set. getCircleParameters
                // never sets both for the same state.
                circleParameters.number?.let { number ->
                    textLayoutResult?.let {
                        // topLeft subtracts half the measured IntSize, using integer division,
                        // from the center. A 20px radius with 14×18px text gives (13, 11).
                        drawText(
                            textMeasurer = textMeasurer,
                            text = number,
                            topLeft = Offset(
                                x = dotRadius.toPx() - textLayoutResult.size.width / 2,
                                y = dotRadius.toPx() - textLayoutResult.size.height / 2
                            ),
                            style = textStyle
                        )
                    }
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The last node gets no bottom padding, which also makes its Box, and any line measured
        // from that height, shorter.
        content(
            Modifier
                .padding(
                    start = startPadding,
                    bottom = if (isLast) 0.dp else bottomPadding
                )
        )
    }
}

/**
 * A row of link-colored text followed by an external-link icon. The whole row triggers onClick.
 * Because padding comes before clickable, the top spacing is not part of the touch area.
 */
@Composable
fun ExternalBrowserLink(text: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .padding(top = WarpTheme.dimensions.space2)
            .clickable {
                onClick()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        WarpText(
            text,
            color = WarpTheme.colors.text.link,
            style = WarpTextStyle.BodyStrong
        )
        // The icon's content description is announced after the link text, telling screen-reader
        // users that the link opens in a browser.
        Icon(
            modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
            painter = painterResource(id = R.drawable.ic_external_link_16dp),
            contentDescription = stringResource(id = R.string.opens_in_browser),
            tint = WarpTheme.colors.icon.primary
        )
    }
}

/**
 * Stacks a step's sections in a fixed order: title, text, info box, parcel code, QR image, action
 * links, then drop-off points. Each optional section appears only when its field is non-null.
 */
@Composable
fun TimelineNodeComponents(
    modifier: Modifier,
    transactionStep: TransactionStep,
    contentDescription: String,
    onClick: (url: String) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The track-parcel action appears either inside the info box or as its own link further
        // down, never both.
        val trackParcelAction = transactionStep.actions?.trackParcel
        WarpText(
            transactionStep.title,
            modifier = Modifier.semantics {
                // The caller's description is prepended to the title with a space, so screen
                // readers hear both as one label.
                this.contentDescription = contentDescription +
                    " " +
                    transactionStep.title
            },
            style = WarpTextStyle.BodyStrong
        )
        TextWithHtmlTags(
            transactionStep.text,
            modifier = Modifier.padding(top = WarpTheme.dimensions.space05)
        )
        transactionStep.infoBox?.let {
            Spacer(
                modifier = Modifier.height(WarpTheme.dimensions.space2)
            )
            // Tapping the info box sends the track-parcel link even though the box shows the info
            // text. Without a track-parcel action the callback gets an empty string.
            WarpBox(
                onClick = {
                    onClick(transactionStep.actions?.trackParcel?.link ?: "")
                }
            ) {
                WarpText(it.text)
                // The action text shows in link color under the info text only when the
                // track-parcel action has text.
                trackParcelAction?.text?.let { action -> WarpText(action, color = WarpTheme.colors.text.link) }
            }
        }
        transactionStep.parcelCode?.let {
            Spacer(
                modifier = Modifier.height(WarpTheme.dimensions.space2)
            )
            // The parcel code goes through the same HTML-aware text component as the body, inside
            // a rounded border with inner padding.
            TextWithHtmlTags(
                it,
                modifier = Modifier
                    .border(
                        width = WarpTheme.dimensions.borderWidth1,
                        color = WarpTheme.colors.border.default,
                        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
                    )
                    .padding(
                        horizontal = WarpTheme.dimensions.space2,
                        vertical = WarpTheme.dimensions.space1
                    ),
                style = WarpTextStyle.Title3
            )
        }
        transactionStep.qrCode?.let { qrCode ->
            Spacer(
                modifier = Modifier.height(WarpTheme.dimensions.space2)
            )
            // This string comes from the transactiontorget module's resources, not the dna
            // module's R imported at the top.
            val qrImageDescription = stringResource(no.fenrivex.transactiontorget.R.string.qr_code_content_desc)
            // Glide loads whatever qrCode holds as the image model. It is cropped into a square of
            // space14 size, with the border drawn and the corners clipped to match.
            GlideImage(
                modifier = Modifier
                    .size(WarpTheme.dimensions.space14)
                    .border(
                        width = WarpTheme.dimensions.borderWidth1,
                        color = WarpTheme.colors.border.default,
                        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
                    )
                    .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
                imageModel = qrCode,
                contentScale = ContentScale.Crop,
                contentDescription = qrImageDescription
            )
        }
        // The standalone track-parcel link is suppressed whenever an info box exists, because the
        // box already carries that action.
        trackParcelAction?.takeUnless {
            transactionStep.infoBox != null
        }?.let {
            ExternalBrowserLink(
                text = it.text ?: ""
            ) {
                onClick(it.link ?: "")
            }
        }
        // The remaining actions each render as a separate link, in this fixed order. A missing
        // text shows an empty link, and a missing URL sends an empty string.
        transactionStep.actions?.readMore?.let {
            ExternalBrowserLink(
                text = it.text ?: ""
            ) {
                onClick(it.link ?: "")
            }
        }
        transactionStep.actions?.contactCustomerSupport?.let {
            ExternalBrowserLink(
                text = it.text ?: ""
            ) {
                onClick(it.link ?: "")
            }
        }
        transactionStep.actions?.goToQRCode?.let {
            ExternalBrowserLink(
                text = it.text ?: ""
            ) {
                onClick(it.link ?: "")
            }
        }
        transactionStep.actions?.changePickupDate?.let {
            ExternalBrowserLink(
                text = it.text ?: ""
            ) {
                onClick(it.link ?: "")
            }
        }
        // The drop-off title is followed by one line per service point, each prefixed with "- ". A
        // null service point list shows only the title.
        transactionStep.dropOff?.let {
            WarpText(
                text = it.title,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
            )
            // An empty list renders nothing after the title.
            it.servicePoints?.forEach { servicePoint: ServicePoint ->
                WarpText(
                    text = "- ${servicePoint.text}",
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space025),
                )
            }
        }
    }
}

/**
 * Maps a step's state to how its circle looks, and index to its 1-based label. For example, index
 * 2 in FUTURE gives the default background, the default border ring, and "3" in default text
 * color. COMPLETED gives a primary-colored fill, no ring and an inverted check icon. Any unlisted
 * state gets the primary fill and nothing else.
 */
@Composable
fun getCircleParameters(transactionStep: TransactionStep, index: Int): CircleParameters {
    return CircleParameters(
        radius = 10.dp,
        backgroundColor = when (transactionStep.state) {
            // These states render as an outlined, unfilled circle. Every other state is filled
            // with the primary icon color.
            TransactionStepState.STOPPED,
            TransactionStepState.CANCELED,
            TransactionStepState.CURRENT,
            TransactionStepState.FUTURE,
            TransactionStepState.WITHDRAWN,
            -> WarpTheme.colors.background.default

            else -> WarpTheme.colors.icon.primary
        },
        strokeColor = when (transactionStep.state) {
            // Only the current step gets the primary-colored ring, which highlights it among the
            // outlined steps.
            TransactionStepState.CURRENT -> WarpTheme.colors.border.primary

            TransactionStepState.STOPPED,
            TransactionStepState.CANCELED,
            TransactionStepState.FUTURE,
            TransactionStepState.WITHDRAWN,
            -> WarpTheme.colors.border.default

            else -> null
        },
        icon = when (transactionStep.state) {
            // Stopped and canceled steps share the cancel icon from the ui components module.
            // Completed uses a check icon from this module.
            TransactionStepState.STOPPED,
            TransactionStepState.CANCELED,
            ->
                no.fenrivex.ui.components.R.drawable.ic_cancelled

            TransactionStepState.COMPLETED -> no.fenrivex.transactiontorget.R.drawable.ic_check
            else -> null
        },
        iconColor = when (transactionStep.state) {
            // The icon color pairs with the icon branches above. The cancel icon is subtle on the
            // light background, and the check is inverted to stand out on the primary fill.
            TransactionStepState.STOPPED,
            TransactionStepState.CANCELED,
            -> WarpTheme.colors.icon.subtle

            TransactionStepState.COMPLETED -> WarpTheme.colors.icon.inverted
            else -> null
        },
        number = when (transactionStep.state) {
            // Only states without an icon get a number, so the two never overlap in TimelineNode.
            TransactionStepState.CURRENT,
            TransactionStepState.FUTURE,
            TransactionStepState.WITHDRAWN,
            -> "${index + 1}"

            else -> null
        },
        numberColor = when (transactionStep.state) {
            // The current step's number uses link color to match its primary ring. Future and
            // withdrawn use the default text color.
            TransactionStepState.CURRENT -> WarpTheme.colors.text.link

            TransactionStepState.FUTURE,
            TransactionStepState.WITHDRAWN,
            -> WarpTheme.colors.text.default

            else -> null
        }
    )
}

/**
 * Decides the connector drawn below a step's circle. A null result means no line.
 */
@Composable
fun getLineParameters(
    transactionStep: TransactionStep,
    steps: List<TransactionStep>,
    index: Int
): LineParameters? {
    // The single-step checks must come before the last-index check. With one step, index 0 is also
    // lastIndex, and that branch would otherwise always drop the line.
    return with(transactionStep) {
        // A lone step that was canceled or stopped has nothing to lead into, so it gets no line.
        if ((state == TransactionStepState.CANCELED || state == TransactionStepState.STOPPED) && steps.size == 1) {
            null
        } else if (steps.size == 1) {
            // A lone active step gets a line fading from subtle to transparent. An infinite endY
            // stretches the gradient to the bottom of the drawing area.
            val brush = Brush.verticalGradient(
                colors = listOf(WarpTheme.colors.icon.subtle, colorResource(R.color.transparent)),
                startY = 0.0f,
                endY = Float.POSITIVE_INFINITY
            )
            LineParameters(brush = brush)
        } else if (index == steps.lastIndex) {
            null
        } else {
            // Two identical colors make this gradient a solid subtle line connecting to the next
            // step.
            val brush = Brush.verticalGradient(
                listOf(WarpTheme.colors.icon.subtle, WarpTheme.colors.icon.subtle),
                startY = 0.0f,
                endY = Float.POSITIVE_INFINITY
            )
            LineParameters(brush = brush)
        }
    }
}
