/*
 * Wraps the rewards screen preview in a classic Android view so it can be placed in XML layouts.
 * Content always shows a success state built from the mock rewards center response, and
 * JvmOverloads generates the one-, two- and three-argument constructors that view inflation uses.
 */
package com.oblera.nmp.growth.rewardscenter

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import com.oblera.nmp.growth.mock.mockRewardsCenterResponse
import no.fenrivex.ui.components.compose.result.State

class RewardsCenterScreenPreview
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
    ) : AbstractComposeView(context, attrs, defStyle) {
        @Composable
        override fun Content() {
            RewardsScreenPreview(
                rewardCenterData =
                    State.Success(
                        RewardsCenterData(
                            rewardsCenterResponse = mockRewardsCenterResponse(),
                        ),
                    ),
            )
        }
    }
