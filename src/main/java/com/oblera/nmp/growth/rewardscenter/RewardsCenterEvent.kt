/*
 * Defines the rewards center's events, whose only case is a click on the reward status.
 */
package com.oblera.nmp.growth.rewardscenter

internal sealed class RewardsCenterEvent {
    data object OnRewardStatusClicked : RewardsCenterEvent()
}
