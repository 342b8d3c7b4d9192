/*
 * Shows a heading followed by an HTML-formatted description of what shared costs include, plus a
 * preview of it. The heading is a Compose Text read from a string resource. The body is a platform
 * TextView embedded through AndroidView, which displays the styled text that HtmlCompat parses
 * from the input.
 */
package no.fenrivex.realestate.price

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import no.fenrivex.realestate.R
import theme.FinnTheme

@Composable
fun SharedCostsInclude(modifier: Modifier = Modifier, sharedCostIncludesText: String) {
    Column(modifier = modifier) {
        Text(
            text = stringResource(id = R.string.shared_costs_includes),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start,
            style = FinnTheme.typography.title3Strong,
        )
        // The factory builds and styles the TextView once; update runs again on recomposition, so
        // a changed sharedCostIncludesText is parsed and set again.
        AndroidView(
            factory = {
                TextView(it).apply {
                    // Makes link spans from the parsed HTML respond to taps.
                    movementMethod = LinkMovementMethod.getInstance()
                    setTextAppearance(no.fenrivex.dna.R.style.FinnType_Body)
                }
            },
            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
            update = {
                it.text = HtmlCompat.fromHtml(sharedCostIncludesText, HtmlCompat.FROM_HTML_MODE_COMPACT)
            }
        )
    }
}

/**
 * Preview only, fed plain text without HTML tags.
 */
@Preview
@Composable
private fun SharedCostsIncludePreview() {
    FinnTheme {
        Column {
            SharedCostsInclude(sharedCostIncludesText = "Internett, strøm osv")
        }
    }
}
