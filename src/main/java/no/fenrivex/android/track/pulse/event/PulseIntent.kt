package no.fenrivex.android.track.pulse.event

/**
 * The intent of an engagement or view event; the constant's name is the value sent.
 */
enum class PulseIntent {
    Apply,
    Cancel,
    Confirm,
    Create,
    Delete,
    Dismiss,
    Edit,
    Filter,
    Launch,
    Open,
    Purchase,
    Register,
    Renew,
    Report,
    Request,
    Review,
    Save,
    Show,
    View,
}
