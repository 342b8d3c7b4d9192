package no.fenrivex.recommerce.camera.ui.theme

import androidx.compose.ui.unit.dp

/** The AI camera's shutter button. */
val recommerceCameraShutterButtonSize = 72.dp

/** A photo in the AI camera's strip of taken photos. */
val recommerceCameraPreviewPhotoSize = 64.dp
