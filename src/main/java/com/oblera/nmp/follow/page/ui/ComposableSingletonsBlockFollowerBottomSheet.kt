/*
 * Keeps one composable lambda that shows the block-follower bottom sheet for a fixed seller, and
 * creates its own modal sheet state for it.
 */
package com.oblera.nmp.follow.page.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$BlockFollowerBottomSheetKt` {
    @OptIn(ExperimentalMaterial3Api::class)
    internal val `lambda$-1321564165`: @Composable () -> Unit = @Composable {
        // The sheet state is remembered inside this lambda, so it lasts across recompositions here
        // and is not shared with any other caller.
        val sheetState = rememberModalBottomSheetState()

        // Fixed sample seller; the event callback does nothing.
        BlockFollowerBottomSheet(
            state = BlockFollowerState(
                userId = "123",
                name = "John Doe"
            ),
            sheetState = sheetState,
            onEvent = {},
        )
    }
}
