/*
 * Shows message text with tappable links over given character ranges and opens each link through
 * the platform URI handler. LinkifyText draws plain text when no links are given. Otherwise it
 * appends the whole text once and lays a styled URL annotation over each range, whose tap handler
 * calls safeOpenUri. safeOpenUri logs a failed open and shows a short generic error toast instead
 * of letting it escape the tap.
 */
package no.fenrivex.nmpmessaging.components

import android.content.ActivityNotFoundException
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.shared.utils.getTextLinkStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import no.fenrivex.dna.R
import no.fenrivex.nmpmessaging.data.LinkInfo

@Composable
internal fun LinkifyText(
    text: String,
    textStyle: WarpTextStyle,
    detectedLinks: List<LinkInfo>,
    modifier: Modifier = Modifier,
) {
    // Skips building an annotated string when there is nothing to link.
    if (detectedLinks.isEmpty()) {
        WarpText(
            text = text,
            style = textStyle,
            modifier = modifier,
        )
    } else {
        val context = LocalContext.current
        val uriHandler = LocalUriHandler.current
        val annotatedText = buildAnnotatedString {
            append(text)

            // Each range starts at start and stops before end, so in "see a.no" a link with start
            // 4 and end 8 covers "a.no".
            detectedLinks.forEach { link ->
                addLink(
                    url = LinkAnnotation.Url(
                        url = link.url,
                        styles = getTextLinkStyle(true),
                        linkInteractionListener = {
                            uriHandler.safeOpenUri(context, link.url)
                        },
                    ),
                    start = link.start,
                    end = link.end,
                )
            }
        }
        WarpText(
            text = annotatedText,
            style = textStyle,
            modifier = modifier,
        )
    }
}

fun UriHandler.safeOpenUri(context: Context, uri: String) {
    // Catches only these two exception types, and any other exception thrown by openUri still
    // propagates.
    try {
        openUri(uri)
    } catch (exception: ActivityNotFoundException) {
        NmpLog.e("No activity found to handle uri: $uri", exception)
        Toast.makeText(context, R.string.generic_error, Toast.LENGTH_SHORT).show()
    } catch (exception: IllegalArgumentException) {
        NmpLog.e("No activity found to handle uri: $uri", exception)
        Toast.makeText(context, R.string.generic_error, Toast.LENGTH_SHORT).show()
    }
}
