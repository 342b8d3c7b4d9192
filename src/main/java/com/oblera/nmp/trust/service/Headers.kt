/*
 * Builds the default X-Client-ID value once: package name, hyphen, version name.
 */
package com.oblera.nmp.trust.service

import no.fenrivex.android.appversion.AppVersion

internal object Headers {
    internal val clientIdHeader =
        "${AppVersion.packageName}-${AppVersion.versionName}"
}
