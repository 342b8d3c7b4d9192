/*
 * Draws one tappable row for a file attachment: a spinner while it loads, otherwise a paperclip
 * icon, followed by the attachment's name and a localized label for its MIME type. The caller owns
 * the loading state and the url, and this view only reads them. A tap reports the attachment and
 * its url through onClick, but only when a url is present. contentTypeString turns the raw content
 * type into the label's string resource.
 */
package no.fenrivex.nmpmessaging.conversation.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow

import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpSpinner
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.data.MessageItemAttachment

/**
 * isLoading only swaps the leading icon for a spinner. It does not disable the tap, so a row that
 * is still loading can report a click once its url is set.
 */
@Composable
fun FileMessageItemView(
  url: String?,
  onClick: (MessageItemAttachment, String) -> Unit,
  attachment: MessageItemAttachment,
  isLoading: Boolean,
) {
  Row(
    modifier = Modifier
      .semantics(true) {}
      .clickable {
        // With a null url the tap is ignored, so onClick is never called with an empty address.
        url?.let { onClick(attachment, it) }
      }
      .padding(
        WarpDimensions.space2,
        WarpDimensions.space15
      ),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
  ) {
    if (isLoading) {
      WarpSpinner(
        modifier = Modifier.align(Alignment.CenterVertically),
      )
    } else {
      WarpIcon(
        modifier = Modifier.align(Alignment.CenterVertically),
        icon = WarpIconResources.paperclip,
        tint = WarpTheme.colors.icon.primary,
      )
    }
    // A fixed gap keeps the text column off the icon; the spinner and the icon are both centred
    // vertically in the row.
    Spacer(modifier = Modifier.width(WarpDimensions.space2))
    Column(
      modifier = Modifier,
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // A null name falls back to the generic attachment string, and a long name is cut to one
      // ellipsized line.
      WarpText(
        modifier = Modifier,
        text = attachment.name ?: stringResource(id = R.string.attachment),
        color = WarpTheme.colors.text.link,
        style = WarpTextStyle.BodyStrong,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
      )
      WarpText(
        modifier = Modifier.padding(top = WarpDimensions.space1),
        text = contentTypeString(attachment.contentType),
        style = WarpTextStyle.Detail,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
      )
    }
  }
}

/**
 * The match is exact and case-sensitive. For example, "application/PDF" or "application/pdf;
 * charset=binary" misses every branch and shows the unknown-type label.
 */
@Composable
private fun contentTypeString(contentType: String) = stringResource(
  id = when (contentType) {
    "application/pdf" -> R.string.attachment_type_pdf
    "text/plain" -> R.string.attachment_type_plain
    "application/vnd.ms-excel" -> R.string.attachment_type_xls
    "application/rtf" -> R.string.attachment_type_rtf
    "application/msword" -> R.string.attachment_type_word
    "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> R.string.attachment_type_odt_doc
    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> R.string.attachment_type_odt_sheet
    else -> R.string.attachment_type_unknown
  }
)
