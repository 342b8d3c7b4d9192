/*
 * Wraps a parsed ApiErrorBody so it can be thrown and caught.
 */
package com.oblera.nmp.kyc.domain.model

class ApiException(val errorBody: ApiErrorBody) : Throwable()
