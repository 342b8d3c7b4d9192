package com.oblera.nmp.remoteconfig

import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import android.content.Context
import android.view.View
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The handbrake, from the remote config the app's Koin serves to the screen it shows. */
@RunWith(RobolectricTestRunner::class)
class HandbrakeTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val controller get() = GlobalContext.get().get<FirebaseRemoteConfigController>()

    /**
     * Fetches the config with the controller, [handbrake] being the config's value. No config server is reached from
     * here: the device's last fetch is marked as done just now, so the fetch is answered from the device, and the
     * value stands in the in-app defaults.
     */
    private fun fetchedDisplayType(handbrake: String): HandbrakeDisplayType {
        val remoteConfig = controller.remoteConfig
        compose.runOnUiThread { controller.onCreate() }
        compose.waitUntil { remoteConfig.getString("handbrake") == """{"active": false}""" }
        val app = FirebaseApp.getInstance()
        app.applicationContext.getSharedPreferences("frc_${app.options.applicationId}_firebase_settings", Context.MODE_PRIVATE)
            .edit()
            .putInt("last_fetch_status", FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS)
            .putLong("last_fetch_time_in_millis", System.currentTimeMillis())
            .commit()
        remoteConfig.setDefaultsAsync(mapOf<String, Any>("handbrake" to handbrake))
        compose.waitUntil { remoteConfig.getString("handbrake") == handbrake }
        compose.runOnUiThread { controller.onStart() }
        // the fetch's result comes back to the controller on the main thread
        compose.waitUntil(120_000) { ShadowLooper.idleMainLooper(); controller.showHandbrakeUI.value != null }
        return controller.showHandbrakeUI.value!!
    }

    @Test
    fun updateRequiredScreenShowsWhenTheRemoteConfigSaysSo() {
        val displayType = fetchedDisplayType(
            """{"active": true, "kind": "update_required", "title": "Update needed", "message": "This version is too old.", "buttonTitle": "Update", "minRequiredBuild": 100}""",
        )
        val container = ComposeView(compose.activity)
        compose.runOnUiThread {
            compose.activity.setContentView(container)
            controller.showUI(container, displayType)
        }
        compose.onNodeWithText("Update needed").assertIsDisplayed()
        compose.onNodeWithText("Update").assertIsDisplayed()
        assertEquals(View.VISIBLE, container.visibility)
    }

    @Test
    fun malformedHandbrakeValueHidesTheHandbrake() {
        assertEquals(HandbrakeDisplayType.Hide, fetchedDisplayType("{not json"))
        val container = ComposeView(compose.activity)
        compose.runOnUiThread { controller.showUI(container, HandbrakeDisplayType.Hide) }
        assertEquals(View.GONE, container.visibility)
    }
}
