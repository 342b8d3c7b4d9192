package com.oblera.pulse.tracker.environment

/**
 * state holds the lowercase string form of each value.
 */
enum class NetworkState(var state: String) {
    /**
     * Network connectivity possible
     */
    AVAILABLE("available"),
    /**
     * Active network connectivity
     */
    CONNECTED("connected"),
    /**
     * Process currently bound to specified network
     */
    BOUND("bound");
}
