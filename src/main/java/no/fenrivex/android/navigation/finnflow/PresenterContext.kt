/*
 * Wraps a Context and registers a presenter under the key "presenter". createPresenter asks
 * getSystemService for that key, fails with a message if the result is null, and otherwise casts
 * it unchecked to the caller's type.
 */
package no.fenrivex.android.navigation.finnflow

import android.content.Context
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class PresenterContext<P>(
    base: Context,
    presenter: P
) : BaseContextWrapper<P>(base, KEY, presenter) {

    companion object {
        /**
         * createPresenter looks the presenter up by this key, so the two must match.
         */
        internal const val KEY = "presenter"
        /**
         * Both getActivity overloads just delegate to BaseContextWrapper.
         */
        fun getActivity(view: View): AppCompatActivity {
            return BaseContextWrapper.getActivity(view)
        }

        fun getActivity(context: Context): AppCompatActivity {
            return BaseContextWrapper.getActivity(context)
        }
    }
}

/** The presenter that the [PresenterContext] around [context] hands to the views inflated in it. */
@Suppress("UNCHECKED_CAST")
fun <P> createPresenter(context: Context): P =
    checkNotNull(context.getSystemService(PresenterContext.KEY)) { "No presenter in context $context" } as P
