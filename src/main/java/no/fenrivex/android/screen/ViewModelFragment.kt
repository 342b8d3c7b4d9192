/*
 * Inflates a screen view into the screen_fragment container under a Koin scope, with no state or
 * presenter. onCreate declares the ViewModelStore and one SavedStateHandle for each ViewModel
 * class given to the constructor, each named by the class's canonical name. onViewCreated inflates
 * layoutId() into the container and starts the view, and onDestroyView stops it before the base
 * teardown.
 */
package no.fenrivex.android.screen

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.core.view.children
import androidx.core.view.get
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.MutableCreationExtras

import kotlin.jvm.java
import kotlin.reflect.KClass

import no.fenrivex.android.navigation.KoinScopeContextWrapper
import no.fenrivex.android.navigation.R
import no.fenrivex.android.navigation.finnflow.ViewLifecycle

import org.koin.androidx.scope.ScopeFragment
import org.koin.core.qualifier.named

@Deprecated("Use a regular fragment")
abstract class ViewModelFragment<V>(vararg private val viewModelTypes: KClass<out ViewModel>) :
    ScopeFragment(R.layout.screen_fragment),
    BackableFragment
    where V : View, V : ViewLifecycle {

    private val viewGroup: ViewGroup
        get() = view as ViewGroup

    // The screen view is the container's first child, so it can only be read while the fragment
    // view exists.
    private val screenView: V
        get() = viewGroup[0] as V

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        scope.declare(viewModelStore)

        viewModelTypes.forEach {
            declareSavedStateHandle(it)
        }
    }

    private fun declareSavedStateHandle(type: KClass<out ViewModel>) {
        val extras = MutableCreationExtras(defaultViewModelCreationExtras)
        extras[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY] =
            "androidx.lifecycle.ViewModelProvider.DefaultKey:${type.java.canonicalName}}"
        // A missing canonical name, as with anonymous or local classes, throws
        // IllegalArgumentException.
        val name = requireNotNull(type.java.canonicalName) { "type must have a name" }
        scope.declare(extras.createSavedStateHandle(), named(name))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With a non-null root, View.inflate attaches the layout and returns that root, so the
        // root's first child is the new view.
        View.inflate(
            KoinScopeContextWrapper(scope, context),
            layoutId(), viewGroup
        )
            .let { afterOnViewCreated((it as ViewGroup).children.first() as V) }

        requireNotNull(screenView).onCreate()
    }

    override fun onDestroyView() {
        // Called before super so that view, and so screenView, can still be reached.
        screenView.onDestroy()
        super.onDestroyView()
    }

    open fun afterOnViewCreated(view: V) = Unit

    @LayoutRes
    abstract fun layoutId(): Int

    override fun onBackPressedListener(): Boolean {
        return false
    }

}
