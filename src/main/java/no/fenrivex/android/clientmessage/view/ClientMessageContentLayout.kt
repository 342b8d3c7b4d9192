/*
 * A vertical layout that renders a client message's title, its body and up to two action buttons.
 * The title and body are hidden when empty. Each button is filled from the first matching entry in
 * the message's action list and is hidden when no such entry exists. The primary button starts an
 * in-app update and the secondary opens a web link through Auth. Both then call the optional
 * onAction callback, which the bottom sheet uses to dismiss itself.
 */
package no.fenrivex.android.clientmessage.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import no.fenrivex.android.appupgrade.AppUpgradeUtils
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.clientmessage.R
import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.clientmessage.model.ClientMessageAction
import no.fenrivex.android.clientmessage.model.ClientMessageActionType
import no.fenrivex.android.clientmessage.model.ClientMessageType
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.kotlinext.isNotNullOrEmpty
import org.koin.core.context.GlobalContext

class ClientMessageContentLayout(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * by inject() resolves lazily from Koin's root scope, so Auth is first looked up on the first
     * web-link click and Koin must be started by then.
     */
    private val auth: Auth by GlobalContext.get().scopeRegistry.rootScope.inject()

    private val titleView: TextView
    private val bodyView: TextView

    private val primaryButton: Button
    private val secondaryButton: Button

    init {
        inflate(context, R.layout.client_message_content, this)

        titleView = findViewById(R.id.client_message_title)
        bodyView = findViewById(R.id.client_message_body)

        primaryButton = findViewById(R.id.client_message_action_primary)
        secondaryButton = findViewById(R.id.client_message_action_secondary)

        orientation = VERTICAL
    }

    fun populate(
        message: ClientMessage,
        onAction: (() -> Unit)? = null
    ) {
        // An unrecognised message leaves every view as it was, including text and buttons from an
        // earlier populate.
        if (message.type == ClientMessageType.UNKNOWN) {
            return
        }
        ViewUtil.setTextHideEmpty(titleView, message.title)
        ViewUtil.setTextHideEmpty(bodyView, message.body)

        // Both actions are re-evaluated on every call, so a button from a previous message is
        // hidden when the new message lacks a matching action.
        applyPrimaryAction(message.actions, onAction)
        applySecondaryAction(message.actions, onAction)
    }

    private fun applyPrimaryAction(
        actions: List<ClientMessageAction>?,
        onAction: (() -> Unit)?
    ) {
        // Only the first UPDATE action counts; any later ones are ignored, and a null list yields
        // no action.
        val action =
            actions?.firstOrNull { it.type == ClientMessageActionType.UPDATE }

        if (action != null) {
            primaryButton.text = action.title
            primaryButton.setOnClickListener {
                AppUpgradeUtils.attemptImmediateUpdate(
                    ActivityUtils.getActivity(
                        primaryButton
                    ), false
                )
                onAction?.invoke()
            }
        }
        // This is set in both branches, so a null list or no UPDATE action hides the button.
        primaryButton.isVisible = action != null
    }

    private fun applySecondaryAction(
        actions: List<ClientMessageAction>?,
        onAction: (() -> Unit)?
    ) {
        // A WEB_LINK action with a null or empty url is skipped, and the url!! in the click
        // handler relies on this filter.
        val action = actions?.firstOrNull {
            it.type == ClientMessageActionType.WEB_LINK && it.url.isNotNullOrEmpty()
        }

        if (action != null) {
            secondaryButton.text = action.title
            secondaryButton.setOnClickListener {
                auth.openExternalLink(context, action.url!!)
                onAction?.invoke()
            }
        }
        secondaryButton.isVisible = action != null
    }

}
