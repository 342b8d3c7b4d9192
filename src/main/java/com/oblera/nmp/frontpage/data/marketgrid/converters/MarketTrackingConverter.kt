/*
 * Maps nullable tracking DTOs to domain tracking models, with one method per nested piece.
 * trackingFromTrackingDto builds the top-level model by handing its object, target and vertical
 * fields to the other three methods, each of which turns null into null. The only value that
 * changes form is the object's position: its text is parsed to an Int, and text that cannot be
 * parsed is logged through the injected log wrapper rather than failing the conversion.
 */
package com.oblera.nmp.frontpage.data.marketgrid.converters

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.marketgrid.MarketTrackingDto
import com.oblera.nmp.frontpage.data.marketgrid.MarketTrackingObjectDto
import com.oblera.nmp.frontpage.data.marketgrid.MarketTrackingTargetDto
import com.oblera.nmp.frontpage.data.marketgrid.MarketTrackingVerticalDto
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketTracking
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketTrackingObject
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketTrackingTarget
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketTrackingVertical

@StabilityInferred(parameters = 0)
class MarketTrackingConverter(
    private val nmpLogWrapper: NmpLogWrapper
) {
    /**
     * A null DTO yields null, while a non-null DTO whose nested parts are null yields a
     * MarketTracking with those parts null.
     */
    fun trackingFromTrackingDto(trackingDto: MarketTrackingDto?) : MarketTracking? {
        return trackingDto?.let {
            MarketTracking(
                name = trackingDto.name,
                trackingObject = trackingObjectFromDto(trackingDto.trackingObject),
                trackingTarget = trackingTargetFromDto(trackingDto.trackingTarget),
                trackingVertical = trackingVerticalFromDto(trackingDto.trackingVertical)
            )
        }
    }

    fun trackingObjectFromDto(trackingObjectDto: MarketTrackingObjectDto?) : MarketTrackingObject? {
        return trackingObjectDto?.let {
            MarketTrackingObject(
                id = trackingObjectDto.id,
                elementType = trackingObjectDto.elementType,
                position = try {
                    // toInt accepts only an optional sign followed by decimal digits, so "3" gives
                    // 3, while "3.0", "" or a number outside the Int range throws
                    // NumberFormatException.
                    trackingObjectDto.position.toInt()
                } catch (nfe : NumberFormatException) {
                    val errorMsg = "trackingObjectFromDto::malformed position value: ${trackingObjectDto.position}"
                    // The error is logged as a new Exception that carries the bad value, and -1 is
                    // then used as the position so the object is still built.
                    nmpLogWrapper.e(TAG, Exception(errorMsg))
                    -1
                }
            )
        }
    }

    fun trackingTargetFromDto(trackingTargetDto: MarketTrackingTargetDto?) : MarketTrackingTarget? {
        return trackingTargetDto?.let {
            MarketTrackingTarget(
                id = trackingTargetDto.id,
                name = trackingTargetDto.name,
                provider = trackingTargetDto.provider,
                referralCommission = trackingTargetDto.referralCommission,
                type = trackingTargetDto.type,
                category = trackingTargetDto.category
            )
        }
    }

    fun trackingVerticalFromDto(trackingVerticalDto: MarketTrackingVerticalDto?) : MarketTrackingVertical? {
        return trackingVerticalDto?.let {
            MarketTrackingVertical(
                name = trackingVerticalDto.name,
                type = trackingVerticalDto.type
            )
        }
    }

    companion object {
        /**
         * Tag passed with every error this converter logs.
         */
        private const val TAG = "MarketTrackingConverter"
    }
}
