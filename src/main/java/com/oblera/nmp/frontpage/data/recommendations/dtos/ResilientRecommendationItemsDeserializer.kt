/*
 * Reads a JSON array of recommendation items element by element, so that one bad item is skipped
 * instead of failing the whole list. Each element is parsed in its own runCatching. Successes are
 * kept, failures are counted and logged, and the parser is moved past the failed element when it
 * can be. A summary is logged when any item failed. Any error outside the per-item handling, such
 * as a broken array, logs a total failure and yields an empty list, so the result is never null.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.oblera.nmp.android.log.NmpLog
import java.net.SocketTimeoutException

/**
 * Deserializes recommendation items one by one using the Result<T> pattern.
 * Items that fail to parse (including on StackOverflowError) are logged and skipped;
 * if the whole list fails, an empty list is returned.
 */
class ResilientRecommendationItemsDeserializer :
    JsonDeserializer<List<RecommendationItemDto>>() {
    
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): List<RecommendationItemDto> {
        val result = runCatching {
            val items = mutableListOf<RecommendationItemDto>()
            // itemIndex counts every element seen, including null and failed ones, and ends up as
            // the totalAttempted figure in the summary log.
            var itemIndex = 0
            var failedItemsCount = 0
            // This flag only changes the summary log and never changes control flow.
            var timeoutEncountered = false
            
            // Move to array start if not already there
            if (p.currentToken != JsonToken.START_ARRAY) {
                // When called on the field name rather than on the array, this advances one token,
                // expecting it to be START_ARRAY.
                p.nextToken()
            }
            
            // Process each item with Result<T> pattern
            while (p.nextToken() != JsonToken.END_ARRAY) {
                val itemResult = runCatching { 
                    // Starting at an element's START_OBJECT, readValueAs consumes the whole object
                    // and leaves the parser on its END_OBJECT, so the next nextToken lands on the
                    // following element.
                    p.readValueAs(RecommendationItemDto::class.java) 
                }
                
                // A JSON null element maps to a null item and is dropped without counting as a
                // failure.
                itemResult.onSuccess { item ->
                    item?.let { items.add(it) }
                }
                
                itemResult.onFailure { throwable ->
                    when (throwable) {
                        is java.lang.StackOverflowError -> {
                            failedItemsCount++
                            NmpLog.e(
                                TAG,
                                "RecommendationItem_StackOverflow: itemIndex=$itemIndex, recoveredItemsBefore=${items.size}, attemptingToContinue=true"
                            )
                            
                            // Attempt basic error recovery: skip to matching end object if possible
                            if (p.currentToken != JsonToken.END_OBJECT) {
                                // skipChildren jumps to the matching end token only when the
                                // parser sits on a start token and does nothing otherwise; any
                                // error from skipping is swallowed and the loop carries on.
                                runCatching {
                                    p.skipChildren()
                                }
                            }
                        }
                        else -> {
                            failedItemsCount++
                            // Check if this is a network timeout
                            val isRecoverable = throwable is SocketTimeoutException ||
                                              throwable.cause is SocketTimeoutException
                            if (isRecoverable) timeoutEncountered = true
                            
                            NmpLog.w(
                                TAG,
                                "RecommendationItem_ParseFailure: itemIndex=$itemIndex, errorType=${throwable.javaClass.simpleName}, isTimeout=$isRecoverable, recoveredItemsBefore=${items.size}"
                            )
                            
                            // Attempt basic error recovery: skip to matching end object if possible
                            if (p.currentToken != JsonToken.END_OBJECT) {
                                runCatching {
                                    p.skipChildren()
                                }
                            }
                        }
                    }
                }
                
                itemIndex++
            }
            
            // Example: five elements, one null and one failing, give items of size 3, failedItems
            // 1 and totalAttempted 5.
            if (failedItemsCount > 0) {
                NmpLog.w(
                    TAG,
                    "RecommendationsList_PartialRecovery: successfulItems=${items.size}, failedItems=$failedItemsCount, totalAttempted=$itemIndex, timeoutOccurred=$timeoutEncountered"
                )
            }
            
            items
        }
        
        result.onFailure { throwable ->
            NmpLog.w(
                TAG,
                "RecommendationsList_TotalFailure: errorType=${throwable.javaClass.simpleName}, returningEmptyList=true"
            )
        }
        
        // Any error that escaped the per-item handling becomes an empty list here.
        return result.getOrElse { emptyList() }
    }
    
    companion object {
        private const val TAG = "ResilientRecommendationItemsDeserializer"
    }
}
