package com.oblera.nmp.kyc

/**
 * Helper for building Tink Link URLs
 */
internal object BankConfigurationHelper {

    /**
     * Creates a Tink Link URL from the given parameters.
     * @param clientId the Tink client identifier.
     * @param market the user's market, for example Sweden (SE) or Norway (NO).
     * @param locale the user's locale preference, for example en_US or nb_NO.
     * @param externalReference reference passed on to Tink as external_reference
     * @return A fully formatted Tink Link URL.
     */
    fun constructBankLink(
        clientId: String,
        market: String,
        locale: String,
        externalReference: String,
    ): String {
        // Parameters are inserted verbatim, with externalReference last and fixed flags for mobile
        // auto-redirect and native navigation.
        return "https://link.tink.com/1.0/account-check/create-report?client_id=$clientId" +
            "&market=$market" +
            "&locale=$locale" +
            "&redirect_uri=${TinkConfiguration.REDIRECT_URI}" +
            "&app_uri=${TinkConfiguration.APP_URI}" +
            "&auto_redirect_mobile=true" +
            "&is_native_navigation=true" +
            "&external_reference=$externalReference"
    }
}
