/*
 * Maps each company belonging and deploy stage to a base URL of the SDK configuration service.
 * getConfigurationUrl throws NullPointerException through !! for a missing pair, which the single
 * MARKETPLACES entry, covering all three stages, does not produce.
 */
package com.oblera.pulse.tracker.environment

object ConfigurationEndpoints {
    val MARKETPLACES_DEV = "https://sdkconfig.pulse-internal-dev.m10s.io/android/"
    val MARKETPLACES_PRE = "https://sdkconfig.pulse-internal-pre.m10s.io/android/"
    val MARKETPLACES_PRO = "https://sdkconfig.pulse.m10s.io/android/"
    val config: Map<CompanyBelonging, Map<DeployStage, String>> =
        mapOf(
            CompanyBelonging.MARKETPLACES to mapOf(
                DeployStage.DEV to MARKETPLACES_DEV,
                DeployStage.PRE to MARKETPLACES_PRE,
                DeployStage.PRO to MARKETPLACES_PRO
            )
        )

    fun getConfigurationUrl(companyBelonging: CompanyBelonging, deployStage: DeployStage) =
        config[companyBelonging]!![deployStage]!!
}
