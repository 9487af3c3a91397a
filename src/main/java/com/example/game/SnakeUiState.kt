/*
 * Holds an immutable snapshot of a snake game's board, snake, food, scores, settings and status.
 */
package com.example.game

/**
 * Defaults tie gridSize and the starting snake to the MEDIUM board, so changing boardSize alone
 * through copy leaves them unchanged.
 */
data class SnakeUiState(
    val boardSize: SnakeBoardSize = SnakeBoardSize.MEDIUM,
    val gridSize: Int = SnakeBoardSize.MEDIUM.gridSize,
    val snake: List<GridPoint> = SnakeEngine.initialSnake(SnakeBoardSize.MEDIUM.gridSize),
    val direction: Direction = Direction.RIGHT,
    val food: GridPoint = GridPoint(11, 8),
    val bonusFood: BonusFood? = null,
    val score: Int = 0,
    val bestScore: Int = 0,
    val applesEaten: Int = 0,
    val isNewBest: Boolean = false,
    val speedLevel: Int = SnakeEngine.DEFAULT_SPEED_LEVEL,
    val wallMode: WallMode = WallMode.SOLID,
    val status: SnakeGameStatus = SnakeGameStatus.READY,
    val soundEnabled: Boolean = true,
    val darkThemeOverride: Boolean? = null
)
