/*
 * Shows an "up to date" banner: a checkmark image, a randomly chosen title and a thin divider
 * line, with an optional line of notification text below that contains one tappable span.
 * UpToDateAction subscribes to the presenter to learn whether that notification text should
 * appear, and keeps the answer in Compose state. It passes the state and the presenter's
 * bottom-sheet callback to the first UpToDateContent, which picks the title. The second
 * UpToDateContent lays everything out and splits the notification string around a "[clickable
 * text=...]" marker, so that only the marked words become a link.
 */
package com.oblera.nmp.foundation.search.actions.ajour

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.search.R
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.dna.R as DnaR

@Composable
fun UpToDateAction(
    presenter: UpToDatePresenter,
    modifier: Modifier = Modifier,
    hasTopSpace: Boolean = true,
) {
    // Starts as false, so the notification text stays hidden until the presenter emits true.
    val showNotificationText = remember { mutableStateOf(false) }

    // Keyed on the presenter, so a new presenter instance disposes the old subscription before
    // subscribing again. Leaving composition also disposes it, which stops updates reaching the
    // state after the UI is gone.
    DisposableEffect(presenter) {
        val disposable =
            presenter.shouldShowNotificationText().subscribe({
                // Each emitted value replaces the state, and that recomposes the content with the
                // text shown or hidden.
                showNotificationText.value = it
            }, AssertUtils::sendException)
        onDispose {
            disposable.dispose()
        }
    }

    // A tap on the whole banner and a tap on the link both go to the same presenter method.
    UpToDateContent(
        modifier = modifier,
        onContentClick = presenter::openSaveSearchBottomSheet,
        onNotificationTextClick = presenter::openSaveSearchBottomSheet,
        hasTopSpace = hasTopSpace,
        showNotificationText = showNotificationText.value,
    )
}

@Composable
fun UpToDateContent(
    modifier: Modifier = Modifier,
    onContentClick: () -> Unit,
    showNotificationText: Boolean,
    onNotificationTextClick: () -> Unit,
    hasTopSpace: Boolean = true,
) {
    // remember has no keys, so the title is drawn once when this composable enters composition and
    // stays fixed across recompositions. It is drawn again only after the composable leaves
    // composition and comes back.
    val upToDateForToday = remember { upToDateTitles.random() }

    UpToDateContent(
        modifier = modifier,
        title = stringResource(upToDateForToday),
        onContentClick = onContentClick,
        onNotificationTextClick = onNotificationTextClick,
        hasTopSpace = hasTopSpace,
        showNotificationText = showNotificationText,
    )
}

@Composable
fun UpToDateContent(
    modifier: Modifier = Modifier,
    title: String,
    onContentClick: () -> Unit,
    showNotificationText: Boolean,
    onNotificationTextClick: () -> Unit,
    hasTopSpace: Boolean = true,
) {
    NMPTheme {
        val mediumMargin = dimensionResource(DnaR.dimen.margin_small)
        val imageSize = dimensionResource(DnaR.dimen.up_to_date_image_height)
        val fullText = stringResource(id = R.string.foundation_up_to_date_text_notification)
        val clickableTextColor = WarpTheme.colors.text.link
        val backgroundColor = WarpTheme.colors.border.default

        // Parsing reruns only when the localized string changes. A null result means no complete
        // marker was found.
        val clickableTextParts =
            remember(fullText) {
                fullText.toClickableTextParts()
            }

        val clickableNotificationText =
            buildAnnotatedString {
                // Without a marker, the whole string is appended as-is, with no link.
                if (clickableTextParts == null) {
                    append(fullText)
                } else {
                    // Normal text
                    append(clickableTextParts.leadingText)
                    // Clickable text
                    withLink(
                        LinkAnnotation.Clickable(
                            tag = clickableTextParts.clickableText,
                            styles =
                                TextLinkStyles(
                                    style =
                                        SpanStyle(
                                            color = clickableTextColor,
                                        ),
                                ),
                            linkInteractionListener = remember(onNotificationTextClick) { LinkInteractionListener { onNotificationTextClick.invoke() } },
                        ),
                    ) {
                        append(clickableTextParts.clickableText)
                    }
                    // Normal text
                    append(clickableTextParts.trailingText)
                }
            }

        // Because clickable comes before the padding modifiers, the padded area is tappable as
        // well. hasTopSpace switches the horizontal padding between space2 and zero, while the
        // bottom padding always applies.
        Column(
            modifier =
                modifier
                    .fillMaxWidth()
                    .clickable { onContentClick.invoke() }
                    .padding(horizontal = if (hasTopSpace) WarpTheme.dimensions.space2 else 0.dp)
                    .padding(bottom = mediumMargin),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(R.drawable.foundation_up_to_date_checkmark),
                    contentDescription = stringResource(R.string.foundation_accessibility_up_to_date),
                    modifier = Modifier.size(imageSize),
                )
                WarpText(
                    text = title,
                    modifier = Modifier.padding(start = mediumMargin),
                    style = WarpTextStyle.CaptionStrong,
                    color = WarpTheme.colors.text.default,
                )
                // weight(1f) makes the spacer take the rest of the row after the image and title.
                // The line is drawn across its full width at half its 2dp height, with a 0.5dp
                // stroke.
                Spacer(
                    modifier = Modifier
                        .padding(start = mediumMargin)
                        .weight(1f)
                        .height(2.dp)
                        .drawBehind {
                            drawLine(
                                color = backgroundColor,
                                start = Offset(x = 0f, y = size.height / 2),
                                end = Offset(x = size.width, y = size.height / 2),
                                strokeWidth = 0.5f.dp.toPx(),
                            )
                        },
                )
            } // Row
            // The start padding equals the image width plus the title's start padding, so this
            // text lines up under the title and not under the checkmark.
            if (showNotificationText) {
                WarpText(
                    style = WarpTextStyle.Detail,
                    text = clickableNotificationText,
                    modifier = Modifier.padding(start = imageSize + mediumMargin),
                    color = WarpTheme.colors.text.subtle,
                )
            }
        }
    }
}

/**
 * The four string resources from which a title is picked at random.
 */
private val upToDateTitles =
    listOf(
        R.string.foundation_up_to_date_title_1,
        R.string.foundation_up_to_date_title_2,
        R.string.foundation_up_to_date_title_3,
        R.string.foundation_up_to_date_title_4,
    )

/**
 * Splits the text around the first marker. For example, "Get [clickable text=alerts] now" gives
 * the leading text "Get ", the clickable text "alerts" and the trailing text " now". The closing
 * bracket is searched only after the opening marker, so a "]" earlier in the text is ignored.
 */
private fun String.toClickableTextParts(): ClickableTextParts? {
    val startPlaceholder = "[clickable text="
    val endPlaceholder = "]"

    val clickableTextStart = indexOf(startPlaceholder)
    // The marker is 16 characters long. If it is missing this gives 15, which the -1 check below
    // still rejects.
    val clickableTextStartEnd = clickableTextStart + startPlaceholder.length
    val clickableTextEnd = indexOf(endPlaceholder, clickableTextStartEnd)

    // Both ends must be present; an opening marker with no later "]" also returns null.
    if (clickableTextStart == -1 || clickableTextEnd == -1) {
        return null
    }

    val leadingText = substring(0, clickableTextStart)
    val clickableText = substring(clickableTextStartEnd, clickableTextEnd)
    // The +1 skips the "]". When the bracket is the last character, the trailing text is empty.
    val trailingText = substring(clickableTextEnd + 1)

    return ClickableTextParts(leadingText, clickableText, trailingText)
}
