/*
 * Turns an outcome with no results into one of three error states, built only from fixed drawable
 * and string resources. The mapper keeps no state. mapEmptyResultViewState covers a search that
 * found nothing. mapErrorViewState sorts a thrown error by its type and HTTP status into a state
 * with a retry button or one with only a close button.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.state.mappers

import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.EmptyResultErrorViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.NonRecoverableErrorViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.RecoverableErrorViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchErrorViewState
import java.io.IOException
import retrofit2.HttpException

/**
 * The AI search's state in place of results (written from SemanticSearchScreen): no hits, or the error of a failed
 * search. A lost connection or a server error may pass on a retry; any other error only lets the user leave.
 */
class SemanticSearchErrorViewStateMapper {
    /**
     * Takes no input and always returns the same state, with its own graphic, unlike the two error
     * graphics below.
     */
    fun mapEmptyResultViewState(): SemanticSearchErrorViewState =
        EmptyResultErrorViewState(
            errorGraphic = R.drawable.recommerce_empty_search_graphic,
            titleRes = R.string.recommerce_semantic_search_error_title_no_results,
            descriptionRes = R.string.recommerce_semantic_search_error_description_no_results,
        )

    /**
     * Recoverable means an IOException, or an HttpException with a code of 500 or more. For
     * example, 503 gets a retry, while 404 or 401 does not. Any other Throwable, such as a parsing
     * error, falls to the non-recoverable branch.
     */
    fun mapErrorViewState(throwable: Throwable): SemanticSearchErrorViewState =
        if (throwable is IOException || (throwable is HttpException && throwable.code() >= 500)) {
            // The primary button offers the retry and the secondary button closes.
            RecoverableErrorViewState(
                errorGraphic = no.fenrivex.dna.R.drawable.nmp_error_graphic,
                titleRes = R.string.recommerce_semantic_search_error_title_recoverable,
                descriptionRes = R.string.recommerce_semantic_search_error_description_recoverable,
                primaryButtonTextRes = R.string.recommerce_semantic_search_error_button,
                secondaryButtonTextRes = no.fenrivex.dna.R.string.close,
            )
        } else {
            // Close is the only button here, because a retry is not offered for these errors.
            NonRecoverableErrorViewState(
                errorGraphic = no.fenrivex.dna.R.drawable.nmp_error_graphic,
                titleRes = R.string.recommerce_semantic_search_error_title_non_recoverable,
                descriptionRes = R.string.recommerce_semantic_search_error_description_non_recoverable,
                primaryButtonTextRes = no.fenrivex.dna.R.string.close,
            )
        }
}
