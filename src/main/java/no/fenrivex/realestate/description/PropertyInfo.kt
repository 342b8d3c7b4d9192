/*
 * Renders a list of property info entries inside an expandable container with a 200 dp collapsed
 * size, showing each entry's optional title and optional content. Content flagged as HTML is shown
 * in a classic Android TextView with tappable links and selectable text, while plain content uses
 * a Compose Text. The caller owns the expansion state: the expanded flag comes in and toggle
 * requests go back out through onToggleExpand.
 */
package no.fenrivex.realestate.description

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import no.fenrivex.expandablelayout.Expandable
import no.fenrivex.nam2data.RealestatePropertyInfo
import no.fenrivex.realestate.R
import theme.FinnTheme

@Composable
internal fun PropertyInfo(
    expanded: Boolean,
    onToggleExpand: () -> Unit,
    modifier: Modifier = Modifier,
    propertyInfos: List<RealestatePropertyInfo>,
) {
    // Returning before Expandable means an empty list draws no container and no show-more control
    // at all.
    if (propertyInfos.isEmpty()) return

    // Expanded state and its change callback pass straight through, so this composable keeps no
    // state of its own; moreTitle is the show_full_description string.
    Expandable(
        expanded = expanded,
        onExpandChange = onToggleExpand,
        modifier = modifier,
        collapsedSize = 200.dp,
        moreTitle = stringResource(id = R.string.show_full_description),
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Entries render in list order; an entry whose title and content are both null adds
            // nothing, and one with only a title shows just the heading.
            propertyInfos.forEach { propertyInfo ->

                propertyInfo.title?.let { title ->
                    Text(
                        text = title,
                        modifier = Modifier
                            .padding(bottom = FinnTheme.dimensions.paddingMedium)
                            .fillMaxWidth(),
                        style = FinnTheme.typography.title3Strong,
                        textAlign = TextAlign.Start,
                    )
                }

                propertyInfo.content?.let { content ->
                    if (propertyInfo.isHtml) {
                        // Update runs again on recomposition and re-parses content, so a changed
                        // HTML string replaces the TextView's text without recreating the view.
                        AndroidView(
                            factory = { context ->
                                TextView(context).apply {
                                    // LinkMovementMethod makes anchors from the parsed HTML
                                    // respond to taps.
                                    movementMethod = LinkMovementMethod.getInstance()
                                    setTextIsSelectable(true)
                                    // Compose typography does not reach a View, so style and color
                                    // come from resources; setTextColor comes after
                                    // setTextAppearance so the explicit color overrides any color
                                    // the style sets.
                                    setTextAppearance(no.fenrivex.dna.R.style.FinnType_Body)
                                    setTextColor(
                                        ContextCompat.getColor(
                                            context,
                                            no.fenrivex.dna.R.color.legacy_support_warp_text_default,
                                        ),
                                    )
                                    // Compact mode separates block elements with single line
                                    // breaks rather than blank lines.
                                    text = HtmlCompat.fromHtml(
                                        content,
                                        HtmlCompat.FROM_HTML_MODE_COMPACT,
                                    )
                                }
                            },
                            update = { textView ->
                                textView.text = HtmlCompat.fromHtml(
                                    content,
                                    HtmlCompat.FROM_HTML_MODE_COMPACT,
                                )
                            },
                            modifier = Modifier
                                .padding(bottom = FinnTheme.dimensions.paddingMedium)
                                .fillMaxWidth(),
                        )
                    } else {
                        // Plain content is shown verbatim, so any markup in it appears as literal
                        // characters.
                        Text(
                            text = content,
                            modifier = Modifier
                                .padding(bottom = FinnTheme.dimensions.paddingMedium)
                                .fillMaxWidth(),
                            style = FinnTheme.typography.body,
                            textAlign = TextAlign.Start,
                        )
                    }
                }
            }
        }
    }
}
