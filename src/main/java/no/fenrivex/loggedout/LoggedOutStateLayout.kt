/*
 * Shows a logged-out screen whose Compose content offers a login action, together with optional
 * settings and debug image buttons that the host controls. The XML layout is inflated in init, and
 * the child views are resolved through ViewUtil.find property delegates. Attaching to a window
 * registers a pre-draw listener, and detaching unregisters it. The first pre-draw while this
 * layout is visible sets the Compose content, marks contentSet and removes the listener. Both the
 * retry and the secondary actions of the state component open the login dialog through
 * SessionHelper.
 */
package no.fenrivex.loggedout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.theme.WarpDimensions
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.loginui.R
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.testutils.firebaseTestLab.FirebaseTestLabUtils

class LoggedOutStateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Stays true after the first content set, so a reattach that registers the listener again
     * never builds the content a second time.
     */
    private var contentSet = false
    private val loginStateView: ComposeView by ViewUtil.find(this, R.id.logged_out_compose_view)
    private val settingsImageButton: ImageButton by ViewUtil.find(this, R.id.login_settings_button)
    private val debugImageButton: ImageButton by ViewUtil.find(this, R.id.login_debug_button)

    init {
        // Must run before any delegated child view is read, because those views come from this
        // inflated layout.
        inflate(context, R.layout.logged_out_state_layout, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnPreDrawListener(onPreDrawListener)
    }

    override fun onDetachedFromWindow() {
        // Removing a listener from an observer that is no longer alive throws, so isAlive is
        // checked first.
        viewTreeObserver.takeIf { it.isAlive }?.removeOnPreDrawListener(onPreDrawListener)
        super.onDetachedFromWindow()
    }

    // Sets the compose content once, the first time the layout is about to be drawn while visible.
    private val onPreDrawListener = object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // While the layout is hidden or gone, the listener stays registered and tries again on
            // the next pre-draw.
            if (visibility == View.VISIBLE && !contentSet) {
                setLoginViewContent()
                contentSet = true
                viewTreeObserver.takeIf { it.isAlive }?.removeOnPreDrawListener(this)
            }
            // Returning true lets the current draw pass go ahead, whether or not the content was
            // set on this pass.
            return true
        }
    }

    private fun setLoginViewContent() = loginStateView.setContent {
        NMPTheme {
            WarpState(
                modifier = Modifier
                    .padding(WarpDimensions.space4)
                    .fillMaxSize(),
                type = WarpStateType.Login,
                onRetry = ::showLoginOrRegister,
                onSecondaryClick = {
                    showLoginOrRegister()
                }
            )
        }
    }

    private fun showLoginOrRegister() = SessionHelper.showLoginDialog(context)

    fun setSettingsButtonVisible(buttonVisible: Boolean){
        settingsImageButton.visibility = if (buttonVisible) View.VISIBLE else View.GONE
    }

    fun setDebugButtonVisible(buttonVisible: Boolean){
        debugImageButton.visibility = if (buttonVisible) View.VISIBLE else View.GONE
    }

    fun setSettingsButtonClickListener(listener: () -> Unit){
        settingsImageButton.setOnClickListener { listener() }
    }

    fun setDebugButtonClickListener(listener: () -> Unit){
        // Inside Firebase Test Lab no listener is attached, so tapping the debug button there does
        // nothing.
        if (!FirebaseTestLabUtils.isTestLab(context)) {
            debugImageButton.setOnClickListener { listener() }
        }
    }
}
