package com.oblera.pulse.tracker

import com.oblera.pulse.tracker.internal.utils.ObleraUtils
import java.util.Date

object Helpers {

    /**
     * Formats the received pair of [organization] and environment Id [envId] to pulse standard format.
     *
     * [organization] Non empty string that defines the organization identifier.
     * [envId] Non empty string that defines the environment item identifier.
     *
     * @return [String] pulse standard format to be used as value of 'environmentId'.
     */
    @JvmStatic
    fun formatEnvironmentId(organization: String, envId: String): String = ObleraUtils.formatEnvironmentId(organization, envId)

    /**
     * Formats the received pair of User ID [userId] and [loginSystem] to pulse standard format.
     *
     * [loginSystem] Non empty string that defines which system the user id belongs to.
     * [userId] The user identifier.
     *
     * @return [String] pulse standard format to be used as value of 'userId'.
     */
    @JvmStatic
    fun formatUserId(loginSystem: String, userId: String): String = ObleraUtils.formatUserId(loginSystem, userId)

    /**
     * Formats the received [date] to pulse standard format.
     */
    @JvmStatic
    fun formatDate(date: Date): String = ObleraUtils.formatDate(date)
}
