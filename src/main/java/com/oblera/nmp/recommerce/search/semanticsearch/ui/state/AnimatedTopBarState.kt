package com.oblera.nmp.recommerce.search.semanticsearch.ui.state

/** How much of the AI search's top bar shows while its results scroll: all of it, the search row, or the least. */
enum class AnimatedTopBarState { FULL, HALF, MINIMAL }
