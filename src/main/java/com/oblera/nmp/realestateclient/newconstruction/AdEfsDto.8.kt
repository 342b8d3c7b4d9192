package com.oblera.nmp.realestateclient.newconstruction

import kotlinx.serialization.Serializable

/**
 * Its serializer and companion are generated from the @Serializable annotation.
 */
@Serializable
class AdEfsDto : NybyggAdDto
