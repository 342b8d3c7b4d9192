package no.fenrivex.fcm.data

import android.content.Context
import android.content.SharedPreferences

/** The device's current push token, kept across starts; empty when there is none. */
object FCMInstanceIDStorage {
    private const val KEY_TOKEN = "fcm_token"
    private var preferences: SharedPreferences? = null

    fun initialize(context: Context) {
        preferences = context.getSharedPreferences("fcm", Context.MODE_PRIVATE)
    }

    fun getToken(): String = preferences?.getString(KEY_TOKEN, null).orEmpty()

    fun saveToken(token: String) {
        preferences?.edit()?.putString(KEY_TOKEN, token)?.apply()
    }

    fun clearToken() {
        preferences?.edit()?.remove(KEY_TOKEN)?.apply()
    }
}
