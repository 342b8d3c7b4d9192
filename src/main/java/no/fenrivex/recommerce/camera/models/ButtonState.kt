package no.fenrivex.recommerce.camera.models

/** What the camera's proceed button offers: skip the photos, finish them (highlighted once the photos are in) or go back to the editor. */
enum class ButtonState {
    Skip,
    UploadPhotoSkip,
    Done,
    UploadPhotoDone,
    HighlightDone,
    UploadPhotoHighlightDone,
    ReturnToEditor,
}
