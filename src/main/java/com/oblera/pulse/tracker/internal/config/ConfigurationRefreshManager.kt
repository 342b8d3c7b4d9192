/*
 * Decides, on every EventClient notification, whether the stored configuration has expired and, if
 * so, asks ConfigurationManager to configure again. Expiry is measured from the stored refresh
 * timestamp plus the stored interval in minutes, defaulting to the provider interval.
 */
package com.oblera.pulse.tracker.internal.config

import com.oblera.pulse.tracker.internal.event.client.EventClient
import com.oblera.pulse.tracker.internal.repository.Configuration
import com.oblera.pulse.tracker.internal.repository.ConfigurationDao
import java.util.Date

internal class ConfigurationRefreshManager(
    private val configurationManager: ConfigurationManager,
    private val configurationDao: ConfigurationDao,
    eventClient: EventClient
) {

    /**
     * Registering in init means every constructed instance runs the expiry check on each event,
     * with no separate start call.
     */
    init {
        eventClient.addListener {
            fetchConfigurationAndDecideToRefreshIt()
        }
    }

    /**
     * Refreshes when nothing is stored, when the stored timestamp is null, or when the TTL has
     * passed; apply returns its non-null receiver, so each elvis branch runs only for the null
     * case, not after a check that chose not to refresh.
     */
    fun fetchConfigurationAndDecideToRefreshIt() {
        val configuration = retrieveFromDatabase()
        configuration?.apply {
            val configurationRefreshDate = getDate(configurationRefreshTimestamp)
            configurationRefreshDate?.apply {
                if (shouldRefreshConfiguration(
                        configurationRefreshDate,
                        configurationRefreshInterval
                            ?: ConfigurationProvider.defaultRefreshInterval
                    )
                ) {
                    refreshConfiguration()
                }
            } ?: refreshConfiguration()
        } ?: refreshConfiguration()
    }

    private fun refreshConfiguration() {
        configurationManager.configure()
    }

    private fun shouldRefreshConfiguration(
        configurationRefreshDate: Date,
        timeToLivePeriodInMinutes: Int
    ): Boolean {
        val actualTimestamp = Date()
        // Long arithmetic: 1440 minutes gives 86,400,000 ms.
        val minutesInMilliseconds = 60000L * timeToLivePeriodInMinutes
        // This moves the Date forward in place; getDate creates a new Date on each call, so only
        // this comparison sees the shifted time.
        configurationRefreshDate.time = configurationRefreshDate.time + minutesInMilliseconds
        // Strictly after: at exactly timestamp plus TTL the configuration is still treated as
        // fresh.
        return actualTimestamp.after(configurationRefreshDate)
    }

    private fun getDate(timestamp: Long?): Date? {
        return timestamp?.let { Date(it) }
    }

    private fun retrieveFromDatabase(): Configuration? {
        return configurationDao.get()
    }
}
