package no.fenrivex.camera

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the camera destination, in the shape Safe Args generates; names
 * and defaults are those of its nav graph.
 */
data class CameraFragmentArgs(
    val cameraMode: String,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putString("cameraMode", cameraMode)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CameraFragmentArgs {
            bundle.classLoader = CameraFragmentArgs::class.java.classLoader
            require(bundle.containsKey("cameraMode")) {
                "Required argument \"cameraMode\" is missing and does not have an android:defaultValue"
            }
            val cameraMode: String = bundle.getString("cameraMode")!!
            return CameraFragmentArgs(cameraMode)
        }
    }
}
