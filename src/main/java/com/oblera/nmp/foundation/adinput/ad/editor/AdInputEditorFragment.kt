package com.oblera.nmp.foundation.adinput.ad.editor

import com.oblera.nmp.foundation.adinput.R
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.json.JsonUtils

/**
 * A vertical's ad editor screen: [AdInputEditorView] driven by the [AdInputEditorPresenter] of the fragment's Koin scope
 * (the vertical's module declares it, with the scope's widget mapper), for the ad of its deeplink's adId and adType and
 * the values a new ad starts with (defaultValues, as JSON; e.g. the registration-number lookup's).
 */
abstract class AdInputEditorFragment : ScreenFragment<AdInputEditorState, AdInputEditorView>() {
    override val stateFactory: () -> AdInputEditorState = {
        val args = requireArguments()
        val params = AdInputEditorParams(args.getLong("adId", -1L), AdInType.valueOf(args.getString("adType")!!)).apply {
            @Suppress("UNCHECKED_CAST")
            defaultValues = args.getString("defaultValues")?.let { JsonUtils.readValue(it, Map::class.java) as Map<String, Any>? }
        }
        AdInputEditorState(params)
    }

    override val presenter: Presenter<AdInputEditorView> by lazy { scope.get<AdInputEditorPresenter>() }

    override fun layoutId(): Int = R.layout.adinput_editor_view
}
