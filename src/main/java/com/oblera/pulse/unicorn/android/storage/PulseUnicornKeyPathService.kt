/*
 * Keeps an ordered, duplicate-free list of key paths in memory and posts that list to keyPathsLive
 * after each change made through these methods.
 */
package com.oblera.pulse.unicorn.android.storage

import androidx.lifecycle.MutableLiveData
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornKeyPathProvider

internal class PulseUnicornKeyPathService : PulseUnicornKeyPathProvider {
    private val keyPaths = mutableListOf<String>()
    override val keyPathsLive: MutableLiveData<List<String>> = MutableLiveData(keyPaths)

    override fun addKeyPath(keyPath: String) {
        // Adding a path that is already present changes nothing and posts nothing.
        if (!keyPaths.contains(keyPath)) {
            keyPaths.add(keyPath)
            broadcastLiveData()
        }
    }

    override fun removeKeyPath(keyPath: String) {
        // Posts even when the path was not in the list.
        keyPaths.remove(keyPath)
        broadcastLiveData()
    }

    override fun clearKeyPaths() {
        keyPaths.clear()
        broadcastLiveData()
    }

    private fun broadcastLiveData() {
        keyPathsLive.postValue(keyPaths)
    }
}
