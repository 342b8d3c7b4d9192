package no.fenrivex.nmpmessaging.utils

import android.content.res.Configuration
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalConfiguration

/** Whether the soft keyboard is shown. */
enum class KeyboardState { Opened, Closed }

/** The keyboard's state, following the IME insets. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun keyboardAsState(): State<KeyboardState> =
    rememberUpdatedState(if (WindowInsets.isImeVisible) KeyboardState.Opened else KeyboardState.Closed)

@Composable
fun isLandscape(): Boolean = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

/** A screen at least 600dp wide on its short side. */
@Composable
fun isTablet(): Boolean = LocalConfiguration.current.smallestScreenWidthDp >= 600
