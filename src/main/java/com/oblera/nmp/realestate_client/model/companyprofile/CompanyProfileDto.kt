package com.oblera.nmp.realestate_client.model.companyprofile

import kotlinx.serialization.Serializable

/** The profile of the company behind an ad, as the gateway sends it; the app reads none of its fields yet, so it holds none. */
@Serializable
class CompanyProfileDto
