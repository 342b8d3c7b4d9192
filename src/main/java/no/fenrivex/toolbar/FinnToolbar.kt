package no.fenrivex.toolbar

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.MaterialToolbar

/**
 * The app's View toolbar (layout `toolbar`, id `toolbar`): a Material toolbar with the app's
 * title, navigation icon and menu.
 */
open class FinnToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle,
) : MaterialToolbar(context, attrs, defStyleAttr)
