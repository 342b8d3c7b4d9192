package no.fenrivex.android.candidateprofile.legacy.autocomplete

/**
 * Lets text-change handling tell typing apart from restored or reset text.
 */
enum class InputState {
    /**
     * This will indicate that text input was most likely from user.
     * */
    USER_INPUT,
    /**
     * It could be from user action or stuff like resetting or setting text
     * from onSaveInstanceState
     * */
    TRIGGERED_PROGRAMMATICALLY
}
