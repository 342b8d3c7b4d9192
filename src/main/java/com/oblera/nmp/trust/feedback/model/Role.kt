/*
 * Gives a review's role as one of two values, BUYER or SELLER.
 */
package com.oblera.nmp.trust.feedback.model

enum class Role {
    BUYER,
    SELLER
}
