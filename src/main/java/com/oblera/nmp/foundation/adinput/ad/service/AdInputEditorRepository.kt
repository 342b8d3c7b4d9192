package com.oblera.nmp.foundation.adinput.ad.service

import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetSection
import com.oblera.nmp.foundation.adinput.admodel.model.AttentionWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.SwitchWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.feedback.FeedbackWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectableItem
import no.fenrivex.android.domain.AdInputEditorParams

/**
 * The ad editor's repository, one per editor scope, over the editor's service (and its preferences): it loads an ad
 * type's form with the ad's values and saves the values.
 */
class AdInputEditorRepository(
    private val editorService: AdInputEditorService,
    private val preferences: AdInputEditorPreferences,
) {
    /** An ad's form, its values and the service's answer for them. */
    class LoadedEditor(
        val adId: Long,
        val sections: List<AdInputWidgetSection>,
        val values: Map<String, Any?>,
        val result: AdInputEditorResult,
        val problemCount: Int,
    )

    /** The form of the ad [adId] of the editor's type, with the ad's values (a new ad's: the editor's default values). */
    suspend fun loadEditor(params: AdInputEditorParams, adId: Long): LoadedEditor {
        val answer = editorService.getEditor(params.adType.name, adId)
        val held = (answer["values"] as? Map<*, *>).orEmpty().entries.associate { (key, value) -> key.toString() to value }
        return LoadedEditor(
            adId = answer.adId(adId),
            sections = (answer["sections"] as? List<*>).orEmpty().map { section ->
                AdInputWidgetSection((section as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().map(::widgetModel))
            },
            values = if (adId > 0) held else params.defaultValues.orEmpty() + held,
            result = AdInputEditorResult.from(answer),
            problemCount = answer.problemCount(),
        )
    }

    /** Saves the ad's [values]; the service's answer, with the ad's id (a new ad's new one) and problem count. */
    suspend fun save(params: AdInputEditorParams, adId: Long, values: Map<String, Any?>): Triple<Long, AdInputEditorResult, Int> {
        val answer = editorService.saveValues(params.adType.name, adId, values)
        return Triple(answer.adId(adId), AdInputEditorResult.from(answer), answer.problemCount())
    }

    private fun Map<String, Any?>.adId(default: Long) = (this["adId"] as? Number)?.toLong() ?: default

    private fun Map<String, Any?>.problemCount() = (this["problemCount"] as? Number)?.toInt() ?: 0

    /** A widget of the form, as the service describes it, by its kind. */
    @Suppress("UNCHECKED_CAST")
    private fun widgetModel(widget: Map<*, *>): AdInputWidgetModel {
        val id = widget["id"]?.toString().orEmpty()
        val type = WidgetType.from(widget["type"] as? String)
        val label = widget["label"] as? String
        val helpText = widget["helpText"] as? String
        val hidden = widget["hidden"] == true
        val dependencies = (widget["exclDependencies"] as? Map<*, *>)?.entries?.associate { (key, ids) ->
            key.toString() to (ids as? List<*>).orEmpty().map { it.toString() }
        }
        return when (type) {
            WidgetType.SWITCH -> SwitchWidgetModel(
                id, type, widget["checkedValue"].toString(), widget["uncheckedValue"].toString(), widget["defaultChecked"] == true,
                label, helpText, hidden, dependencies,
            )
            WidgetType.RADIO_GROUP, WidgetType.EQUIPMENT -> SelectWidgetModel(
                id,
                type,
                (widget["items"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().map {
                    SelectableItem(it["value"] as? String, it["label"] as? String, it["group"] as? String ?: "")
                },
                label, helpText, hidden, dependencies,
            )
            WidgetType.ATTENTION -> AttentionWidgetModel(
                id, type, widget["description"] as? String, widget["url"] as? String, widget["urlLabel"] as? String, label, hidden,
            )
            WidgetType.FEEDBACK -> FeedbackWidgetModel(type, widget as Map<String, Any?>)
            else -> AdInputWidgetModel(
                id, type, label, helpText, hidden,
                children = (widget["children"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().map(::widgetModel),
                exclDependencies = dependencies,
                subType = widget["subType"] as? String,
            )
        }
    }
}
