/*
 * Names deployment stages by lowercase strings and parses such strings back.
 */
package com.oblera.pulse.tracker.environment

enum class DeployStage(val value: String) {
    PRO("pro"),
    PRE("pre"),
    DEV("dev");

    companion object {
        @JvmStatic
        fun fromDeployStageString(stage: String): DeployStage =
             values().firstOrNull {
                 it.value == stage
             } ?: DeployStage.PRO
    }
}
