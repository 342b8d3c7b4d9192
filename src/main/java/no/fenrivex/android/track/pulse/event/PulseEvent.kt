package no.fenrivex.android.track.pulse.event

import com.google.gson.JsonObject
import no.fenrivex.android.track.PulseTrackerHelper

/**
 * A Pulse event under construction: the JSON that is tracked, with builders for its object, page,
 * target and vertical.
 */
class PulseEvent(val jsonObject: JsonObject) {

    /**
     * The element the user saw or touched. categories are written into the object as they are;
     * category is the object's category path. A page object gives objectType: then type is its
     * id, name its name, and extraFields are written into it as they are.
     */
    data class EventObject(
        val name: String? = null,
        val type: String? = null,
        val object_name: String? = null,
        val element_type: String? = null,
        val categories: Map<String, Any?>? = null,
        val category: String? = null,
        val objectType: String? = null,
        val extraFields: Map<String, Any?>? = null,
    ) {
        internal fun toJson(): JsonObject = JsonObject().apply {
            if (objectType != null) {
                type?.let { addProperty(PulseKey.ID, it) }
                addProperty(PulseKey.TYPE, objectType)
                name?.let { addProperty(PulseKey.NAME, it) }
                extraFields?.forEach { (key, value) -> add(key, PulseTrackerHelper.createJsonElementFromAny(value)) }
                return@apply
            }
            name?.let { addProperty(PulseKey.ID, it) }
            addProperty(PulseKey.TYPE, type ?: "UIElement")
            object_name?.let { addProperty(PulseKey.NAME, it) }
            element_type?.let { addProperty(PulseKey.ELEMENT_TYPE, it) }
            category?.let { addProperty(PulseKey.CATEGORY, it) }
            categories?.forEach { (key, value) -> add(key, PulseTrackerHelper.createJsonElementFromAny(value)) }
        }
    }

    fun withTarget(
        targetId: String,
        targetType: String,
        targetName: String? = null,
        correlationId: String? = null,
        categories: Map<String, Any?>? = null,
    ) = apply {
        jsonObject.add(PulseKey.EVENT_TARGET, JsonObject().apply {
            addProperty(PulseKey.ID, targetId)
            addProperty(PulseKey.TYPE, targetType)
            targetName?.let { addProperty(PulseKey.NAME, it) }
            correlationId?.let { addProperty("correlationId", it) }
            categories?.forEach { (key, value) -> add(key, PulseTrackerHelper.createJsonElementFromAny(value)) }
        })
    }

    fun withVertical(vertical: String, verticalDetail: String? = null) = apply {
        jsonObject.add(PulseKey.EVENT_VERTICAL, JsonObject().apply {
            addProperty(PulseKey.TYPE, PulseKey.VERTICAL_TYPE)
            addProperty(PulseKey.NAME, vertical)
            verticalDetail?.let { addProperty(PulseKey.VERTICAL_SUB_VERTICAL, it) }
        })
    }

    fun withVertical(pulseVertical: PulseVertical) = withVertical(pulseVertical.vertical, pulseVertical.subVertical)

    companion object {
        fun viewObject(
            intent: PulseIntent? = null,
            pageName: String? = null,
            elementInfo: EventObject,
        ) = create("View", intent, pageName, elementInfo)

        fun viewObject(eventObject: EventObject) = viewObject(elementInfo = eventObject)

        fun clickObject(
            intent: PulseIntent? = null,
            pageName: String? = null,
            elementInfo: EventObject,
        ) = create("Engagement", intent, pageName, elementInfo).apply {
            jsonObject.addProperty(PulseKey.OBJECT_ACTION, "Click")
        }

        private fun create(
            type: String,
            intent: PulseIntent?,
            pageName: String?,
            elementInfo: EventObject,
        ) = PulseEvent(JsonObject().apply {
            addProperty(PulseKey.TYPE, type)
            intent?.let { addProperty(PulseKey.EVENT_INTENT, it.name) }
            pageName?.let { addProperty(PulseKey.NAME, it) }
            add(PulseKey.EVENT_OBJECT, elementInfo.toJson())
        })
    }
}
