package no.fenrivex.suggestions.longpressed

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the BapLongPressedPage destination, in the shape Safe Args generates; names
 * and defaults are those of its nav graph.
 */
data class LongPressedPageFragmentArgs(
    val itemId: Long,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putLong("itemId", itemId)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LongPressedPageFragmentArgs {
            bundle.classLoader = LongPressedPageFragmentArgs::class.java.classLoader
            require(bundle.containsKey("itemId")) {
                "Required argument \"itemId\" is missing and does not have an android:defaultValue"
            }
            val itemId: Long = bundle.getLong("itemId")
            return LongPressedPageFragmentArgs(itemId)
        }
    }
}
