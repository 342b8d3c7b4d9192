package no.fenrivex.fashion.model.ui

/** A fashion page's category level (the response's currentLevel); L3 pages share L2's place. */
enum class Level(val value: Int) {
    Main(0),
    L1(1),
    L2(2),
    L3(3),
}
