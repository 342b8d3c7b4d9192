package no.fenrivex.android.navigation

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.scope.Scope

/**
 * A context that carries a screen's Koin scope: views inflated with it find their dependencies in
 * [scope] through getKoinScope (no.fenrivex.koinext).
 */
class KoinScopeContextWrapper(override val scope: Scope, base: Context?) : ContextWrapper(base), AndroidScopeComponent {

    private var inflater: LayoutInflater? = null

    override fun getSystemService(name: String): Any? {
        if (name == Context.LAYOUT_INFLATER_SERVICE) {
            return inflater ?: LayoutInflater.from(baseContext).cloneInContext(this).also { inflater = it }
        }
        return super.getSystemService(name)
    }
}
