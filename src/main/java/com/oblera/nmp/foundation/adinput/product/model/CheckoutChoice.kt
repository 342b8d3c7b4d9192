package com.oblera.nmp.foundation.adinput.product.model

import java.io.Serializable

/** The publish choice the user checks out with. */
class CheckoutChoice : Serializable
