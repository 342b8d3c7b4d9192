/*
 * Stand-in for Firebase Cloud Messaging's token API: push delivery can't be had here. The device's
 * token is made on this device (a random one, kept until deleted), so registering and unregistering
 * a device with the gateway run as they would; no message ever arrives.
 */
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    private var currentToken: String? = null

    val token: Task<String>
        @Synchronized get() = Tasks.forResult(currentToken ?: newToken().also { currentToken = it })

    @Synchronized
    fun deleteToken(): Task<Void?> {
        currentToken = null
        return Tasks.forResult(null)
    }

    private fun newToken(): String = (1..4).joinToString("") { UUID.randomUUID().toString().replace("-", "") }

    companion object {
        private val shared by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = shared
    }
}
