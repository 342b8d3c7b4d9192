package com.oblera.nmp.mobility.itempage

/**
 * State of a loaded value: success with data, loading, or error with a message.
 */
sealed class Resource<out T>(val data: T? = null, val message: String? = null) {

    class Success<out T>(data: T) : Resource<T>(data = data)

    /**
     * Loading and Error always carry null data. Only Error sets message.
     */
    class Loading<out T> : Resource<T>(null, null)

    class Error<out T>(errorMessage: String) : Resource<T>(null, errorMessage)
}
