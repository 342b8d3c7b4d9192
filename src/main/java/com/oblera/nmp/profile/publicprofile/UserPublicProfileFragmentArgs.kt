package com.oblera.nmp.profile.publicprofile

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the userPublicProfile destination, in the shape Safe Args generates; names
 * and defaults are those of its nav graph.
 */
data class UserPublicProfileFragmentArgs(
    val userId: String,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putString("userId", userId)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UserPublicProfileFragmentArgs {
            bundle.classLoader = UserPublicProfileFragmentArgs::class.java.classLoader
            require(bundle.containsKey("userId")) {
                "Required argument \"userId\" is missing and does not have an android:defaultValue"
            }
            val userId: String = bundle.getString("userId")!!
            return UserPublicProfileFragmentArgs(userId)
        }
    }
}
