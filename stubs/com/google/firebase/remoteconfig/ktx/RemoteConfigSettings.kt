/* Stand-in for Firebase Remote Config's Kotlin settings builder (see ../FirebaseRemoteConfig.kt). */
package com.google.firebase.remoteconfig.ktx

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class RemoteConfigSettingsBuilder {
    var minimumFetchIntervalInSeconds: Long = 43_200
}

fun remoteConfigSettings(init: RemoteConfigSettingsBuilder.() -> Unit): FirebaseRemoteConfigSettings =
    FirebaseRemoteConfigSettings(RemoteConfigSettingsBuilder().apply(init).minimumFetchIntervalInSeconds)
