package no.fenrivex.android.navigation.finnflow

import androidx.annotation.IdRes

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize

import kotlin.jvm.JvmField

@JsonDeserialize(using = TabKey.Deserializer::class)
@JsonSerialize(using = TabKey.Serializer::class)
enum class TabKey(val tabName: String) {
    HOME("home"),
    NEWAD("newad"),
    NOTIFICATIONS("notifications"),
    MESSAGES("messages"),
    MYPAGE("mypage");

    /**
     * Returns tabName, e.g. "newad" for NEWAD, not the constant name.
     */
    override fun toString(): String = tabName

    companion object {
        /**
         * Exposed as a static field so Java callers can read it directly.
         */
        @JvmField
        val DEFAULT_TAB_KEY = HOME
        /**
         * Maps a navigation graph id back to its tab via tabId; any id with no tab, such as 0,
         * gives HOME instead of throwing.
         */
        fun from(@IdRes id: Int): TabKey = TabKey.values().find { id == it.tabId } ?: DEFAULT_TAB_KEY
    }

    class Deserializer : JsonDeserializer<TabKey>() {
        /**
         * Method that can be called to ask implementation to deserialize
         * JSON content into the value type this serializer handles.
         * Returned instance is to be constructed by method itself.
         *
         *
         * Pre-condition for this method is that the parser points to the
         * first event that is part of value to deserializer (and not the
         * property that contains value); for simple values it is the
         * value itself (of whatever type), but for Object and Array values
         * it is [JsonToken.START_OBJECT]
         * and [JsonToken.START_ARRAY], respectively.
         *
         *
         * The two possible input conditions for structured types result
         * from polymorphism via fields. In the ordinary case, Jackson
         * calls this method when it has encountered an OBJECT or ARRAY
         * token in the stream. In this case, the deserializer owns the
         * stream for as long as it takes to process the input. In the
         * second case, an unwrapped property allows a subclass of the
         * custom type serializer to be deserialized. Here the returned
         * object has two logical types and the parser it "borrowed" from
         * its wrapping context.
         *
         *
         * After handling, parser should point to the last event that was
         * part of valid value
         * (for simple value, it is the value itself; in case of Object or
         * Array values it is matching END_OBJECT or END_ARRAY; but never
         * a FIELD_NAME)
         *
         * @param parser Parsed used for reading JSON content
         * @param ctxt Context that can be used to access information about
         * this deserialization activity.
         *
         * @return Deserialized value
         */
        override fun deserialize(parser: JsonParser, ctxt: DeserializationContext): TabKey {
            // valueAsString yields null for a JSON null, an object or an array, and text for
            // numbers; none of these matches a tabName.
            val tabName = parser.valueAsString
            // Deserialization never fails on unknown input: anything that doesn't match a tabName
            // exactly becomes HOME.
            return TabKey.values().find { it.tabName == tabName } ?: DEFAULT_TAB_KEY
        }
    }

    class Serializer : JsonSerializer<TabKey>() {
        /**
         * Method that can be called to ask implementation to serialize
         * values of type this serializer handles.
         *
         * @param tabKey Value to serialize; can **not** be null.
         * @param jsonGenerator Generator used to output resulting Json content
         * @param serializerProvider Provider that can be used to get serializers for
         * serializing Objects value contains, if any.
         */
        override fun serialize(tabKey: TabKey, jsonGenerator: JsonGenerator, serializerProvider: SerializerProvider) {
            // Writes exactly what deserialize matches, so every value round-trips, e.g. MYPAGE
            // becomes "mypage" and back.
            jsonGenerator.writeString(tabKey.tabName)
        }
    }
}
