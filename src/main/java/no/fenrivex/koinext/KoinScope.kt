package no.fenrivex.koinext

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope

/**
 * The Koin scope that [context] belongs to: the first context in its wrapper chain that is an
 * [AndroidScopeComponent] (a scope activity, or a context wrapper that carries a screen's scope),
 * else Koin's root scope; null before Koin is started.
 */
@OptIn(KoinInternalApi::class)
fun getKoinScope(context: Context): Scope? {
    var current: Context? = context
    while (current != null) {
        if (current is AndroidScopeComponent) return current.scope
        current = (current as? ContextWrapper)?.baseContext
    }
    return GlobalContext.getOrNull()?.scopeRegistry?.rootScope
}

@JvmName("getKoinScopeOf")
fun Context.getKoinScope(): Scope? = getKoinScope(this)

val Context.koinScope: Scope?
    @JvmName("koinScopeOf") get() = getKoinScope(this)

/** Gets [T] from the context's Koin scope on first use. */
inline fun <reified T : Any> Context.magic(): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { getKoinScope()!!.get<T>() }

@JvmName("magicOf")
inline fun <reified T : Any> magic(context: Context): Lazy<T> = context.magic()

inline fun <reified T : Any> View.magic(): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { context.getKoinScope()!!.get<T>() }

inline fun <reified T : Any> View.inject(): Lazy<T> = magic()
