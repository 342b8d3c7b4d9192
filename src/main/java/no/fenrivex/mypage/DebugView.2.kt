/*
 * Builds a debug panel for choosing which apps host and which app environment to use, with each
 * choice shown as a titled section over a dropdown. DebugEnvironmentView stacks the host section
 * above the environment section, and both reuse one generic dropdown that draws the current value
 * and every option with the same item layout. The host selection is kept in local remembered state
 * and echoed to the caller through onHostChanged. The environment is read from caller-owned State
 * instead. Picking a Custom host also shows a text field, and each edit in it rebuilds the Custom
 * host with a new gateway server.
 */
package no.fenrivex.mypage

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import no.fenrivex.android.AppEnvironment

import theme.FinnTheme

@Composable
internal fun DebugEnvironmentView(
    currentHost: AppHost,
    hostOptions: List<AppHost>,
    environment: State<AppEnvironment>,
    environments: List<AppEnvironment>,
    onHostChanged: (AppHost) -> Unit,
    onEnvironmentChanged: (AppEnvironment) -> Unit,
) {
    FinnTheme {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // remember has no key, so host is seeded from currentHost only on first composition.
            // After that, a different currentHost passed in is ignored and this local copy decides
            // what the host section shows.
            var host by remember { mutableStateOf(currentHost) }
            AppsHostSection(
                currentHost = host,
                hostOptions = hostOptions,
                onAppsHostChanged = {
                    host = it
                    onHostChanged(it)
                },
            )
            // No local copy is kept here. The shown environment follows environment.value, so a
            // new pick appears only once the caller writes it into that State.
            EnvironmentSection(
                environment = environment,
                environments = environments,
                onEnvironmentChanged = { onEnvironmentChanged(it) },
            )
        }
    }
}

@Composable
private fun AppsHostSection(
    currentHost: AppHost,
    hostOptions: List<AppHost>,
    onAppsHostChanged: (AppHost) -> Unit,
) {
    DebugSectionTitle(title = "Apps host")
    DebugDropDown(
        item = currentHost,
        items = hostOptions,
        onItemSelected = onAppsHostChanged,
    ) {
        DebugDropdownItem(
            text = it.title,
            subtitle = it.baseServer,
            caption = if (it is AppHost.Custom) "Tap to change" else null,
        )
    }
    // The text field exists only while a Custom host is selected. Each edit builds a new Custom
    // that keeps the current baseServer and swaps in the typed gwServer, then sends it through the
    // same callback. As a result, the parent's state and onHostChanged are updated on every
    // keystroke.
    if (currentHost is AppHost.Custom) {
        CustomHostInput(
            currentHost.gwServer,
            modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall)
        ) { customHost ->
            onAppsHostChanged(AppHost.Custom(baseServer = currentHost.baseServer, gwServer = customHost))
        }
    }
}

@Composable
private fun EnvironmentSection(
    environment: State<AppEnvironment>,
    environments: List<AppEnvironment>,
    onEnvironmentChanged: (AppEnvironment) -> Unit,
) {
    DebugSectionTitle(title = "Environment")
    DebugDropDown(
        item = environment.value,
        items = environments,
        onItemSelected = onEnvironmentChanged,
    ) {
        DebugDropdownItem(
            text = it.name,
            subtitle = it.baseServer,
        )
    }
}

@Composable
private fun DebugSectionTitle(title: String) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = FinnTheme.dimensions.paddingMedium,
                    vertical = FinnTheme.dimensions.paddingSmall
                ),
            style = FinnTheme.typography.title3,
        )
        Divider(
            color = FinnTheme.warpColors.border.default,
            thickness = 0.5.dp,
        )
    }
}

@Composable
private fun <T> DebugDropDown(
    item: T,
    items: List<T>,
    onItemSelected: (T) -> Unit,
    itemLayout: @Composable (T) -> Unit
) {
    // Each dropdown instance holds its own open/closed flag, so opening one does not affect the
    // other.
    var isExpanded by remember { mutableStateOf(false) }

    ExposedDropdownMenuBox(
        expanded = isExpanded,
        onExpandedChange = {}
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { isExpanded = !isExpanded }
                .padding(
                    horizontal = FinnTheme.dimensions.paddingMedium,
                    vertical = FinnTheme.dimensions.paddingSmall
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            itemLayout(item)
            // The weighted spacer takes up the leftover width, pushing the trailing icon to the
            // row's end.
            Spacer(Modifier.weight(1f))

            ExposedDropdownMenuDefaults.TrailingIcon(
                expanded = isExpanded,
                onIconClick = { isExpanded = !isExpanded },
            )
        }
        ExposedDropdownMenu(
            expanded = isExpanded,
            onDismissRequest = { isExpanded = false },
        ) {
            // A click closes the menu before reporting the entry. Choosing the entry that is
            // already selected still calls onItemSelected.
            items.forEach { entry ->
                DropdownMenuItem(
                    onClick = {
                        isExpanded = false
                        onItemSelected(entry)
                    },
                ) {
                    itemLayout(entry)
                }
            }
        }
    }
}

@Composable
private fun CustomHostInput(
    inputHost: String,
    modifier: Modifier = Modifier,
    onCustomHostChanged: (String) -> Unit,
) {
    // The field text lives in local state seeded once from inputHost. Later inputHost values do
    // not reset what is typed. Every change, including an empty string, is forwarded at once
    // without any checking.
    var host by remember { mutableStateOf(inputHost) }
    OutlinedTextField(
        value = host,
        onValueChange = { newText ->
            host = newText
            onCustomHostChanged(host)
        },
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = FinnTheme.dimensions.paddingMedium),
        textStyle = FinnTheme.typography.body,
        label = { Text("Host") },
        keyboardOptions = KeyboardOptions(
            autoCorrectEnabled = false,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done,
        ),
        singleLine = true,
    )
}

@Composable
internal fun DebugDropdownItem(text: String, subtitle: String? = null, caption: String? = null) {
    Column(
        modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingXSmall),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = text,
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.body,
        )
        // The subtitle line is skipped only when subtitle is null. An empty string still adds an
        // empty Text.
        if (subtitle != null) {
            Text(
                text = subtitle,
                color = FinnTheme.warpColors.text.subtle,
                style = FinnTheme.typography.body,
            )
        }
        // The caption follows the same rule as the subtitle: null hides the line and an empty
        // string does not.
        if (caption != null) {
            Text(
                text = caption,
                color = FinnTheme.warpColors.text.subtle,
                style = FinnTheme.typography.body,
            )
        }
    }
}
