/*
 * Gives REST services a shared suspend wrapper that simply runs the supplied action.
 */
package com.oblera.pulse.android.unicorn.network.rest.service

abstract class RestService {

    suspend fun <Response> provide(
        action: suspend () -> Response,
    ): Response = action()
}
