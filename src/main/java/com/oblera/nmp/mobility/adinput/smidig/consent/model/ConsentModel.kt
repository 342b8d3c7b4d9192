package com.oblera.nmp.mobility.adinput.smidig.consent.model

/** The guided listing's consent page as SmidigService gives it; its screen (consent.ui) stays out of the build and reads it there. */
class ConsentModel
