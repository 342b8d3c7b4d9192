/*
 * Builds a Compose debug settings screen and a restart confirmation modal. The screen is a
 * scaffold with a back-arrow top bar and a bottom bar holding the Apply button and a restart note.
 * Between them is a scrolling list: the host picker first, then the caller's feature-toggle
 * content, then one entry per DebugSection. All state arrives as parameters and every action
 * leaves through callbacks, so the caller owns the selected host and decides whether Apply is
 * enabled.
 */
package com.talvimex.debugview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpModal
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Holds no state of its own: choosing a host only calls onHostChanged. The picker shows the new
 * host only once the caller passes it back as currentHost.
 */
@Composable
fun DebugScreen(
    currentHost: AppHost,
    hostOptions: List<AppHost>,
    isApplyEnabled: Boolean,
    onNavigateBack: () -> Unit,
    onHostChanged: (AppHost) -> Unit,
    onApply: () -> Unit,
    featureToggleContent: @Composable () -> Unit,
    sections: List<DebugSection>
) {
    // Scaffold keeps the top bar and the bottom bar fixed while the list in its content slot
    // scrolls.
    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = "Debug",
                modifier = Modifier.shadow(WarpTheme.dimensions.shadowSmall),
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        },
        bottomBar = {
            Column(
                modifier = Modifier.fillMaxWidth()
                    .background(WarpTheme.colors.background.default)
                    .padding(WarpTheme.dimensions.space2),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The second positional argument, onApply, is the click handler, and
                // isApplyEnabled alone decides whether it can fire.
                WarpButton("Apply", onApply,
                    Modifier.fillMaxWidth(),
                    enabled = isApplyEnabled,
                    style = WarpButtonStyle.Primary
                )
                WarpText(
                    "Terminates the app. Restart required.",
                    modifier = Modifier.padding(
                        top = WarpTheme.dimensions.space1,
                        bottom = WarpTheme.dimensions.space1
                    ),
                    style = WarpTextStyle.Detail
                )
            }
        }
    ) { padding ->
        LazyColumn(modifier = Modifier.padding(padding).padding(horizontal = WarpTheme.dimensions.space2)) {
            // The list first takes the scaffold's padding so the bars do not cover it, then adds
            // horizontal spacing; the host picker is always the first item.
            item {
                DebugHostView(
                    currentHost = currentHost,
                    hostOptions = hostOptions,
                    onHostChanged = onHostChanged
                )
            }

            // Whatever featureToggleContent emits is placed as a single lazy item, so it scrolls
            // as one block.
            item { featureToggleContent() }

            // No key is passed, so sections are tracked by position. Each section is drawn by the
            // view that matches its type.
            items(sections) { section ->
                when (section) {
                    is DebugButtonSection -> DebugSingleButtonSection(
                        title = section.title,
                        buttonText = section.buttonText,
                        onClick = section.onClick
                    )
                    is DebugMultiButtonSection -> DebugMultiButtonSectionView(
                        title = section.title,
                        buttons = section.buttons
                    )
                }
            }
        }
    }
}

/**
 * Both modal dismissal and the "Nope" button call onDismiss, so the caller cannot tell them apart.
 * Only "Yes" calls onConfirm.
 */
@Composable
fun RestartConfirmationDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    WarpModal(
        title = "Restart required",
        text = "Do you want to restart the app now?",
        onDismiss = onDismiss,
        primaryButtonText = "Yes",
        onPrimaryButtonClick = onConfirm,
        secondaryButtonText = "Nope",
        onSecondaryButtonClick = onDismiss
    )
}
