/*
 * Wraps an ApiError as an HttpException, using -1 as the code when status is null.
 */
package no.fenrivex.trust.service.http

class ApiException(val apiError: ApiError) : HttpException(apiError.status ?: -1, apiError.message)
