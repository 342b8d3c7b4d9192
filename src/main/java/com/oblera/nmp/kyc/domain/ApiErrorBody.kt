/*
 * Groups an API error's status code, error code, message and cancel URL.
 */
package com.oblera.nmp.kyc.domain

data class ApiErrorBody(
    val statusCode: String,
    val errorCode: KycApiErrorCode,
    val message: String,
    val cancelUrl: String
)
