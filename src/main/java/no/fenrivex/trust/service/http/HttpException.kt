/*
 * Carries an HTTP status code and optional message, both also formatted into the exception's
 * message.
 */
package no.fenrivex.trust.service.http

open class HttpException(val code : Int, val errorMessage : String?) : Exception("Http error: $code -> $errorMessage")
