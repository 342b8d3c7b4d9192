/*
 * Jackson deserializer for a list of MarketDto that tolerates bad entries. Each array element is
 * read on its own, and a failing element is logged, counted and skipped so later elements still
 * parse. After a failure it walks the parser back to the array's own context before reading the
 * next element. Null elements are dropped. A failure outside the per-element handling, such as a
 * broken stream, yields an empty list instead of an exception.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.oblera.nmp.android.log.NmpLog
import java.net.SocketTimeoutException

class ResilientMarketGridListDeserializer : JsonDeserializer<List<MarketDto>>() {
    override fun deserialize(
        p: JsonParser,
        ctxt: DeserializationContext
    ): List<MarketDto> {
        return runCatching {
            val markets = mutableListOf<MarketDto>()
            var marketIndex = 0
            var failedMarkets = 0
            var timeoutOccurred = false

            // Handles being called with the parser still on the token before the array; only one
            // step is taken.
            if (p.currentToken != JsonToken.START_ARRAY) {
                p.nextToken() // Move to START_ARRAY if not already there
            }

            // Kept as the reference point for skipping: a failed element is fully consumed once
            // the parser is back in this context.
            val arrayContext = p.parsingContext

            while (p.nextToken() != JsonToken.END_ARRAY) {
                runCatching {
                    // On success this consumes the whole element, leaving the parser on its last
                    // token so the loop's nextToken moves to the next element.
                    p.readValueAs(MarketDto::class.java)
                }.onSuccess { market ->
                    if (market != null) {
                        markets.add(market)
                    }
                }.onFailure { exception ->
                    failedMarkets++

                    when (exception) {
                        is StackOverflowError -> {
                            // runCatching also catches errors, so a stack overflow in a deeply
                            // nested market is logged and the loop carries on.
                            NmpLog.e(
                                TAG,
                                "Market_StackOverflow: marketIndex=$marketIndex, " +
                                    "recoveredMarketsBefore=${markets.size}, " +
                                    "attemptingToContinue=true"
                            )
                        }
                        else -> {
                            // Only the exception itself and its direct cause are checked for a
                            // timeout.
                            val isSocketTimeout = exception is SocketTimeoutException ||
                                exception.cause is SocketTimeoutException
                            if (isSocketTimeout) {
                                timeoutOccurred = true
                            }
                            NmpLog.w(
                                TAG,
                                "Market_ParseFailure: marketIndex=$marketIndex, " +
                                    "errorType=${exception::class.java.simpleName}, " +
                                    "isTimeout=$isSocketTimeout, " +
                                    "recoveredMarketsBefore=${markets.size}"
                            )
                        }
                    }

                    // Skip the rest of the failed market unless the parser already sits at its end.
                    if (p.currentToken != JsonToken.END_OBJECT) {
                        // Moves to the matching end of the failed element, back in the array's
                        // context; a failure here is ignored, and a broken stream then ends the
                        // loop through the outer catch.
                        runCatching {
                            // The contexts are compared by identity; the walk also stops if
                            // nextToken returns null at the end of input.
                            while (p.parsingContext !== arrayContext && p.nextToken() != null) {
                                // Advance until the failed element is fully consumed.
                            }
                        }
                    }
                }
                // Counts every element, including null and failed ones, so totalAttempted below is
                // the full number read.
                marketIndex++
            }

            // The summary is logged only when at least one element failed.
            if (failedMarkets > 0) {
                NmpLog.w(
                    TAG,
                    "MarketGridList_PartialRecovery: successfulMarkets=${markets.size}, " +
                        "failedMarkets=$failedMarkets, totalAttempted=$marketIndex, " +
                        "timeoutOccurred=$timeoutOccurred"
                )
            }

            markets
        }.getOrElse { exception ->
            NmpLog.w(
                TAG,
                "MarketGridList_TotalFailure: errorType=${exception::class.java.simpleName}, " +
                    "returningEmptyList=true"
            )
            // Any exception that escapes the per-element handling discards the markets already
            // parsed.
            emptyList()
        }
    }

    companion object {
        private const val TAG = "ResilientMarketGridListDeserializer"
    }
}
