package com.oblera.nmp.foundation.adinput.product.model

import java.io.Serializable

/** The publish choices (packages and products) offered for an ad. */
class AdInputChoicesResult : Serializable
