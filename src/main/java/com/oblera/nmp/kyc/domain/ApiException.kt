/*
 * Throwable that carries an ApiErrorBody, so a catch site can read the error's fields.
 */
package com.oblera.nmp.kyc.domain

class ApiException(val errorBody: ApiErrorBody): Throwable()
