/*
 * Stand-in for the consent-management SDK's consent model, which no registry serves. Holds the
 * GDPR purpose grants per vendor, the only part the app reads.
 */
package com.sourcepoint.cmplibrary.model.exposed

/** One vendor's grants: purpose id to granted. */
class GDPRPurposeGrants(val purposeGrants: Map<String, Boolean> = emptyMap())

/** The GDPR consent: vendor id to its purpose grants. */
class GDPRConsent(val grants: Map<String, GDPRPurposeGrants> = emptyMap())

class SPGDPRConsent(val consent: GDPRConsent)

/** The user's consents; no GDPR section until the user has answered. */
class SPConsents(val gdpr: SPGDPRConsent? = null)
