package com.oblera.nmp.frontpage.data.frontpagelayout.dtos

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.oblera.nmp.android.log.NmpLog
import java.net.SocketTimeoutException

/**
 * Resilient deserializer for frontpage components list that can recover from individual component parsing failures.
 * 
 * This deserializer implements a fail-soft approach:
 * - If individual components fail to parse, they are logged and skipped
 * - Valid components are kept
 * - Only if reading the list itself fails is an empty list returned
 */
internal class ResilientFrontpageComponentsDeserializer : JsonDeserializer<List<FrontpageComponentDto>>() {

    /**
     * Never throws. If reading the array fails, this returns an empty list; a failed element only
     * drops that element.
     */
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): List<FrontpageComponentDto> {
        return runCatching {
            val components = mutableListOf<FrontpageComponentDto>()
            var currentIndex = 0
            var failedComponents = 0
            var timeoutOccurred = false

            // Move to the start of array if not already there
            if (p.currentToken != JsonToken.START_ARRAY) {
                // Advances one token, expecting the array start there; the loop then reads
                // elements until END_ARRAY.
                p.nextToken()
            }

            // Iterate through each component individually with fault isolation
            while (p.nextToken() != JsonToken.END_ARRAY) {
                // runCatching catches Throwable, so a StackOverflowError from a deeply nested
                // component is caught here along with ordinary exceptions.
                val componentResult = runCatching {
                    // Try to parse this individual component
                    val component = p.readValueAs(FrontpageComponentDto::class.java)
                    component
                }

                if (componentResult.isSuccess) {
                    val component = componentResult.getOrNull()
                    // A JSON null element reads as null and is dropped without being counted as a
                    // failure.
                    if (component != null) {
                        components.add(component)
                    }
                } else {
                    // Component parsing failed - log it and skip the component
                    failedComponents++
                    val exception = componentResult.exceptionOrNull()

                    // StackOverflowError is logged as an error and parsing continues
                    if (exception is StackOverflowError) {
                        NmpLog.e(
                            DESERIALIZER_TAG,
                            "FrontpageComponent_StackOverflow: " +
                                "componentIndex=$currentIndex, " +
                                "recoveredComponentsBefore=${components.size}, " +
                                "attemptingToContinue=true",
                        )

                        // Try to skip this component's tokens unless already at the component end
                        if (p.currentToken != JsonToken.END_OBJECT) {
                            // Errors from skipping are swallowed so the loop can go on to the next
                            // element; skipChildren does nothing unless the parser sits on a start
                            // token.
                            runCatching {
                                p.skipChildren()
                            }
                        }
                    } else {
                        // Check if this is a timeout-related exception
                        val isTimeout = exception is SocketTimeoutException ||
                            exception?.cause is SocketTimeoutException
                        // Once set, the flag stays set: one timeout, direct or as the immediate
                        // cause, marks the whole list.
                        timeoutOccurred = timeoutOccurred || isTimeout

                        NmpLog.w(
                            DESERIALIZER_TAG,
                            "FrontpageComponent_ParseFailure: " +
                                "componentIndex=$currentIndex, " +
                                "errorType=${exception?.javaClass?.simpleName}, " +
                                "isTimeout=$isTimeout, " +
                                "recoveredComponentsBefore=${components.size}",
                        )

                        // Try to skip to the next component using the same guard
                        if (p.currentToken != JsonToken.END_OBJECT) {
                            runCatching {
                                p.skipChildren()
                            }
                        }
                    }
                }

                // Counts every element, including nulls and failures. E.g. 5 elements with 2
                // failed and none null log successfulComponents=3, failedComponents=2,
                // totalAttempted=5.
                currentIndex++
            }

            // The summary is logged only when at least one element failed.
            if (failedComponents > 0) {
                NmpLog.w(
                    DESERIALIZER_TAG,
                    "FrontpageComponentsList_PartialRecovery: " +
                        "successfulComponents=${components.size}, " +
                        "failedComponents=$failedComponents, " +
                        "totalAttempted=$currentIndex, " +
                        "timeoutOccurred=$timeoutOccurred",
                )
            }

            components
        }.fold(
            onSuccess = { it },
            onFailure = { exception ->
                NmpLog.w(
                    DESERIALIZER_TAG,
                    "FrontpageComponentsList_TotalFailure: " +
                        "errorType=${exception.javaClass.simpleName}, " +
                        "returningEmptyList=true",
                )
                // Reading the list failed as a whole
                emptyList()
            },
        )
    }

    companion object {
        private const val DESERIALIZER_TAG = "ResilientFrontpageComponentsDeserializer"
    }
}
