package com.oblera.nmp.realestate_client.model.finance

import kotlinx.serialization.Serializable

/** An ad's finance links, as the gateway sends it; the app reads none of its fields yet, so it holds none. */
@Serializable
class FinanceLinksDto
