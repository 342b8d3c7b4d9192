package no.fenrivex.trust.core.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Base class for the trust views that show a view model of type [VM]. */
abstract class TrustBaseVMView<VM> : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
