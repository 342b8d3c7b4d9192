/*
 * Lists announcement kinds, with Default as the fallback for unknown values.
 */
package com.oblera.nmp.kyc.domain

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

enum class AnnouncementType {

    TechnicalIssue,

    UserSsnRequired,

    @JsonEnumDefaultValue
    Default
}
