/*
 * Renders the switch as a full-width themed checkbox with a label and optional help text, and
 * previews it. SwitchScreen keeps no state of its own: the shown value and the enabled flag come
 * from the caller, and taps go back only through onCheckedChange. SwitchComposeWidget uses that
 * callback to update its own state.
 */
package com.oblera.nmp.mobility.adinput.adeditor.widget.switch_

import android.content.res.Configuration

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpCheckbox

@Composable
fun SwitchScreen(
  label: String,
  helpText: String?,
  checked: Boolean,
  enabled: Boolean,
  onCheckedChange: (Boolean) -> Unit
) {
  WarpCheckbox(
    modifier = Modifier.fillMaxWidth(),
    checked = checked,
    label = label,
    helpText = helpText,
    onCheckedChange = onCheckedChange,
    enabled = enabled,
  )
}

/**
 * Four previews cover font scales 1 to 4; the first two use light mode with a background, and the
 * last two use dark mode without one.
 */
@Preview(name = "Font size 1, bright mode", fontScale = 1f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size 2, bright mode", fontScale = 2f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size 3, dark mode", fontScale = 3f, showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(name = "Font size 4, dark mode", fontScale = 4f, showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
internal fun SwitchScreenPreview() {
  // Wraps the samples in the same theme the widget uses in Content, so the preview styling
  // matches.
  NMPTheme {
    // Stacks three sample rows: checked with help text, unchecked with no help text, then another
    // unchecked row with help text.
    Column {
      // The preview handlers are empty, so tapping never changes the shown state.
      SwitchScreen(
        label = "Include VAT in price",
        helpText = "The price will be shown with VAT included",
        checked = true,
        enabled = true,
        onCheckedChange = { }
      )
      // Covers the case where help text is null.
      SwitchScreen(
        label = "Accept terms and conditions",
        helpText = null,
        checked = false,
        enabled = true,
        onCheckedChange = { }
      )
      SwitchScreen(
        label = "Disabled option",
        helpText = "This option is locked",
        checked = false,
        enabled = true,
        onCheckedChange = { }
      )
    }
  }
}
