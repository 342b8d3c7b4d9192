package no.fenrivex.toolbar

/**
 * The screen's toolbar: whether it may hide as the content scrolls away ("shy"). The result layout
 * allows it only while results show.
 */
class ToolbarManager {
    var isShyAllowed: Boolean = true
        private set

    fun setAllowShy(allowShy: Boolean) {
        isShyAllowed = allowShy
    }
}
