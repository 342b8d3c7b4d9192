package no.fenrivex.android.navigation.finnflow

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/** A context that hands [value] out as the system service [key] to the views inflated with it. */
open class BaseContextWrapper<T>(base: Context, private val key: String, private val value: T) : ContextWrapper(base) {

    override fun getSystemService(name: String): Any? = if (name == key) value else super.getSystemService(name)

    companion object {
        /** The activity that [context] belongs to, unwrapping context wrappers. */
        @JvmStatic
        fun getActivity(context: Context): AppCompatActivity {
            var current: Context? = context
            while (current is ContextWrapper) {
                if (current is AppCompatActivity) return current
                current = current.baseContext
            }
            throw IllegalStateException("No activity in context $context")
        }

        @JvmStatic
        fun getActivity(view: View): AppCompatActivity = getActivity(view.context)
    }
}
