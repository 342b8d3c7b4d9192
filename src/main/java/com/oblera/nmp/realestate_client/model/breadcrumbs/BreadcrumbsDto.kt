package com.oblera.nmp.realestate_client.model.breadcrumbs

import kotlinx.serialization.Serializable

/** An ad's breadcrumbs, as the gateway sends it; the app reads none of its fields yet, so it holds none. */
@Serializable
class BreadcrumbsDto
