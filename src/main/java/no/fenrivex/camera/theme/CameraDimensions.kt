package no.fenrivex.camera.theme

import androidx.compose.ui.unit.dp

/** The shutter button and the translucent ring around it. */
val shutterButtonSize = 64.dp
val shutterButtonFrameSize = 80.dp
