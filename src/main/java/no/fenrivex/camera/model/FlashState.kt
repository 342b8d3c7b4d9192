package no.fenrivex.camera.model

/** The flash mode of the capture, in the order a tap on the flash button steps through them. */
enum class FlashState {
    Off,
    On,
    Automatic,
}
