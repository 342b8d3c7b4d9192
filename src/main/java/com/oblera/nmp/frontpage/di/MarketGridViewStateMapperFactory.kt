/*
 * Returns a new MarketGridViewStateMapper on each call; it takes no dependencies from the scope
 * and ignores parameters.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridViewStateMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MarketGridViewStateMapperFactory :
    Function2<Scope, ParametersHolder, Any> by
    { _, _ -> MarketGridViewStateMapper() }
