/*
 * Holds a string key constant in the JVM class CommercialAdResultKt.
 */
@file:JvmName("CommercialAdResultKt")

package com.oblera.nmp.mobility.commercialads.domain

const val COMMERCIAL_AD_KEY = "commercial_ad_stable_id"
