package com.oblera.nmp.deeplinks

/** Implemented by the activity that hands its intents to an [ArgumentParser]. */
interface ArgumentParserProvider {
    val argumentParser: ArgumentParser
}
