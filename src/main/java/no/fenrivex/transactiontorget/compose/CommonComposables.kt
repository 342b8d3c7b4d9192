/*
 * Shared Compose building blocks: an avatar with an optional verified badge, an ad summary row
 * with image, title and bid or price, a clickable icon-and-label row, HTML rendered as styled
 * text, text ending in an inline icon, and full-name and mobile-number input fields. None of these
 * composables call one another, and each takes its data and callbacks from the caller. Most read
 * sizes and colours from WarpTheme. The two input fields write the typed text back into the
 * caller's state object and recompute its error flag from that object's own validation. Only then
 * do they invoke the caller's callback, so the callback already sees the updated state.
 */
package no.fenrivex.transactiontorget.compose

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.transactiontorget.Header
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.makeoffer.compose.states.FullNameState
import no.fenrivex.transactiontorget.makeoffer.compose.states.MobileNumberState
import no.fenrivex.transactiontorget.selleraddetails.Person
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

/**
 * Circular avatar loaded by Glide, with a small verified badge laid over its bottom-right corner
 * when the person is verified.
 */
@Composable
fun UserImage(
    person: Person,
    modifier: Modifier = Modifier
) {
    val space7Size = WarpTheme.dimensions.space7
    // Converts the dp size to whole pixels so Glide decodes the image at the size it is drawn. For
    // example, 40dp at density 2.5 gives 100 px, and any fraction is truncated by toInt.
    val space7SizePx = LocalDensity.current.run { space7Size.toPx().toInt() }
    // Resolved here because stringResource is composable and cannot be called inside the
    // non-composable semantics block below.
    val avatarContentDescription = stringResource(id = R.string.content_desc_avatar)
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The same default avatar drawable serves as loading placeholder, error image and preview
        // image, so the circle is never blank. Crop fills the circle without letterboxing.
        GlideImage(
            imageModel = person.image,
            modifier = Modifier
                .size(space7Size)
                .clip(CircleShape)
                .semantics {
                    contentDescription = avatarContentDescription
                },
            requestOptions = {
                RequestOptions().override(space7SizePx)
            },
            contentScale = ContentScale.Crop,
            placeHolder = painterResource(no.fenrivex.ui.components.R.drawable.ic_avatar_default),
            error = painterResource(no.fenrivex.ui.components.R.drawable.ic_avatar_default),
            previewPlaceholder = no.fenrivex.ui.components.R.drawable.ic_avatar_default
        )
        // The outer Box wraps its content, so BottomEnd places the badge at the avatar's
        // bottom-right corner unless the caller's modifier gives the Box a different size.
        if (person.isVerified) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(no.fenrivex.styles.R.drawable.ic_verified),
                    contentDescription = stringResource(id = R.string.content_desc_verified_user),
                    modifier = Modifier
                        .size(WarpTheme.dimensions.space2)
                )
            }
        }
    }
}

/**
 * Emits the clickable ad row and then a divider as two siblings, so the caller's parent layout
 * decides how they are arranged, for example stacked in a Column.
 */
@Composable
fun AdDetails(adInfo: Header, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space2)
            .semantics(true) {}
            .clickable {
                onClick.invoke()
            }
            .testTag("AD_DETAILS"),
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
    ) {

        ImageWithNmpColorPlaceholder(
            url = adInfo.image,
            modifier = Modifier
                .size(size = WarpTheme.dimensions.space8)
                .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
                .border(
                    WarpTheme.dimensions.borderWidth1,
                    WarpTheme.colors.border.default,
                    RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
                ),
            contentDescription = if (adInfo.image.isNotNullOrEmpty()) {
                stringResource(id = no.fenrivex.dna.R.string.accessibility_ad_picture)
            } else {
                stringResource(
                    id = no.fenrivex.dna.R.string.accessibility_ad_no_picture
                )
            }
        )
        Column(
            modifier = Modifier.padding(start = WarpTheme.dimensions.space3),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            WarpText(
                adInfo.text,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            Row(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start
            ) {
                // Bid and price are each optional. When a non-empty bid is shown it is bold and
                // the price is regular; with no bid, the price itself is bold. A non-null but
                // empty bid still emits an empty text, and the price then stays bold.
                adInfo.bidString?.let {
                    WarpText(
                        it,
                        modifier = Modifier.padding(end = WarpTheme.dimensions.space05),
                        style = WarpTextStyle.BodyStrong,
                    )
                }
                adInfo.priceString?.let {
                    WarpText(
                        it,
                        style = if (adInfo.bidString.isNotNullOrEmpty()) {
                            WarpTextStyle.Body
                        } else {
                            WarpTextStyle.BodyStrong
                        },
                    )
                }
            }
        }
    }
    // Drawn outside the Row, so the divider spans the full width without the row's padding.
    HorizontalDivider(
        color = WarpTheme.colors.border.default,
        thickness = WarpTheme.dimensions.borderWidth1
    )
}


/**
 * Row of a small icon and a label. Padding is applied before clickable, so the padded margin sits
 * outside the clickable area.
 */
@Composable
fun IconWithText(text: String, icon: WarpIconResource, onItemClicked: () -> Unit) {
    Row(
        modifier = Modifier
            .padding(
                vertical = WarpTheme.dimensions.space05,
                horizontal = WarpTheme.dimensions.space2
            )
            .clickable { onItemClicked.invoke() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The modifier fixes the layout box at space2, while the size argument sets the icon's own
        // drawn size.
        WarpIcon(
            modifier = Modifier
                .size(size = WarpTheme.dimensions.space2),
            size = WarpTheme.dimensions.icon.small,
            icon = icon
        )
        WarpText(
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space1),
            text = text
        )
    }
}

/**
 * Renders an empty Surface inside NMPTheme under two previews: night mode, and a white-background
 * light mode.
 */
@Composable
@Preview(uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
fun SupportViewPreview() {
    NMPTheme {
        Surface {
        }
    }
}

/**
 * Parses HTML with HtmlCompat and renders the result through WarpText, carrying only bold, italic,
 * underline, strikethrough and foreground-colour spans into Compose. The default compact mode
 * separates block elements with a single line break.
 */
@Composable
fun TextWithHtmlTags(
    text: String,
    modifier: Modifier = Modifier,
    style: WarpTextStyle = WarpTextStyle.Body,
    color: Color = WarpTheme.colors.text.default,
    contentDescription: String? = null,
    align: TextAlign? = null,
    flags: Int = HtmlCompat.FROM_HTML_MODE_COMPACT
) {
    // The price highlight marker is swapped for the theme's positive text colour before parsing
    val spanned: Spanned = HtmlCompat.fromHtml(
        text.replace("tjt-price-highlight", WarpTheme.colors.text.positive.toArgb().toString()),
        flags
    )
    // Translate the Android spans produced by the HTML parser into Compose span styles
    val annotatedString = buildAnnotatedString {
        // The plain characters are appended first. Span offsets from the Spanned then line up
        // exactly, because toString keeps the same characters at the same indices.
        append(spanned.toString())
        // Asking for Any returns every span. Types not matched below, such as links or size spans,
        // and StyleSpan with a normal style, fall through the when with no else, so their
        // formatting is dropped.
        spanned.getSpans(0, spanned.length, Any::class.java)
            .forEach { span ->
                val start = spanned.getSpanStart(span)
                val end = spanned.getSpanEnd(span)
                // For example, "<b>Hi</b> there" yields the text "Hi there" with a bold StyleSpan
                // over 0 to 2, which becomes a bold weight on those two characters. Nested tags
                // give separate spans whose styles are both added over the overlap.
                when (span) {
                    is StyleSpan -> when (span.style) {
                        Typeface.BOLD -> addStyle(
                            style = SpanStyle(
                                fontWeight = FontWeight.Bold,
                            ),
                            start = start,
                            end = end,
                        )

                        Typeface.ITALIC -> addStyle(
                            style = SpanStyle(
                                fontStyle = FontStyle.Italic,

                                ),
                            start = start,
                            end = end,
                        )

                        Typeface.BOLD_ITALIC -> addStyle(
                            style = SpanStyle(
                                fontWeight = FontWeight.Bold,
                                fontStyle = FontStyle.Italic,
                            ),
                            start = start,
                            end = end,
                        )
                    }

                    is UnderlineSpan -> addStyle(
                        style = SpanStyle(
                            textDecoration = TextDecoration.Underline,
                        ),
                        start = start,
                        end = end,
                    )

                    is ForegroundColorSpan -> addStyle(
                        style = SpanStyle(
                            color = Color(span.foregroundColor)
                        ),
                        start = start,
                        end = end,
                    )

                    is StrikethroughSpan -> addStyle(
                        style = SpanStyle(
                            textDecoration = TextDecoration.LineThrough,
                        ),
                        start = start,
                        end = end,
                    )
                }
            }
    }

    // The color argument is the base colour; any ForegroundColorSpan overrides it within its
    // range. A content description is set only when one is given, otherwise accessibility reads
    // the text itself.
    WarpText(
        modifier = modifier.semantics {
            contentDescription?.let {
                this.contentDescription = it
            }
        },
        text = annotatedString,
        style = style,
        color = color,
        textAlign = align
    )
}

/**
 * Shows the text followed by an icon drawn inline at its end, in the link colour and bold body
 * style.
 */
@Composable
fun TextWithIconPlaceholder(
    text: String,
    iconResource: WarpIconResource,
    modifier: Modifier = Modifier
) {
    val annotatedText = buildAnnotatedString {
        append(text)
        // The id must match the key in the inlineContent map below, or nothing is drawn in the
        // placeholder. The alternate text is what the string holds in the icon's place.
        appendInlineContent(id = "inlineContent", alternateText = "[icon]")
    }

    // The placeholder reserves 24 by 24 sp, so the reserved space grows with the user's font
    // scale. The icon is then offset inside it by a start and top padding of space05.
    val inlineContent = mapOf(
        "inlineContent" to InlineTextContent(
            Placeholder(
                width = 24.sp,
                height = 24.sp,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            )
        ) {
            WarpIcon(
                modifier = Modifier
                    .padding(
                        start = WarpTheme.dimensions.space05,
                        top = WarpTheme.dimensions.space05
                    ),
                icon = iconResource,
                size = WarpTheme.dimensions.icon.small,
                tint = WarpTheme.colors.icon.primary
            )
        }
    )

    // The material3 Text is used here; its inlineContent parameter is what fills the placeholder
    // with the icon.
    Text(
        text = annotatedText,
        color = WarpTheme.colors.text.link,
        inlineContent = inlineContent,
        modifier = modifier,
        style = WarpTheme.typography.bodyStrong
    )
}

/**
 * Full-name field. Each edit stores the text, sets the error flag to the inverse of the state's
 * validity, then notifies the caller, in that order.
 */
@Composable
fun FullName(fullNameState: FullNameState, onValueChange: () -> Unit) {
    WarpTextField(
        modifier = Modifier.fillMaxWidth(),
        value = fullNameState.text,
        onValueChange = {
            fullNameState.text = it
            fullNameState.isError = !fullNameState.isValid()
            onValueChange.invoke()
        },
        label = stringResource(id = R.string.full_name),
        isError = fullNameState.isError,
        helpText = if (fullNameState.isError) {
            // When the state reports an error its own message replaces the helper text; otherwise
            // the helper text is shown.
            fullNameState.getErrorMessage()
        } else {
            stringResource(id = R.string.your_name_helper_text)
        },
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Words,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done
        ),
        singleLine = true
    )
}

/**
 * Mobile-number field using a number keyboard. The "+47" prefix is only a leading label and is not
 * part of the stored text, so validation sees only what the user typed.
 */
@Composable
fun MobileNumber(mobileNumberState: MobileNumberState, onValueChange: () -> Unit) {
    WarpTextField(
        modifier = Modifier.fillMaxWidth(),
        value = mobileNumberState.text,
        onValueChange = {
            mobileNumberState.text = it
            mobileNumberState.isError = !mobileNumberState.isValid()
            onValueChange.invoke()
        },
        label = stringResource(id = R.string.mobile_number),
        isError = mobileNumberState.isError,
        helpText = if (mobileNumberState.isError) {
            // No help text is shown while the number is valid; only the state's error message
            // appears when it is invalid.
            mobileNumberState.getErrorMessage()
        } else {
            null
        },
        leadingIcon = {
            WarpText(text = "+47")
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
        singleLine = true
    )
}
