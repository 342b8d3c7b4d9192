/*
 * Backs the proceed section at the foot of the ad editor list. It shows a Compose button whose
 * label, action, loading and enabled flags follow the editor's sync, save and problem state, an
 * optional preview button, a mobility-only terms section and a validation view that appears on
 * demand. The presenter comes from the context's Koin scope or the root scope, while the navigator
 * and tracker are taken lazily from the root scope. Callers attach the adapter, then call refresh
 * to recompute the button and, when asked, the validation view. A proceed click tracks the event
 * and hands the editor's result to the navigator.
 */
package com.oblera.nmp.foundation.adinput.ad.editor

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.terms.TermsAndConditionsSection
import com.oblera.nmp.foundation.adinput.ad.editor.widget.validation.ValidationView
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditor
import com.oblera.nmp.foundation.adinput.admodel.model.RedirectIdentifier
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.talvimex.vertical.model.Vertical
import no.fenrivex.android.Feature
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class ProceedViewHolder(
    itemView: ViewGroup,
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Must be set through attachAdapter before refresh(true) reaches validationView.update, or
     * reading this lateinit field throws.
     */
    private lateinit var editorAdapter: AdInputEditorAdapter

    /**
     * The root scope is captured at construction, but the navigator is resolved only on the first
     * proceed click.
     */
    private val adInputNavigatorLazy: Lazy<AdInputNavigator> =
        GlobalContext.get().scopeRegistry.rootScope.let { scope -> lazy { scope.get<AdInputNavigator>() } }
    private val adInputNavigator: AdInputNavigator
        get() = adInputNavigatorLazy.value

    /**
     * Stays null until initValidationView finds and shows the view; while null, the update call in
     * refreshValidationView is skipped.
     */
    private var validationView: ValidationView? = null

    // Prefer the screen's Koin scope, fall back to the root scope
    private val presenter: AdInputEditorPresenter =
        itemView.context.getKoinScope()?.get<AdInputEditorPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()

    /**
     * Resolved on the first tracked click, like the navigator above.
     */
    private val pulseTrackerHelperLazy: Lazy<PulseTrackerHelper> =
        GlobalContext.get().scopeRegistry.rootScope.let { scope -> lazy { scope.get<PulseTrackerHelper>() } }
    private val pulseTrackerHelper: PulseTrackerHelper
        get() = pulseTrackerHelperLazy.value

    private val previewButton: Button = itemView.findViewById(R.id.proceedwidget_preview)

    private val proceedButtonComposeView: SingleItemRecyclerComposeView
    private val termsComposeView: SingleItemRecyclerComposeView
    /**
     * Compose state read inside setContent, so each assignment in updateProceedButtonComposeView
     * recomposes the button; while null, no button is drawn.
     */
    private val proceedButtonStateHolder = mutableStateOf<ProceedButtonConfig?>(null)
    private var proceedButtonState by proceedButtonStateHolder

    private data class EditorState(
        val isSyncing: Boolean,
        val isSaved: Boolean,
        val isValid: Boolean,
    )

    /**
     * Built once and reused; the no-op onClick keeps taps inert while saving.
     */
    private val proceedButtonIsSyncingConfig =
        ProceedButtonConfig(
            text = itemView.resources.getString(R.string.ad_editor_saving_ad),
            onClick = {},
            loading = true,
        )

    private val proceedButtonDisabledConfig =
        ProceedButtonConfig(
            text = itemView.resources.getString(no.fenrivex.dna.R.string.proceed),
            onClick = {},
            enabled = false,
        )

    init {
        proceedButtonComposeView = itemView.findViewById(R.id.proceedwidget_proceed_compose_view)
        termsComposeView = itemView.findViewById(R.id.proceedwidget_terms_compose_view)
        proceedButtonComposeView.setContent {
            NMPTheme {
                Column(modifier = Modifier.fillMaxWidth()) {
                    Spacer(modifier = Modifier.height(1.dp))
                    // Render the Proceed button state from config
                    proceedButtonState?.let { state ->
                        WarpButton(
                            text = state.text,
                            onClick = state.onClick,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = WarpDimensions.space1),
                            enabled = state.enabled,
                            style = WarpButtonStyle.Primary,
                            loading = state.loading,
                        )
                    }
                }
            }
        }
        // Read once at construction, so the preview target keeps this ad type even if the editor
        // changes later.
        val adType = presenter.editor?.editorParams?.adType
        val vertical = Vertical.fromAdInType(adType)
        // Preview is offered for every RECOMMERCE ad, and for MOBILITY only when the
        // preview-disabled feature is not supported; otherwise visibility is left as the layout
        // sets it.
        if (vertical == Vertical.RECOMMERCE ||
            (vertical == Vertical.MOBILITY && Feature.MOBILITY_AD_PREVIEW_DISABLED.notSupported)
        ) {
            previewButton.visibility = View.VISIBLE
            previewButton.setOnClickListener {
                // The editor is read again at click time; if it is null, the click does nothing.
                presenter.editor?.let { editor ->
                    itemView.context.getNavigator().set(
                        itemView.context,
                        GlobalScreens.ObjectPagePreview(
                            editor.adId,
                            adType ?: AdInType.UNKNOWN,
                            vertical,
                        ),
                    )
                }
            }
        }
        // The terms section is shown only for MOBILITY and hidden for any other vertical.
        if (vertical == Vertical.MOBILITY) {
            termsComposeView.visibility = View.VISIBLE
            termsComposeView.setContent {
                NMPTheme {
                    TermsAndConditionsSection(onTermsClick = ::openTermsUrl)
                }
            }
        } else {
            termsComposeView.visibility = View.GONE
        }
    }

    /**
     * Opens the terms URL from resources in whatever app handles ACTION_VIEW for it.
     */
    private fun openTermsUrl() {
        val url = itemView.context.getString(R.string.ad_editor_terms_and_conditions_url)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        itemView.context.startActivity(intent)
    }

    /**
     * Tracking runs before the editor null check, so a click is tracked even when there is no
     * editor to navigate from.
     */
    private fun onProceed() {
        trackClickedNext()

        presenter.editor?.let { editor ->
            adInputNavigator.onEditorCompleted(
                context = itemView.context,
                adId = editor.adId,
                adRevision = editor.result.adRevision,
                adType = editor.editorParams.adType,
                editMode = editor.result.redirect?.parameters?.editMode ?: false,
                redirectId = editor.result.redirect?.identifier,
                redirectPath = editor.result.redirect?.path ?: "",
                isPublished = !editor.result.notPublished,
            )
        }
    }

    data class ProceedButtonConfig(
        val text: String,
        val onClick: () -> Unit,
        val loading: Boolean = false,
        val enabled: Boolean = true,
    )

    /**
     * Branch order sets priority: syncing beats saved, and saved beats valid. For example, an
     * editor that is saved, has no problems and has a sync queued shows the loading "saving"
     * config; one with problemCount 2 that is not syncing gets the disabled config.
     */
    private fun updateProceedButtonComposeView(editor: AdInputEditor) {
        val state = editor.state()
        proceedButtonState =
            when {
                state.isSyncing -> proceedButtonIsSyncingConfig
                state.isSaved -> proceedButtonNextStepConfig(editor)
                state.isValid -> proceedButtonIsValidConfig(editor)
                else -> proceedButtonDisabledConfig
            }
    }

    /**
     * A valid but unsaved ad goes straight to the next step when auto-save is possible; otherwise
     * the button offers a manual save through the presenter.
     */
    private fun proceedButtonIsValidConfig(editor: AdInputEditor) =
        if (editor.canAutoSave() || editor.isSaved()) {
            proceedButtonNextStepConfig(editor)
        } else {
            ProceedButtonConfig(
                text = itemView.resources.getString(R.string.ad_editor_save),
                onClick = { presenter.performManualSave() },
            )
        }

    /**
     * Every branch ends in onProceed and only the label differs. A published ad shows the save
     * label, SHIPPING shows the shipping label, and SMIDIG and all other redirects show the
     * proceed label.
     */
    private fun proceedButtonNextStepConfig(editor: AdInputEditor): ProceedButtonConfig {
        val redirectIdentifier = editor.result.redirect?.identifier
        val onclick = { onProceed() }
        return when {
            editor.result.notPublished.not() -> {
                ProceedButtonConfig(
                    text = itemView.resources.getString(R.string.ad_editor_save),
                    onClick = { onclick() },
                )
            }

            // Compared by identity with ===, so this matches only the RedirectIdentifier.SMIDIG
            // instance itself.
            redirectIdentifier === RedirectIdentifier.SMIDIG -> {
                ProceedButtonConfig(
                    text = itemView.resources.getString(no.fenrivex.dna.R.string.proceed),
                    onClick = { onclick() },
                )
            }

            redirectIdentifier === RedirectIdentifier.SHIPPING -> {
                ProceedButtonConfig(
                    text = itemView.resources.getString(R.string.ad_editor_shipping_and_handling),
                    onClick = { onclick() },
                )
            }

            else -> {
                ProceedButtonConfig(
                    text = itemView.resources.getString(no.fenrivex.dna.R.string.proceed),
                    onClick = { onclick() },
                )
            }
        }
    }

    /**
     * A problemCount of zero or below counts as valid, and isSaved needs both no problems and a
     * saved editor. A queued sync counts as syncing.
     */
    private fun AdInputEditor.state() =
        EditorState(
            isSyncing = isSyncQueued() || isSyncing(),
            isSaved = problemCount <= 0 && isSaved(),
            isValid = problemCount <= 0,
        )

    fun attachAdapter(adapter: AdInputEditorAdapter) {
        editorAdapter = adapter
    }

    /**
     * With validate set to false, only the button is recomputed and the validation view is left as
     * it is.
     */
    fun refresh(validate: Boolean) {
        refreshButtons()

        if (validate) {
            refreshValidationView()
        }
    }

    /**
     * This tries to create the validation view before updating it, so the first refresh that meets
     * the conditions also fills it.
     */
    private fun refreshValidationView() {
        presenter.editor?.let { editor ->
            initValidationView(editor)
        }

        validationView?.update(
            presenter,
            editorAdapter,
        )
    }

    /**
     * Runs its lookup only while no view is held. The view is shown only when auto-save is
     * possible and no first sync is running; until then, each validating refresh tries again.
     */
    private fun initValidationView(editor: AdInputEditor) {
        if (validationView == null) {
            val isFirstSyncInProgress = !editor.hasSynced() && editor.isSyncing()
            val canAutoSave = editor.canAutoSave()

            if (!isFirstSyncInProgress && canAutoSave) {
                // findViewById may return null, which leaves the field null and allows another
                // attempt on the next refresh.
                validationView =
                    itemView.findViewById<ValidationView>(R.id.proceedwidget_validate)?.apply {
                        visibility = View.VISIBLE
                    }
            }
        }
    }

    private fun refreshButtons() {
        presenter.editor?.let { editor ->
            updateProceedButtonComposeView(editor)
        }
    }

    /**
     * The ad id and type come from presenter.state rather than presenter.editor, so this call does
     * not depend on a non-null editor.
     */
    private fun trackClickedNext() {
        pulseTrackerHelper.track(
            AdInputTracking.trackClickNextInForm(
                presenter.state.editorParams.adId,
                presenter.state.editorParams.adType,
            ),
        )
    }
}
