/*
 * Switches a frame between a caller-supplied content child and built-in progress, empty, custom
 * empty, error and logged-out views, showing only the view that matches the current mode. The
 * layout inflates its own state views at construction. In onFinishInflate it takes the last child
 * as the content view and applies the styled attributes to the empty state. Each mode change goes
 * through adjustVisibility, tells an optional toolbar manager whether the toolbar may hide on
 * scroll, and swaps the CoordinatorLayout behavior between scrolling under the app bar and
 * FixedBehavior. Companion helpers map a throwable to an error mode and a displayable error code.
 */
package no.fenrivex.android.ui.widget.result

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.loggedout.LoggedOutStateLayout
import no.fenrivex.styles.R
import no.fenrivex.toolbar.ToolbarManager

import org.koin.mp.KoinPlatformTools

/**
 * Shows either its last child as the result view or one of the built-in state views
 * (progress, empty, error or logged out), depending on the current [FinnResultLayoutMode].
 */
@Deprecated("Use the states from foundation/shared/state instead to visually represent your state.")
open class FinnResultLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * CONNECTION_ERROR and SERVER_ERROR are shown through the empty-state layout, not the error
     * view; ERROR is the mode that setErrorState uses for the compose error view.
     */
    enum class FinnResultLayoutMode {
        RESULT, PROGRESS, EMPTY, EMPTY_CUSTOM, ERROR, CONNECTION_ERROR, SERVER_ERROR, LOGGED_OUT
    }

    /**
     * Assigned in onFinishInflate. Every branch of adjustVisibility touches it, so changing the
     * mode before inflation finishes fails.
     */
    private lateinit var resultView: View
    private val errorStateViewDelegate = ViewUtil.find<ComposeView>(this, R.id.result_layout_error_state)
    private val emptyStateLayoutDelegate = ViewUtil.find<EmptyStateLayout>(this, R.id.result_layout_empty_state)
    private val emptyStateComposeViewDelegate = ViewUtil.find<ComposeView>(this, R.id.result_layout_empty_state_compose)
    private val loggedOutStateDelegate = ViewUtil.find<LoggedOutStateLayout>(this, R.id.result_layout_loggedout_state)
    private val progressViewDelegate = ViewUtil.find<View>(this, R.id.result_layout_progress)
    /**
     * Starts in PROGRESS so the loading indicator shows until a caller picks another mode; mode
     * setters compare against it and skip all work when the mode is unchanged.
     */
    private var resultMode = FinnResultLayoutMode.PROGRESS
    private val scrollingViewBehavior: AppBarLayout.ScrollingViewBehavior = AppBarLayout.ScrollingViewBehavior()
    private val fixedBehavior = FixedBehavior()
    /**
     * Held from init until onFinishInflate, which reads the empty-state attributes from it and
     * then recycles it, so it must not be read afterwards.
     */
    private val attrsArray: TypedArray

    /**
     * Set only when the toolbar_integration attribute is true; otherwise notifyShyAllowed does
     * nothing.
     */
    private var toolbarManager: ToolbarManager? = null

    val errorStateView: ComposeView
        get() = errorStateViewDelegate.value

    val emptyStateLayout: EmptyStateLayout
        get() = emptyStateLayoutDelegate.value

    val emptyStateComposeView: ComposeView
        get() = emptyStateComposeViewDelegate.value

    val loggedOutState: LoggedOutStateLayout
        get() = loggedOutStateDelegate.value

    private val progressView: View
        get() = progressViewDelegate.value

    init {
        // Inflating here adds the built-in state views before XML children are attached, which is
        // why the content child ends up last.
        View.inflate(context, R.layout.result_layout, this)
        attrsArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.FinnResultLayout, 0, 0
        )

        if (attrsArray.getBoolean(R.styleable.FinnResultLayout_toolbar_integration, false)) {
            // Prefer the context's Koin scope and fall back to the root scope
            toolbarManager = getKoinScope(context)
                ?.get<ToolbarManager>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope
                    .get<ToolbarManager>()
        }
        // Layout previews show the content child instead of the progress indicator.
        if (isInEditMode) {
            resultMode = FinnResultLayoutMode.RESULT
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        validateChildViews()
        // The finally block recycles the attributes even if applying them throws.
        try {
            emptyStateLayout.applyCustomAttributes(attrsArray)
        } finally {
            attrsArray.recycle()
        }

        // The last child is used as the result view.
        resultView = getChildAt(childCount - 1)

        adjustVisibility()
        if (isInEditMode) {
            setResultMode(FinnResultLayoutMode.RESULT)
        }
    }

    /**
     * If the mode equals the current one, nothing is updated, so a new appendText passed with the
     * same mode is not applied.
     */
    @JvmOverloads
    fun setResultMode(
        mode: FinnResultLayoutMode,
        appendText: String? = null
    ) {
        val changed = resultMode != mode
        resultMode = mode
        if (changed) {
            adjustVisibility()
            // The empty-state layout receives the new mode and the appended text even for modes in
            // which it is hidden.
            emptyStateLayout.setResultMode(mode, appendText)
            notifyShyAllowed()
            adjustBehavior()
        }
    }

    @Deprecated("Use setErrorState instead.", ReplaceWith("setErrorState(throwable, onRetry)"))
    fun setError(throwable: Throwable) {
        // Debug builds also show the raw exception message as a long toast.
        if (AppEnvironment.isDebug()) {
            Toast.makeText(context, throwable.message, Toast.LENGTH_LONG).show()
        }

        // For example, a non-connection failure with code 500 yields SERVER_ERROR and an appendix
        // formatted from "500".
        val errorMode = resolveErrorMode(throwable)
        val errorAppendix = resolveErrorAppendix(context, throwable)

        setResultMode(errorMode, errorAppendix)
    }

    fun setErrorState(throwable: Throwable?, onRetry: () -> Unit = {}) {
        // Unlike setResultMode, this leaves the empty-state layout alone. When the mode is already
        // ERROR the call returns at once, so a later throwable or retry callback does not replace
        // the content shown.
        if (resultMode != FinnResultLayoutMode.ERROR) {
            resultMode = FinnResultLayoutMode.ERROR

            adjustVisibility()
            errorStateView.setContent {
                NMPTheme {
                    // Connection errors show the offline state without a description; every other
                    // throwable, including null, shows the load-failed state with a description
                    // that carries the error code.
                    if (NetworkError.isConnectionError(throwable)) {
                        WarpState(
                            type = WarpStateType.Offline,
                            onRetry = onRetry
                        )
                    } else {
                        WarpState(
                            modifier = Modifier.fillMaxSize(),
                            type = WarpStateType.LoadFailed,
                            description = getErrorDescriptionWithCode(context, throwable),
                            onRetry = onRetry
                        )
                    }
                }
            }
            notifyShyAllowed()
            adjustBehavior()
        }
    }

    private fun validateChildViews() {
        // Only debug builds check the child count. Release builds accept any count and still take
        // the last child as the content.
        if (AppEnvironment.isDebug() && childCount != 4) {
            throw IllegalStateException("FinnResultLayout must have one (and only one) child view.")
        }
    }

    /**
     * Each branch makes one view visible and hides the others; EMPTY, CONNECTION_ERROR and
     * SERVER_ERROR share the empty-state layout.
     */
    private fun adjustVisibility() {
        when (resultMode) {
            FinnResultLayoutMode.RESULT -> {
                resultView.visibility = VISIBLE
                ViewUtil.hideViews(emptyStateLayout, progressView, errorStateView, loggedOutState)
                hideCustomEmptyState()
            }

            FinnResultLayoutMode.PROGRESS -> {
                progressView.visibility = VISIBLE
                ViewUtil.hideViews(emptyStateLayout, errorStateView, loggedOutState, resultView)
                hideCustomEmptyState()
            }

            FinnResultLayoutMode.EMPTY, FinnResultLayoutMode.CONNECTION_ERROR, FinnResultLayoutMode.SERVER_ERROR -> {
                emptyStateLayout.visibility = VISIBLE
                ViewUtil.hideViews(progressView, errorStateView, loggedOutState, resultView)
                hideCustomEmptyState()
            }
            // This is the one branch that leaves the custom empty compose view composed, because
            // it is the view being shown.
            FinnResultLayoutMode.EMPTY_CUSTOM -> {
                emptyStateComposeView.visibility = VISIBLE
                ViewUtil.hideViews(emptyStateLayout, errorStateView, progressView, loggedOutState, resultView)
            }

            FinnResultLayoutMode.ERROR -> {
                errorStateView.visibility = VISIBLE
                ViewUtil.hideViews(emptyStateLayout, progressView, loggedOutState, resultView)
                hideCustomEmptyState()
            }

            FinnResultLayoutMode.LOGGED_OUT -> {
                loggedOutState.visibility = VISIBLE
                ViewUtil.hideViews(emptyStateLayout, progressView, errorStateView, resultView)
                hideCustomEmptyState()
            }
        }
    }

    private fun hideCustomEmptyState() {
        emptyStateComposeView.visibility = GONE
        // Disposing releases the composition while the custom empty view is hidden.
        emptyStateComposeView.disposeComposition()
    }

    /**
     * Content scrolls with the app bar, while every state view is pinned below it. When the parent
     * is not a CoordinatorLayout the cast yields null and nothing changes.
     */
    private fun adjustBehavior() {
        (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = when (resultMode) {
            FinnResultLayoutMode.RESULT -> scrollingViewBehavior
            else -> fixedBehavior
        }
    }

    private fun notifyShyAllowed() {
        // The toolbar may hide on scroll only while the content child is shown.
        toolbarManager?.setAllowShy(resultMode == FinnResultLayoutMode.RESULT)
    }

    companion object {
        fun resolveErrorMode(throwable: Throwable?): FinnResultLayoutMode {
            // A null throwable is still wrapped and maps to SERVER_ERROR unless NetworkError
            // reports a connection type.
            return if (NetworkError(throwable).type == NetworkError.Type.CONNECTION) {
                FinnResultLayoutMode.CONNECTION_ERROR
            } else {
                FinnResultLayoutMode.SERVER_ERROR
            }
        }

        fun resolveErrorAppendix(
            context: Context,
            throwable: Throwable
        ): String? {
            val networkError = NetworkError(throwable)
            val type = networkError.type
            val errorCode = networkError.code
            // Connection errors get no appendix.
            if (type == NetworkError.Type.CONNECTION) {
                return null
            }
            // A code of -1 means no code is present, and the exception's simple class name is used
            // instead: code 404 gives "404", while an IllegalStateException with code -1 gives
            // "IllegalStateException".
            val errorKey = if (errorCode != -1) {
                errorCode.toString()
            } else {
                throwable.javaClass.simpleName
            }
            return context.getString(no.fenrivex.dna.R.string.provide_error_code, errorKey)
        }
    }
}
