package com.oblera.nmp.remoteconfig

import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import android.view.View
import com.google.firebase.remoteconfig.RemoteConfigServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The handbrake, from the remote config the app's Koin serves to the screen it shows. */
@RunWith(RobolectricTestRunner::class)
class HandbrakeTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val controller get() = GlobalContext.get().get<FirebaseRemoteConfigController>()

    @After
    fun clearServer() = RemoteConfigServer.clear()

    private fun fetchedDisplayType(): HandbrakeDisplayType {
        compose.runOnUiThread { controller.onCreate(); controller.onStart() }
        compose.waitUntil { controller.showHandbrakeUI.value != null }
        return controller.showHandbrakeUI.value!!
    }

    @Test
    fun updateRequiredScreenShowsWhenTheRemoteConfigSaysSo() {
        RemoteConfigServer.publish(
            "handbrake",
            """{"active": true, "kind": "update_required", "title": "Update needed", "message": "This version is too old.", "buttonTitle": "Update", "minRequiredBuild": 100}""",
        )
        val displayType = fetchedDisplayType()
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
        RemoteConfigServer.publish("handbrake", "{not json")
        assertEquals(HandbrakeDisplayType.Hide, fetchedDisplayType())
        val container = ComposeView(compose.activity)
        compose.runOnUiThread { controller.showUI(container, HandbrakeDisplayType.Hide) }
        assertEquals(View.GONE, container.visibility)
    }
}
