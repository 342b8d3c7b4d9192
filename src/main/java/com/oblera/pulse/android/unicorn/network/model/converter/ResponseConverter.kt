/*
 * Base for turning one response type into one result type.
 */
package com.oblera.pulse.android.unicorn.network.model.converter

abstract class ResponseConverter<Response, Result> {
    abstract fun convert(response: Response): Result
}
