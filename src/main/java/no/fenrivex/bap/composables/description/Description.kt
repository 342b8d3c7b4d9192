/*
 * Measures the description off-screen and chooses between a plain selectable WarpText and an
 * Expandable that holds a View-based TextView. A local expand flag starts from the expanded
 * argument and is flipped together with onToggleExpand, so the Expandable and TextSelectable
 * always get the same value. TextSelectable shows 10 lines when collapsed and has no line limit
 * when expanded.
 */
package no.fenrivex.bap.composables.description

import android.widget.TextView
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme
import kotlin.math.roundToInt
import no.fenrivex.androidutils.ui.createDescriptionSpannable
import no.fenrivex.bap.R
import no.fenrivex.bap.composables.expandable.Expandable
import no.fenrivex.dna.R as LegacyR

@Composable
/**
 * Shows [description] as selectable text. If its measured height is greater than [maxHeight], the text is
 * placed in an [Expandable] that starts at 100.dp, with a button to show the full description.
 */
public fun Description(
  description: String,
  maxHeight: Dp = 200.dp,
  expanded: Boolean,
  onToggleExpand: () -> Unit,
) {
  // remember has no key, so it keeps the first expanded value. Later changes to the expanded
  // argument do not reset it; only the toggle callbacks do.
  var expand by remember { mutableStateOf(expanded) }
  val density = LocalDensity.current
  // Width for measuring: a 400.dp screen gives 368.dp, which is converted to whole pixels for the
  // measurer's maxWidth.
  val width = with(density) { (LocalConfiguration.current.screenWidthDp.dp - 32.dp).toPx().roundToInt() }
  val descriptionStyle = WarpTheme.typography.body
  val textMeasure = rememberTextMeasurer()

  // Plain string form of the spannable built from description. It is rebuilt when description or
  // expand changes.
  val textOri = remember(expand, description) {
    createDescriptionSpannable(description).toString()
  }

  // Height of the text in body style at that width, in dp. This value alone picks the branch
  // below.
  val bodyHeight = remember(description, expand) {
    with(density) {
      textMeasure.measure(
        text = AnnotatedString(textOri),
        style = descriptionStyle,
        constraints = Constraints(maxWidth = width),
      ).size.height.toDp()
    }
  }

  // With the default maxHeight of 200.dp, a text measuring 250.dp goes into the Expandable, while
  // 150.dp is shown in full.
  if (bodyHeight > maxHeight) {
    // Both the Expandable toggle and a tap on the text call onToggleExpand first and then flip the
    // local flag.
    Expandable(
      beginHeight = 100.dp,
      expanded = expand,
      onToggle = {
        onToggleExpand()
        expand = !expand
      },
      title = stringResource(R.string.bap_show_full_description),
    ) {
      TextSelectable(
        modifier =
        Modifier.padding(
          start = WarpTheme.dimensions.space2,
          top = WarpTheme.dimensions.space2,
          end = WarpTheme.dimensions.space2,
        ),
        text = textOri,
        onClick = {
          onToggleExpand()
          expand = !expand
        },
        expanded = expand,
      )
    }
  } else {
    SelectionContainer {
      WarpText(
        text = textOri,
        modifier =
        Modifier.padding(WarpTheme.dimensions.space2),
      )
    }
  }
}

/**
 * Wraps an Android TextView so the text stays selectable while taps still reach onClick.
 */
@Composable
private fun TextSelectable(
  modifier: Modifier = Modifier,
  text: String,
  onClick: () -> Unit,
  expanded: Boolean,
) {
  // The update block sets the text only when it differs, so the TextView is not reset on every
  // recomposition. It also applies maxLines from expanded each time.
  AndroidView(
    factory = { context ->
      TextView(context).apply {
        setTextAppearance(LegacyR.style.FinnType_Body)
        setTextIsSelectable(true)
        // The listener captures the onClick from when the view was created, and update never
        // replaces it.
        setOnClickListener { onClick() }
        setTextColor(ContextCompat.getColor(context, LegacyR.color.legacy_support_warp_text_default))
        this.text = text
      }
    },
    update = { textView: TextView ->
      if (textView.text.toString() != text) textView.text = text
      when (expanded) {
        true -> textView.maxLines = Int.MAX_VALUE
        else -> textView.maxLines = 10
      }
    },
    modifier = modifier.animateContentSize(),
  )
}
