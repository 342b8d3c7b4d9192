/*
 * Declares a store of key path strings that callers add, remove or clear. The current list is
 * exposed as mutable LiveData.
 */
package com.oblera.pulse.android.unicorn.domain.usecase

import androidx.lifecycle.MutableLiveData

internal interface PulseUnicornKeyPathProvider {

    fun addKeyPath(keyPath: String)

    fun removeKeyPath(keyPath: String)

    fun clearKeyPaths()

    val keyPathsLive: MutableLiveData<List<String>>
}
