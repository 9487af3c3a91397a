/*
 * Holds a timed bonus item's cell plus its remaining and maximum lifetime in ticks.
 */
package com.example.game

data class BonusFood(
    val position: GridPoint,
    val ticksRemaining: Int,
    val maxTicks: Int = BONUS_LIFETIME_TICKS,
) {
    companion object {
        const val BONUS_LIFETIME_TICKS = 38
    }
}
