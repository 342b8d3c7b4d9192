/*
 * Wraps the Material bottom sheet components so both get the same theme styling: a background
 * colour and only the top corners rounded. The scaffold version owns its state by default, starts
 * collapsed with no visible peek and collapses on any tap. The modal version leaves showing and
 * hiding entirely to the caller's ModalBottomSheetState.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.BottomSheetState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import theme.FinnTheme

/**
 * Callers that need to open the sheet must pass their own state, because the default one is
 * created here and not exposed.
 */
@Composable
fun FinnBottomSheetScaffold(
    sheetContent: @Composable () -> Unit,
    content: @Composable () -> Unit,
    state: BottomSheetScaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = BottomSheetState(BottomSheetValue.Collapsed, density = LocalDensity.current)
    )
) {
    // collapse() is a suspend function, so the tap handler needs a scope tied to this composition.
    val coroutineScope = rememberCoroutineScope()
    // Tapping anywhere collapses the sheet if it is expanded
    val modifier = Modifier.pointerInput(Unit) {
        detectTapGestures(onTap = {
            coroutineScope.launch {
                // The isExpanded check makes taps while collapsed do nothing.
                if (state.bottomSheetState.isExpanded) state.bottomSheetState.collapse()
            }
        })
    }

    // The sheet rises from the bottom edge, so only its upper corners are rounded.
    val shape: Shape = RoundedCornerShape(
        topStart = FinnTheme.dimensions.cornerSmall,
        topEnd = FinnTheme.dimensions.cornerSmall
    )

    // With a peek height of zero, collapsed means fully hidden, so a tap hides the sheet
    // completely.
    BottomSheetScaffold(
        sheetContent = { sheetContent() },
        modifier = modifier,
        scaffoldState = state,
        sheetShape = shape,
        sheetBackgroundColor = FinnTheme.warpColors.background.default,
        sheetPeekHeight = 0.dp,
        content = { content() }
    )
}

/**
 * Unlike the scaffold, no tap-to-collapse handler is added here.
 */
@Composable
fun FinnModalBottomSheet(
    sheetState: ModalBottomSheetState,
    sheetContent: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    val shape: Shape = RoundedCornerShape(
        topStart = FinnTheme.dimensions.cornerSmall,
        topEnd = FinnTheme.dimensions.cornerSmall
    )

    ModalBottomSheetLayout(
        sheetContent = { sheetContent() },
        sheetState = sheetState,
        sheetShape = shape,
        sheetBackgroundColor = FinnTheme.warpColors.background.default,
        content = content
    )
}
