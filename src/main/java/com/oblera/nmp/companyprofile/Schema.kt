package com.oblera.nmp.companyprofile

/** The body of a sold-ad lead mail (COMPANY-PROFILE-MAILER); nothing in the tree sends one yet, so it holds no fields. */
class Schema
