package no.fenrivex.android.track.pulse.event

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import no.fenrivex.android.track.PulseTrackerHelper

/**
 * A Pulse event under construction: the JSON that is tracked, with builders for its object, page,
 * target and vertical.
 */
class PulseEvent(val jsonObject: JsonObject) {

    /**
     * The element the user saw or touched. categories are written into the object as they are;
     * category is the object's category path. A page object gives objectType: then type is its
     * id, name its name, and extraFields are written into it as they are. Otherwise elementType
     * stands for type, elementRole for element_type and text for object_name; context and offering
     * are written into the object, classifiedAds as its items and objectPage as its page. id,
     * pageType and objectId are the older names of its id, type and name, used where those are unset.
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
        val elementType: String? = null,
        val elementRole: String? = null,
        val text: String? = null,
        val context: Map<String, Any?>? = null,
        val classifiedAds: List<ClassifiedAd>? = null,
        val offering: Map<String, PulseItem>? = null,
        val objectPage: ObjectPage? = null,
        val contentId: String? = null,
        val contentType: String? = null,
        val contentName: String? = null,
        val elementName: String? = null,
        val data: Map<String, Any?>? = null,
        val items: List<Any>? = null,
        val tags: List<String>? = null,
        val nested: Map<String, PulseItem>? = null,
        val page: ObjectPage? = null,
        val id: String? = null,
        val pageType: String? = null,
        val objectId: String? = null,
    ) {
        internal fun toJson(): JsonObject = JsonObject().apply {
            if (objectType != null) {
                (type ?: id)?.let { addProperty(PulseKey.ID, it) }
                addProperty(PulseKey.TYPE, objectType)
                (name ?: objectId)?.let { addProperty(PulseKey.NAME, it) }
                data?.forEach { (key, value) -> add(key, PulseTrackerHelper.createJsonElementFromAny(value)) }
                extraFields?.forEach { (key, value) -> add(key, PulseTrackerHelper.createJsonElementFromAny(value)) }
                return@apply
            }
            (name ?: contentId ?: id)?.let { addProperty(PulseKey.ID, it) }
            addProperty(PulseKey.TYPE, type ?: elementType ?: contentType ?: pageType ?: "UIElement")
            (object_name ?: text ?: contentName ?: objectId)?.let { addProperty(PulseKey.NAME, it) }
            (element_type ?: elementRole ?: elementName)?.let { addProperty(PulseKey.ELEMENT_TYPE, it) }
            data?.forEach { (key, value) -> add(key, PulseTrackerHelper.createJsonElementFromAny(value)) }
            items?.let { add(PulseKey.ITEMS, PulseTrackerHelper.createJsonElementFromAny(it)) }
            tags?.let { add("tags", PulseTrackerHelper.createJsonElementFromAny(it)) }
            nested?.forEach { (key, value) -> add(key, PulseTrackerHelper.createJsonElementFromAny(value)) }
            page?.let { add("page", PulseTrackerHelper.createJsonElementFromAny(it)) }
            category?.let { addProperty(PulseKey.CATEGORY, it) }
            categories?.forEach { (key, value) -> add(key, PulseTrackerHelper.createJsonElementFromAny(value)) }
            context?.forEach { (key, value) -> add(key, PulseTrackerHelper.createJsonElementFromAny(value)) }
            classifiedAds?.let { add(PulseKey.ITEMS, PulseTrackerHelper.createJsonElementFromAny(it)) }
            offering?.forEach { (key, value) -> add(key, PulseTrackerHelper.createJsonElementFromAny(value)) }
            objectPage?.let { add("page", PulseTrackerHelper.createJsonElementFromAny(it)) }
        }
    }

    /** An ad the event is about: its id, and its category and title where known. */
    data class ClassifiedAd(
        @SerializedName(PulseKey.ID) val id: String,
        val category: String? = null,
        @SerializedName(PulseKey.NAME) val title: String? = null,
        @SerializedName(PulseKey.TYPE) val type: String = "ClassifiedAd",
        val items: Job? = null,
        val hasExtendedProfile: Boolean? = null,
    ) {
        /** The ad by its content id and name, with the job it offers. */
        constructor(
            hasExtendedProfile: Boolean? = null,
            contentId: String,
            items: Job? = null,
            contentName: String? = null,
        ) : this(id = contentId, title = contentName, items = items, hasExtendedProfile = hasExtendedProfile)
    }

    /** What a job ad offers: an application inside the app, an application address, and its source. */
    data class Job(
        val hasInternalApplication: Boolean? = null,
        val hasApplicationUrl: Boolean? = null,
        val nested: PulseItem? = null,
        @SerializedName(PulseKey.TYPE) val type: String = "Job",
    )

    /** An item of an offering (a product or package): what it is and its properties. */
    data class PulseItem(
        val mainEntityOfPage: SdrnItentifiers?,
        val properties: Map<String, Any?>? = null,
        val data: Map<String, Any?>? = null,
    )

    /** The id and type that name an item. */
    data class SdrnItentifiers(
        @SerializedName(PulseKey.ID) val id: String?,
        @SerializedName(PulseKey.TYPE) val type: String,
    )

    /** The page an engagement happens on, as an id and its element type. */
    data class ObjectPage(
        @SerializedName(PulseKey.ID) val id: String,
        @SerializedName(PulseKey.TYPE) val elementType: String,
    )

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

    fun withTarget(
        name: String,
        elementType: String,
        text: String? = null,
        context: Map<String, Any?>? = null,
    ) = withTarget(targetId = name, targetType = elementType, targetName = text, categories = context)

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

        @JvmName("viewObjectWithTitle")
        fun viewObject(intent: PulseIntent? = null, title: String, eventObject: EventObject) =
            viewObject(intent = intent, pageName = title, elementInfo = eventObject)

        fun clickObject(
            intent: PulseIntent? = null,
            pageName: String? = null,
            elementInfo: EventObject,
        ) = create("Engagement", intent, pageName, elementInfo).apply {
            jsonObject.addProperty(PulseKey.OBJECT_ACTION, "Click")
        }

        @JvmName("clickObjectWithTitle")
        fun clickObject(intent: PulseIntent? = null, title: String, eventObject: EventObject) =
            clickObject(intent = intent, pageName = title, elementInfo = eventObject)

        /** A view launched on top of the page, such as a popup. */
        fun launchObject(intent: PulseIntent? = null, title: String, eventObject: EventObject) =
            create("View", intent, title, eventObject)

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
