/*
 * Publishes the user's token as Compose state: it starts as Loading, calls getUserToken through
 * the ReviewRunwayService context, then becomes Error or Success.
 */
package no.fenrivex.trust.feature.feedback.input.ui

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import arrow.core.Either
import com.oblera.nmp.trust.service.ReviewRunwayService
import no.fenrivex.trust.core.repository.datasource.DataSourceUtils
import no.fenrivex.trustcomponent.utils.Status

context(ReviewRunwayService)
@Composable
fun produceUserToken(): State<Status<String>> {
    return produceState<Status<String>>(initialValue = Status.Loading) {
        when (val result = getUserToken()) {
            is Either.Left -> {
                // The Left value is logged as the failure's cause and then passed on unchanged
                // inside Error.
                Log.e("FeedbackInputView", "Failed to get user token", result.value)
                value = Status.Error(result.value)
            }

            is Either.Right -> {
                // Success holds the makeBearerToken result, not the bare userToken value.
                value = Status.Success(DataSourceUtils.makeBearerToken(result.value.userToken))
            }
        }
    }
}
