package com.oblera.nmp.foundation.adinput.ad.editor.widget.data

import android.content.Context
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.LockedField

/**
 * What a widget of the ad editor holds while the ad is edited: its values (a string, a list of strings or, for a
 * complex widget, its children's values by their ids) and the metadata the editor's service sent with them: its
 * violations ("violations": each a "message" and the "commit-delay" a change of the widget waits for while it
 * stands), whether the value is locked, and the service's predicted values. A complex widget holds its children's
 * data too.
 */
open class DynamicWidgetData(
    val widgetId: String,
    val widgetType: WidgetType,
    var values: Any? = null,
    var metadata: Any? = null,
    /** Whether the editor's service locked the value, so that the user can't change it. */
    var isLocked: Boolean = false,
    /** Whether the widget shows its violations; the images widget's state also tells whether its images upload. */
    val widgetState: WidgetState = WidgetState(),
) {
    /** The value of a widget that holds one string; null otherwise. */
    val stringValue: String? get() = values as? String

    /** The values the editor's service predicts for the ad, by widget id. */
    var attributePredictions: Map<String, String> = emptyMap()

    /** The violations of the last sync, in the order the service gave them. */
    var violations: List<Violation> = emptyList()
        private set

    /** The violation the widget shows: the first of the last sync's, unless the service's violations are disabled. */
    var prioritizedViolation: Violation? = null
        private set

    private val children = LinkedHashMap<String, DynamicWidgetData>()

    /** The data of a complex widget's children, by their ids. */
    val childWidgetsData: Map<String, DynamicWidgetData> get() = children

    fun addChildData(childId: String, data: DynamicWidgetData) {
        children[childId] = data
    }

    /** Shows (or hides) the widget's violations. */
    fun applyViolations(enabled: Boolean) {
        widgetState.violationsEnabled = enabled
        children.values.forEach { it.applyViolations(enabled) }
    }

    /** Holds the value that the user is editing in the widget of [widgetModel] before it is committed. */
    fun validateDirty(widgetModel: AdInputWidgetModel, value: Any?) {
        values = value
    }

    /** Takes the ad's [values] and the service's [metadata], locked fields and predictions for the widget. */
    fun update(values: Any?, metadata: Any?, lockedFields: List<LockedField>, attributePredictions: Map<String, String>) {
        this.values = values
        this.metadata = metadata
        this.isLocked = lockedFields.any { it.field == widgetId }
        this.attributePredictions = attributePredictions
        violations = ((metadata as? Map<*, *>)?.get("violations") as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().map {
            Violation(it["message"]?.toString().orEmpty(), (it["commit-delay"] as? Number)?.toInt())
        }
        val childValues = values as? Map<*, *>
        val childMetadata = metadata as? Map<*, *>
        children.forEach { (id, child) -> child.update(childValues?.get(id), childMetadata?.get(id), lockedFields, attributePredictions) }
    }

    /**
     * Picks the violation the widget shows. The last sync's violations stand while the values are [unsaved], until the
     * next sync answers for them; with [apiViolationsDisabled] (an editor that can't save by itself, changed since its
     * last save) none is shown.
     */
    fun validate(widgetModel: AdInputWidgetModel, unsaved: Boolean, apiViolationsDisabled: Boolean) {
        prioritizedViolation = if (apiViolationsDisabled) null else violations.firstOrNull()
        widgetModel.children.forEach { childModel -> children[childModel.id]?.validate(childModel, unsaved, apiViolationsDisabled) }
    }

    /** The message of the violation the widget shows; null when it shows none. */
    fun resolveErrorMessage(context: Context): String? = prioritizedViolation?.message?.takeIf { it.isNotEmpty() }
}

/** A rule of the editor's service that the widget's value breaks: its [message], and how long a change waits while it stands. */
class Violation(val message: String, val commitDelay: Int?)

/** Whether a widget shows its violations (the form hides them until the user has tried to go on, or asks for them). */
open class WidgetState(var violationsEnabled: Boolean = false)
