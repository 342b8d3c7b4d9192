/*
 * Renders a debug section for choosing which AppHost the app uses. DebugHostView keeps its own
 * copy of the selected host in Compose state, seeded from currentHost, and passes down a callback
 * that updates that copy before notifying the caller. HostSection shows a generic dropdown of the
 * given options and, only while the selection is AppHost.Custom, a text field whose edits are
 * reported as new AppHost.Custom values. Both the dropdown anchor and its rows are drawn with
 * DebugDropdownItem.
 */
package com.talvimex.debugview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MenuAnchorType
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun DebugHostView(
  currentHost: AppHost,
  hostOptions: List<AppHost>,
  onHostChanged: (AppHost) -> Unit,
) = NMPTheme {
  Column(modifier = Modifier.fillMaxWidth()) {
    // The remember call has no key, so after the first composition later changes to currentHost
    // from the caller do not reset this local selection.
    var host by remember { mutableStateOf(currentHost) }
    HostSection(
      host,
      hostOptions,
      remember(onHostChanged) {
        { newHost: AppHost ->
          host = newHost
          onHostChanged(newHost)
        }
      }
    )
  }
}

@Composable
private fun HostSection(
  currentHost: AppHost,
  hostOptions: List<AppHost>,
  onHostChanged: (AppHost) -> Unit,
) {
  DebugSectionTitle("Environment")
  // The subtitle falls back to "N/A" when gwServer is an empty string.
  DebugDropDown(
      selected = currentHost,
      items = hostOptions,
      onSelected = remember(onHostChanged) { { appHost: AppHost -> onHostChanged(appHost) } },
  ) { appHost ->
    DebugDropdownItem(title = appHost.name, subtitle = "Gateway: ${appHost.gwServer.ifEmpty { "N/A" }}")
  }

  // Each keystroke is reported as a fresh AppHost.Custom. Typing "h" then "t" sends Custom("h")
  // and then Custom("ht") up to DebugHostView, which replaces its selection each time.
  if (currentHost is AppHost.Custom) {
    CustomHostInput(
        host = currentHost.gwServer,
        modifier = Modifier.padding(bottom = WarpDimensions.space1),
        onServerChanged = remember(onHostChanged) { { server: String -> onHostChanged(AppHost.Custom(server)) } },
    )
  }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun <T> DebugDropDown(
  selected: T,
  items: List<T>,
  onSelected: (T) -> Unit,
  itemContent: @Composable (T) -> Unit,
) {
  // Each dropdown instance holds its own open or closed state.
  var isExpanded by remember { mutableStateOf(false) }

  // Toggling happens only through the Row click, so the box's own expand requests are discarded.
  ExposedDropdownMenuBox(
    expanded = isExpanded,
    onExpandedChange = {
      /* We use the onClick from the Row to handle toggle actions */
    },
  ) {
    Row(
      modifier =
        Modifier.fillMaxWidth()
          .menuAnchor(MenuAnchorType.PrimaryNotEditable)
          .clickable { isExpanded = !isExpanded }
          .padding(vertical = WarpDimensions.space1),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // The closed dropdown shows the selected value with the same content as its menu rows.
      itemContent(selected)
      Spacer(modifier = Modifier.weight(1f))
      WarpIcon(
        icon =
          if (isExpanded) WarpResources.icons.chevronUp
          else WarpResources.icons.chevronDown,
        modifier = Modifier.padding(start = WarpDimensions.space1),
      )
    }

    // Dismissing outside the menu only closes it and reports no selection.
    ExposedDropdownMenu(
      expanded = isExpanded,
      onDismissRequest = { isExpanded = false },
      modifier = Modifier.background(WarpTheme.colors.surface.elevated100),
    ) {
      items.forEach { item ->
        DropdownMenuItem(
          text = { itemContent(item) },
          onClick = {
            isExpanded = false
            onSelected(item)
          },
        )
      }
    }
  }
}

@Composable
internal fun DebugDropdownItem(
  title: String,
  subtitle: String? = null,
  note: String? = null,
) {
  Column(
    modifier = Modifier.padding(vertical = WarpDimensions.space05),
  ) {
    WarpText(text = title)

    // A null subtitle or note adds no line, while an empty string still adds a line.
    if (subtitle != null) {
      WarpText(
        text = subtitle,
        color = WarpTheme.colors.text.subtle,
      )
    }

    if (note != null) {
      WarpText(
        text = note,
        color = WarpTheme.colors.text.subtle,
      )
    }
  }
}

@Composable
private fun CustomHostInput(
  host: String,
  modifier: Modifier = Modifier,
  onServerChanged: (String) -> Unit,
) {
  // Seeded only once from host, so the field keeps the text the user typed even when the parent
  // recomposes with a different value.
  var server by remember { mutableStateOf(host) }
  WarpTextField(
    value = server,
    onValueChange = remember(onServerChanged) {
      { text: String ->
        server = text
        onServerChanged(text)
      }
    },
    modifier = modifier.fillMaxWidth(),
    placeholder = "F.ex. http://10.0.2.2:9090 (emulator)",
    keyboardOptions = KeyboardOptions(
      autoCorrectEnabled = false,
      keyboardType = KeyboardType.Text,
      imeAction = ImeAction.Done,
    ),
    singleLine = true,
  )
}
