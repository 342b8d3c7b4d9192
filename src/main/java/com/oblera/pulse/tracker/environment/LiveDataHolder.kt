package com.oblera.pulse.tracker.environment

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.oblera.pulse.tracker.advertising.vendoridentifiers.AdvertisingIdentifiers
import com.oblera.pulse.tracker.internal.utils.ObjectUtils

/**
 * Central storage for client data, held in [LiveData] objects.
 */
internal class LiveDataHolder {
    /**
     * Process-wide holders shared by every user of this class. Observers are notified only when a
     * value changes.
     */
    companion object {
        @JvmStatic
        val environmentIdLiveData: LiveData<String> = DeduplicatingLiveData()

        @JvmStatic
        val jweTokenLiveData: LiveData<String> = DeduplicatingLiveData()

        @JvmStatic
        val userIdLiveData: LiveData<String> = DeduplicatingLiveData()

        @JvmStatic
        val doTrackingLiveData: LiveData<Boolean> = DeduplicatingLiveData()

        @JvmStatic
        val advertisingIdentifiersLiveData: LiveData<AdvertisingIdentifiers> = DeduplicatingLiveData()
    }

    /**
     * @see MutableLiveData
     */
    class DeduplicatingLiveData<T> : MutableLiveData<T>() {

        /**
         * Last value set, or [NOT_SET] before the first one.
         */
        private var value: Any? = DeduplicatingLiveData.NOT_SET

        /**
         * Sets the value unless it equals the last one set.
         */
        @MainThread
        override fun setValue(value: T?) {
            // The first set always dispatches, even for null, because NOT_SET equals no caller
            // value.
            if (ObjectUtils.equals(this.value, value)) {
                return
            }
            // Stored before dispatch, so an observer that sets the same value again during
            // dispatch is ignored.
            this.value = value
            super.setValue(value)
        }

        companion object {

            /**
             * Marker for a value that hasn't been set yet.
             */
            private val NOT_SET = Any()
        }
    }
}
