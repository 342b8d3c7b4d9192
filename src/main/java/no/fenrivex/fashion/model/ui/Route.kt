package no.fenrivex.fashion.model.ui

/** The fashion hub's destinations, value being the nav host's route. */
enum class Route(val value: String) {
    Main("main"),
    L1("l1"),
    L2("l2"),
    Search("search"),
    Style("style"),
}
