package com.oblera.nmp.mobility.itempage.dealer

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.mobility.itempage.Resource
import com.oblera.nmp.mobility.itempage.models.MobilityAdViewService
import com.oblera.nmp.mobility.itempage.organisation.CompanyBranding
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.androidutils.ActivityUtils

/**
 * The dealer branding page's state: the dealer's branding (v1/branding-page/{orgId}) as it loads,
 * and the page's calls out (the dealer's phone, its links).
 */
class DealerBrandingViewModel(
    private val mobilityAdViewService: MobilityAdViewService,
    val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {

    /** Kept here so the favourites' snackbars survive configuration changes. */
    val snackbarHostState = FinnSnackbarHostState()

    private val _companyBranding = MutableStateFlow<Resource<CompanyBranding>>(Resource.Loading())
    val companyBranding: StateFlow<Resource<CompanyBranding>> = _companyBranding.asStateFlow()

    /** Loads the branding of the organisation; a failed call or an empty answer gives Error with its cause. */
    fun getDealersBrandingInfo(orgId: Long) {
        _companyBranding.value = Resource.Loading()
        viewModelScope.launch {
            _companyBranding.value = try {
                val response = mobilityAdViewService.getBrandingProfileByOrgId(orgId)
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    Resource.Success(body)
                } else {
                    Resource.Error("HTTP ${response.code()}")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Resource.Error(e.message ?: e.toString())
            }
        }
    }

    fun openExternalUri(context: Context, uri: String) {
        ActivityUtils.openBrowser(context, uri)
    }

    fun callDealer(context: Context, phoneNumber: String) {
        ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
    }
}
