package com.oblera.nmp.frontpage.data

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.json.JsonUtils

/**
 * Reads one object field as [clazz]; a value that does not fit gives null and a warning instead of
 * failing the enclosing object.
 */
open class SafeObjectDeserializer<T>(
    private val clazz: Class<T>,
    private val deserializerTag: String,
) : JsonDeserializer<T?>() {

    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): T? = runCatching {
        val tree: JsonNode = p.codec.readTree(p)
        if (tree.isNull) null else JsonUtils.getObjectMapper().treeToValue(tree, clazz)
    }.getOrElse { e ->
        NmpLog.w(deserializerTag, "Object_ParseFailure: type=${clazz.simpleName}, errorType=${e::class.java.simpleName}")
        null
    }
}
