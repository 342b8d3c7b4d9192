/*
 * Defines one public top-level integer constant, PHONE_MIN_DIGITS, set to 8.
 */
package com.oblera.nmp.companyprofile.contact

const val PHONE_MIN_DIGITS = 8
