/*
 * Shows a screen that embeds a hybrid view for an editable URL, under a top bar whose back icon
 * navigates back and whose settings icon opens a modal bottom sheet. The sheet's text field writes
 * the shared url state on every keystroke. Pressing Save hides the sheet and, once hiding has
 * finished with the sheet gone, increments counter. Because counter keys the hybrid view, each
 * increment discards the old view and builds a new one with whatever url holds at that moment.
 */
package no.fenrivex.mypage.hybridviewdemo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.saveable.rememberSaveable
import com.oblera.nmp.android.hybrid.NMPHybridView
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.getNavigator

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HybridViewDemoScreen() {
    val context = LocalContext.current
    // Serves only as a key for the hybrid view: its value matters only in that it changes.
    // rememberSaveable keeps it across activity recreation, so a rotation does not count as a new
    // Save.
    var counter by rememberSaveable { mutableIntStateOf(0) }

    // Holds the default address until the user edits it. The edited value also survives recreation
    // through rememberSaveable.
    var url by rememberSaveable {
        mutableStateOf("https://hybrid-capabilities.example/hybrid-verify/")
    }

    // The sheet starts hidden and is opened only from the settings action in the top bar.
    val modalBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // show and hide are suspend functions, so the click handlers launch them in this
    // composition-bound scope rather than calling them directly.
    val scope = rememberCoroutineScope()

    Scaffold(topBar = {
        WarpTopAppBar(
            title = "HybridView demo",
            navigationIcon = {
                IconButton(onClick = { getNavigator(context).goBack(context) }) {
                    WarpIcon(icon = WarpResources.icons.arrowLeft, contentDescription = "Back")
                }
            },
            actions = {
                IconButton(onClick = { scope.launch { modalBottomSheetState.show() } }) {
                    WarpIcon(icon = WarpResources.icons.settings, contentDescription = "Settings")
                }
            },
        )
    }) { paddingValues ->
        Column(
            modifier = Modifier.padding(
                top = paddingValues.calculateTopPadding(),
                bottom = paddingValues.calculateBottomPadding(),
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A new counter value recreates the hybrid view with the current URL
            key(counter) {
                NMPHybridView(context = context, url = url)
            }
        }

        // Placed after the column with empty content, so this layout only overlays the sheet and
        // its scrim on top of the hybrid view.
        ModalBottomSheetLayout(
            sheetContent = {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    val textFieldColors = TextFieldDefaults.outlinedTextFieldColors(
                        textColor = WarpTheme.colors.text.default,
                        focusedBorderColor = WarpTheme.colors.text.default,
                        unfocusedBorderColor = WarpTheme.colors.text.placeholder,
                        focusedLabelColor = WarpTheme.colors.text.default,
                        unfocusedLabelColor = WarpTheme.colors.text.placeholder
                    )

                    // Each edit writes straight into url, and that also drives the Save button's
                    // enabled state.
                    OutlinedTextField(
                        value = url,
                        textStyle = WarpTheme.typography.body,
                        label = { Text("URL") },
                        onValueChange = { url = it },
                        modifier = Modifier.fillMaxWidth(),
                        colors = textFieldColors
                    )

                    // Save is disabled while the field is empty, so an empty address can never
                    // start a rebuild through this button.
                    WarpButton(
                        onClick = { scope.launch { modalBottomSheetState.hide()}.invokeOnCompletion {
                            // invokeOnCompletion also runs if the hide coroutine is cancelled.
                            // Checking visibility means counter moves, for example from 0 to 1,
                            // only when the sheet actually ended up hidden.
                            if (!modalBottomSheetState.isVisible) {
                                counter++
                            }
                        } },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = url.isNotEmpty(),
                        content = { Text(text = "Save") },
                    )
                }
            },
            sheetState = modalBottomSheetState,
            sheetShape = RoundedCornerShape(
                topStart = WarpTheme.dimensions.borderRadius2,
                topEnd = WarpTheme.dimensions.borderRadius2,
            ),
            sheetBackgroundColor = WarpTheme.colors.background.default,
            content = { }
        )
    }
}
