package com.oblera.nmp.companyprofile

import com.oblera.nmp.companyprofile.model.AdLinksModel
import com.oblera.nmp.companyprofile.model.BasicProfileModel
import com.oblera.nmp.companyprofile.model.BrandProfileModel
import com.oblera.nmp.companyprofile.model.ContentModel
import com.oblera.nmp.companyprofile.model.ExtendedProfileModel

/** The company profile blocks of one ad; a block the company doesn't have is null. */
data class CompanyProfileModels(
    val brandProfileModel: BrandProfileModel? = null,
    val contentModel: ContentModel? = null,
    val extendedProfileModel: ExtendedProfileModel? = null,
    val basicProfileModel: BasicProfileModel? = null,
    val adLinksModel: AdLinksModel? = null,
)
