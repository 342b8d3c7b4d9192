package com.oblera.nmp.remoteconfig

import org.koin.dsl.module

/** The remote config and the handbrake read from it. */
val remoteConfigModule = module {
    single { HandbrakeRemoteConfigParser() }
    single { FirebaseRemoteConfigController(handbrakeRemoteConfigParser = get(), assertUtils = get(), auth = get(), isTest = get()) }
}
