/*
 * What one SnakeEngine.step returns: the board after the tick, what was eaten and scored, and
 * whether the game ended in a crash or a full board.
 */
package com.example.game

data class StepOutcome(
    val snake: List<GridPoint>,
    val direction: Direction,
    val food: GridPoint,
    val bonusFood: BonusFood?,
    val scoreDelta: Int,
    val ateApple: Boolean,
    val ateBonus: Boolean,
    val applesEaten: Int,
    val isGameOver: Boolean,
    val isVictory: Boolean,
)
