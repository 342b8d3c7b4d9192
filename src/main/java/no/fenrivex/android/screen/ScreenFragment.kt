/*
 * Hosts a screen view inside the screen_fragment container and links it to a Koin scope, a
 * presenter and a state object that survives saving. onCreate restores the state from the saved
 * bundle or builds it with stateFactory, then declares it in the scope. onViewCreated inflates
 * layoutId() through a scope-aware inflater, starts the view and hands it to the presenter, and
 * onDestroyView undoes these steps in reverse. On save, the state goes through Wrapper as its
 * class name plus its JSON form.
 */
package no.fenrivex.android.screen

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.children
import androidx.core.view.get

import java.io.IOException

import kotlin.reflect.full.superclasses

import no.fenrivex.android.navigation.KoinScopeContextWrapper
import no.fenrivex.android.navigation.R
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.json.JsonUtils

import org.koin.androidx.scope.ScopeFragment

@Deprecated("Use MVVM with Jetpack Compose or standard Fragments with ViewModel")
abstract class ScreenFragment<T, V> :
    ScopeFragment(R.layout.screen_fragment),
    BackableFragment
    where V : View, V : ViewLifecycle {

    private val viewGroup: ViewGroup
        get() = view as ViewGroup

    // The screen view is the container's first child, so it can only be read while the fragment
    // has a view.
    val screenView: V
        get() = viewGroup[0] as V

    open var state: T? = null

    // The default returns null, so no state is declared unless a subclass overrides this or a
    // saved state exists.
    open val stateFactory: () -> T = { null as T }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Makes the fragment's ViewModelStore injectable from the scope.
        scope.declare(viewModelStore)

        // Saved state takes priority over stateFactory. A bundle without the key falls back to the
        // factory, which happens when nothing was saved or the state was null at save time.
        state = savedState?.getParcelable<Wrapper>(PERSISTENCE_KEY)?.key as T? ?: stateFactory()
        // declareState dereferences state with !!, so it is only called when state is non-null.
        if (state != null) {
            declareState()
        }
    }

    // Makes the state injectable in the scope by its own class and its superclasses.
    open fun declareState() {
        // superclasses returns only the direct supertypes, both classes and interfaces, and not
        // deeper ancestors.
        scope.declare<Any?>(state, secondaryTypes = state!!::class.superclasses + state!!::class)
    }

    protected val koinScopeLayoutInflater: LayoutInflater
        get() = KoinScopeContextWrapper(scope, context)
            .let(LayoutInflater::from)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        beforeOnViewCreated()

        // Inflating with a root attaches the layout and returns that root, so the root's first
        // child is the new screen view.
        koinScopeLayoutInflater.inflate(layoutId(), viewGroup).let {
            afterOnViewCreated((it as ViewGroup).children.first() as V)
        }

        screenView.onCreate()
        presenter.takeView(screenView)
    }

    open fun beforeOnViewCreated() = Unit

    open fun afterOnViewCreated(view: V) = Unit

    abstract fun layoutId(): Int

    abstract val presenter: Presenter<V>

    override fun onBackPressedListener(): Boolean {
        return false
    }

    override fun onDestroyView() {
        // Runs in reverse order of onViewCreated and before super, while view, and so screenView,
        // can still be reached.
        presenter.dropView()
        screenView.onDestroy()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        state?.run {
            outState.putParcelable(PERSISTENCE_KEY, Wrapper(this))
        }
    }

    // Parcels the state as its class name followed by its JSON form.
    private class Wrapper(val key: Any) : Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) {
            try {
                val className = key.javaClass.name
                // A null JSON result ends up as an IllegalStateException, which fails the save.
                val json = JsonUtils.toJson(key) ?: throw IOException("Couldn't serialize key: $key")
                // The class name is written first, and createFromParcel reads the two strings back
                // in this same order.
                out.writeString(className)
                out.writeString(json)
            } catch (e: IOException) {
                throw IllegalStateException(e)
            }
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Wrapper> =
                object : Parcelable.Creator<Wrapper> {
                    override fun createFromParcel(parcel: Parcel): Wrapper {
                        try {
                            val className = parcel.readString()
                            val json = parcel.readString()
                            val clazz = Class.forName(className)
                            // A null string or a null parse result throws NullPointerException,
                            // which the catches below do not wrap.
                            val key = JsonUtils.readValue(json!!, clazz!!)!!
                            return Wrapper(key)
                        } catch (e: IOException) {
                            throw IllegalStateException(e)
                        } catch (e: ClassNotFoundException) {
                            throw IllegalStateException(e)
                        }
                    }

                    override fun newArray(size: Int): Array<Wrapper?> {
                        return arrayOfNulls(size)
                    }
                }

        }
    }

    companion object {
        private const val PERSISTENCE_KEY = "PERSISTENCE_KEY"
    }
}
