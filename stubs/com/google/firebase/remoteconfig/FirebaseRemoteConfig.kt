/*
 * Stand-in for Firebase Remote Config, which no registry serves here: the values the app reads
 * come from its in-app defaults (an XML resource) and from a local "server" ([RemoteConfigServer])
 * that a start or a test fills. fetchAndActivate copies the server's values into the active ones;
 * a change on the server tells the registered update listeners which keys changed.
 */
package com.google.firebase.remoteconfig

import android.content.res.XmlResourceParser
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {
    private val defaults = ConcurrentHashMap<String, String>()
    private val active = ConcurrentHashMap<String, String>()
    private val listeners = CopyOnWriteArrayList<ConfigUpdateListener>()

    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        FirebaseApp.getInstance().applicationContext.resources.getXml(resourceId).use { defaults.putAll(readDefaults(it)) }
        return Tasks.forResult(null)
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)

    /** Activates the server's values; true when that changed any active value. */
    fun fetchAndActivate(): Task<Boolean> {
        val fetched = RemoteConfigServer.values()
        val changed = fetched != active.toMap()
        active.clear()
        active.putAll(fetched)
        return Tasks.forResult(changed)
    }

    fun addOnConfigUpdateListener(listener: ConfigUpdateListener): ConfigUpdateListenerRegistration {
        listeners += listener
        return ConfigUpdateListenerRegistration { listeners -= listener }
    }

    fun getValue(key: String): FirebaseRemoteConfigValue =
        FirebaseRemoteConfigValue(active[key] ?: defaults[key] ?: "")

    internal fun serverChanged(keys: Set<String>) {
        listeners.forEach { it.onUpdate(ConfigUpdate(keys)) }
    }

    private fun readDefaults(parser: XmlResourceParser): Map<String, String> {
        val entries = mutableMapOf<String, String>()
        var key: String? = null
        var tag: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text.trim()
                    "value" -> key?.let { entries[it] = parser.text.trim() }
                }
                XmlPullParser.END_TAG -> tag = null
            }
        }
        return entries
    }

    companion object {
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}

/** The local stand-in of the remote-config server: what a fetch returns. */
object RemoteConfigServer {
    private val values = ConcurrentHashMap<String, String>()

    fun values(): Map<String, String> = values.toMap()

    /** Publishes [value] under [key]; the app's update listeners are told at once. */
    fun publish(key: String, value: String) {
        values[key] = value
        FirebaseRemoteConfig.getInstance().serverChanged(setOf(key))
    }

    fun clear() {
        values.clear()
    }
}

class FirebaseRemoteConfigValue(private val value: String) {
    fun asString(): String = value

    fun asByteArray(): ByteArray = value.toByteArray(Charsets.UTF_8)

    fun asBoolean(): Boolean = value.toBoolean()

    fun asLong(): Long = value.toLongOrNull() ?: 0L
}

operator fun FirebaseRemoteConfig.get(key: String): FirebaseRemoteConfigValue = getValue(key)

class FirebaseRemoteConfigSettings(val minimumFetchIntervalInSeconds: Long)

class ConfigUpdate(val updatedKeys: Set<String>)

interface ConfigUpdateListener {
    fun onUpdate(configUpdate: ConfigUpdate)

    fun onError(error: FirebaseRemoteConfigException)
}

fun interface ConfigUpdateListenerRegistration {
    fun remove()
}

class FirebaseRemoteConfigException(message: String) : Exception(message)
