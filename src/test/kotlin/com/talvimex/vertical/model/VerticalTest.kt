package com.talvimex.vertical.model

import com.oblera.nmp.marketmodels.MarketType
import no.fenrivex.android.domain.AdInType
import no.fenrivex.nam2data.BoatAdType
import org.junit.Assert.assertEquals
import org.junit.Test

/** The vertical of an ad type, a market or an ad-input type, as the router and the ad pages pick it. */
class VerticalTest {
    @Test
    fun eachKindOfTypeGivesItsVertical() {
        assertEquals(Vertical.REALESTATE, Vertical.fromAdType("realestate-development-project"))
        assertEquals(Vertical.UNSUPPORTED, Vertical.fromAdType("Realestate-home"))
        assertEquals(Vertical.MOBILITY, Vertical.fromAdType(BoatAdType.BOAT_SALE))
        assertEquals(Vertical.RECOMMERCE, Vertical.fromMarketId(MarketType.findType("BAP")))
        assertEquals(Vertical.UNSUPPORTED, Vertical.fromMarketId(MarketType.findType("nothing")))
        assertEquals(Vertical.RECOMMERCE, Vertical.fromAdInType(AdInType.BOAT_MOTOR))
        assertEquals(Vertical.JOBS, Vertical.parse("jobs"))
    }
}
