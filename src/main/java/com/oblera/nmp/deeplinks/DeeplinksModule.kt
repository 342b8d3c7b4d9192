package com.oblera.nmp.deeplinks

import org.koin.dsl.bind
import org.koin.dsl.module

/** The intent handlers that ArgumentParser is offered from the root scope (getAll<IntentHandler>()). */
val deeplinksModule = module {
    single { AdInputIntentHandler(get()) } bind IntentHandler::class
}
