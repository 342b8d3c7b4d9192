package no.fenrivex.broadcast

import org.koin.dsl.module

/** Binds the one BroadcastManager that every BroadcastView reads from the Koin root scope. */
val broadcastModule = module {
    single { BroadcastManager() }
}
