package no.fenrivex.androidutils.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.viewmodel.resolveViewModel

/** View helpers used from Java and Kotlin views alike. */
object ViewUtil {

    /** Looks the child view [id] up on first use. */
    @JvmStatic
    fun <T : View?> find(view: View, @IdRes id: Int): Lazy<T> = view.find(id)

    /** The same lookup as an extension, for the views that import it from here. */
    @JvmName("findChild")
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> View.find(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(id) as T }

    @JvmStatic
    fun setTextHideEmpty(view: TextView, text: CharSequence?) = view.setTextHideEmpty(text)

    @JvmStatic
    fun hideViews(vararg views: View?) {
        views.forEach { it?.visibility = View.GONE }
    }

    @JvmStatic
    fun getDrawableCompat(view: View, @DrawableRes id: Int): Drawable? = view.context.getDrawableCompat(id)

    @JvmStatic
    fun getDrawableCompat(context: Context, @DrawableRes id: Int): Drawable? = context.getDrawableCompat(id)

    @JvmStatic
    fun getColorCompat(view: View, @ColorRes id: Int): Int = ContextCompat.getColor(view.context, id)

    @JvmStatic
    fun getColorCompat(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    /** Runs [action] once [view] has been laid out. */
    @JvmStatic
    fun afterLayout(view: View, action: () -> Unit) = view.doOnLayout { action() }

    @JvmStatic
    fun doOnPreDraw(view: View, action: () -> Unit) {
        view.doOnPreDraw { action() }
    }

    @JvmStatic
    fun forEachChild(group: ViewGroup, action: (View) -> Unit) {
        for (i in 0 until group.childCount) action(group.getChildAt(i))
    }

    /** Sets [text] and puts the cursor after it. */
    @JvmStatic
    fun setTextWithCursorEnd(editText: EditText, text: CharSequence?) {
        editText.setText(text)
        editText.setSelection(editText.text?.length ?: 0)
    }

    /** Runs [action] once, the first time part of [view] is shown on screen. */
    @JvmStatic
    fun runWhenVisible(view: View, action: () -> Unit) {
        val listener = object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (view.isShown && view.getGlobalVisibleRect(Rect())) {
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                    action()
                }
                return true
            }
        }
        view.viewTreeObserver.addOnPreDrawListener(listener)
    }

    /** True when the view model's constructor takes a [SavedStateHandle]. */
    @JvmStatic
    fun needSavedStateHandle(viewModelClass: Class<*>): Boolean =
        viewModelClass.constructors.any { constructor -> SavedStateHandle::class.java in constructor.parameterTypes }

    /** Gets or makes the Koin view model [viewModelClass] in [viewModelStore]. */
    @OptIn(KoinInternalApi::class)
    @JvmStatic
    fun <T : ViewModel> resolveScreenViewModel(
        viewModelClass: KClass<T>,
        viewModelStore: ViewModelStore,
        key: String?,
        extras: CreationExtras,
        qualifier: Qualifier?,
        scope: Scope,
        parameters: (() -> ParametersHolder)?,
    ): T = resolveViewModel(viewModelClass, viewModelStore, key, extras, qualifier, scope, parameters)
}

/** Runs [action] once the view has been laid out. */
fun View.afterLayout(action: () -> Unit) = ViewUtil.afterLayout(this, action)
