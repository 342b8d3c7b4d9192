/*
 * Base for views that take DataLoader results through callbacks that a subclass supplies and that
 * connectDataLoader registers with a loader.
 */
package no.fenrivex.trust.core.ui

import android.content.Context
import android.util.AttributeSet
import no.fenrivex.trust.core.config.LoadCallbacks
import no.fenrivex.trust.core.repository.DataLoader

/**
 * Base class for Views that should react to [DataLoader] events via callbacks
 */
abstract class TrustBaseLoaderView<K, M, VM> : TrustBaseVMView<VM> {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Must be initialized before connectDataLoader runs, since it is read there.
     */
    protected abstract val callbacks: LoadCallbacks<M>

    /**
     * The in projection lets a loader keyed by any supertype of K be connected.
     */
    open fun connectDataLoader(dataLoader: DataLoader<in K, M>) {
        dataLoader.addCallbacks(callbacks)
    }
}
