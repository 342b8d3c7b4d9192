/*
 * Converts user ids to and from the prefixed form, using the prefix that AppEnvironment supplies.
 */
package com.oblera.nmp.foundation.util

import no.fenrivex.android.AppEnvironment

object SdrnUtils {
    fun ensureSdrnUserId(userId: String): String {
        // The prefix is added only when missing, so calling this twice gives the same string.
        return if (userId.startsWith(AppEnvironment.userSdrnPrefix)) {
            userId
        } else {
            AppEnvironment.userSdrnPrefix + userId
        }
    }

    fun extractUserId(sdrnUserId: String): String = sdrnUserId.removePrefix(AppEnvironment.userSdrnPrefix)
}
