/*
 * Screen fragment that declares a SavedStateHandle in the Koin scope for each ViewModel class
 * given to the constructor, named by that class's canonical name. The handles are built in
 * onCreate, after the base class has set up the scope and state. Each one is created from the
 * fragment's default creation extras with a view-model key set for its class.
 */
package no.fenrivex.android.screen

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.MutableCreationExtras

import kotlin.jvm.java
import kotlin.reflect.KClass

import no.fenrivex.android.navigation.finnflow.ViewLifecycle

import org.koin.core.qualifier.named

abstract class ScreenFragmentWithViewModel<T, V>(vararg private val viewModelTypes: KClass<out ViewModel>) :
    ScreenFragment<T, V>()
    where V : View, V : ViewLifecycle {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelTypes.forEach {
            declareSavedStateHandle(it)
        }
    }

    private fun declareSavedStateHandle(type: KClass<out ViewModel>) {
        val extras = MutableCreationExtras(defaultViewModelCreationExtras)
        extras[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY] =
            "androidx.lifecycle.ViewModelProvider.DefaultKey:${type.java.canonicalName}}"
        // A class without a canonical name, such as an anonymous or local class, fails here with
        // IllegalArgumentException.
        val name = requireNotNull(type.java.canonicalName) { "type must have a name" }
        scope.declare(extras.createSavedStateHandle(), named(name))
    }
}
