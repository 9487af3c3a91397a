/*
 * Stateless snake rules: a centred starting snake, random free-cell spawning, tick delay from
 * speed and apples eaten, touch-to-direction mapping, and a one-tick step returning a StepOutcome.
 * Callers own the state and feed each outcome's snake, food, bonusFood and applesEaten into the
 * next step call, with the snake ordered head first. All randomness flows through spawnFood, so a
 * seeded Random makes spawns reproducible.
 */
package com.example.game

import kotlin.math.abs
import kotlin.random.Random

object SnakeEngine {
    const val GRID_SIZE = 16
    const val APPLE_POINTS = 10
    const val BONUS_POINTS = 30
    const val BONUS_EVERY_N_APPLES = 5
    const val DEFAULT_SPEED_LEVEL = 5
    const val MIN_SPEED_LEVEL = 1
    const val MAX_SPEED_LEVEL = 10

    /**
     * Builds a three-cell horizontal snake with the head at the centre and the body trailing left;
     * gridSize 16 gives (8,8), (7,8), (6,8). Columns stay non-negative only when gridSize is at
     * least 4.
     */
    fun initialSnake(gridSize: Int = GRID_SIZE): List<GridPoint> {
        val row = gridSize / 2
        val startColumn = gridSize / 2
        return listOf(
            GridPoint(startColumn, row),
            GridPoint(startColumn - 1, row),
            GridPoint(startColumn - 2, row),
        )
    }

    fun spawnFood(
        occupied: Set<GridPoint>,
        gridSize: Int = GRID_SIZE,
        random: Random = Random.Default,
    ): GridPoint? {
        // Scans every cell row by row and keeps those not in occupied, then picks one uniformly.
        val free =
            buildList(gridSize * gridSize - occupied.size) {
                for (y in 0 until gridSize) {
                    for (x in 0 until gridSize) {
                        val candidate = GridPoint(x, y)
                        if (candidate !in occupied) add(candidate)
                    }
                }
            }
        // A full board yields null, which step treats as victory.
        if (free.isEmpty()) return null
        return free[random.nextInt(free.size)]
    }

    /**
     * Higher [speedLevel] is faster. [applesEaten] adds a small escalation as the snake grows.
     */
    fun computeTickDelayMs(
        speedLevel: Int,
        applesEaten: Int,
    ): Long {
        // Level 5 with 10 apples: base 282 - 110 = 172, floor 138, escalation 15, result 157 ms;
        // at 30 apples 172 - 45 = 127 is raised to the floor of 138.
        val clampedLevel = speedLevel.coerceIn(MIN_SPEED_LEVEL, MAX_SPEED_LEVEL)
        val base = 282L - clampedLevel * 22L
        // At level 10, base - 34 is 28, so the 48 ms minimum applies instead.
        val floor = (base - 34L).coerceAtLeast(48L)
        val escalation = (applesEaten * 1.5).toLong()
        return (base - escalation).coerceAtLeast(floor)
    }

    /**
     * Prefers the axis with the larger offset, ties going horizontal, and zero offsets counting as
     * RIGHT or DOWN. If that equals the current direction or isOpposite holds, the other axis is
     * returned unchecked; dx 5, dy -2 while moving RIGHT gives UP.
     */
    fun resolveDirectionFromTouch(
        dxFromHead: Float,
        dyFromHead: Float,
        currentDirection: Direction,
    ): Direction {
        val horizontal =
            if (dxFromHead >= 0f) Direction.RIGHT else Direction.LEFT
        val vertical =
            if (dyFromHead >= 0f) Direction.DOWN else Direction.UP
        val primary =
            if (abs(dxFromHead) >= abs(dyFromHead)) horizontal else vertical
        val secondary = if (primary == horizontal) vertical else horizontal
        return when {
            primary != currentDirection && !primary.isOpposite(currentDirection) -> primary
            else -> secondary
        }
    }

    fun step(
        snake: List<GridPoint>,
        direction: Direction,
        food: GridPoint,
        bonusFood: BonusFood?,
        applesEaten: Int,
        wallMode: WallMode,
        gridSize: Int = GRID_SIZE,
        random: Random = Random.Default,
    ): StepOutcome {
        // first() throws on an empty list, so snake must hold at least one cell.
        val head = snake.first()
        val rawX = head.x + direction.dx
        val rawY = head.y + direction.dy
        val nextHead =
            when (wallMode) {
                // Leaving the grid ends the game at once, echoing the inputs with zero score.
                WallMode.SOLID ->
                    if (rawX !in 0 until gridSize || rawY !in 0 until gridSize) {
                        return StepOutcome(
                            snake = snake,
                            direction = direction,
                            food = food,
                            bonusFood = bonusFood,
                            scoreDelta = 0,
                            ateApple = false,
                            ateBonus = false,
                            applesEaten = applesEaten,
                            isGameOver = true,
                            isVictory = false,
                        )
                    } else {
                        GridPoint(rawX, rawY)
                    }
                // Double modulo keeps negatives in range: rawX -1 with gridSize 16 gives (-1 + 16)
                // % 16 = 15, and rawX 16 gives 0.
                WallMode.WRAP ->
                    GridPoint(
                        x = ((rawX % gridSize) + gridSize) % gridSize,
                        y = ((rawY % gridSize) + gridSize) % gridSize,
                    )
            }

        val ateApple = nextHead == food
        val ateBonus = bonusFood != null && nextHead == bonusFood.position
        val grows = ateApple || ateBonus
        // Without growth the tail cell is vacated this tick, so moving into it is allowed; when
        // growing, the tail stays and counts as a collision.
        val bodyToCheck = if (grows) snake else snake.dropLast(1)
        if (nextHead in bodyToCheck) {
            return StepOutcome(
                snake = snake,
                direction = direction,
                food = food,
                bonusFood = bonusFood,
                scoreDelta = 0,
                ateApple = false,
                ateBonus = false,
                applesEaten = applesEaten,
                isGameOver = true,
                isVictory = false,
            )
        }

        // Growing keeps the whole old body behind the new head, so length rises by one.
        val newSnake =
            buildList(snake.size + if (grows) 1 else 0) {
                add(nextHead)
                if (grows) {
                    addAll(snake)
                } else {
                    addAll(snake.dropLast(1))
                }
            }

        val newApplesEaten = applesEaten + if (ateApple) 1 else 0
        val scoreDelta = (if (ateApple) APPLE_POINTS else 0) + (if (ateBonus) BONUS_POINTS else 0)

        // An eaten bonus vanishes; otherwise it loses one tick per step and is dropped when
        // ticksRemaining 1 would reach 0.
        var newBonus: BonusFood? =
            when {
                ateBonus -> null
                bonusFood == null -> null
                else -> {
                    val ticksLeft = bonusFood.ticksRemaining - 1
                    if (ticksLeft <= 0) {
                        null
                    } else {
                        bonusFood.copy(ticksRemaining = ticksLeft)
                    }
                }
            }

        var newFood = food
        var victory = false
        if (ateApple) {
            // The new apple avoids the grown snake and any surviving bonus; no free cell means
            // victory, leaving food on the just-eaten cell.
            val occupied =
                buildSet {
                    addAll(newSnake)
                    newBonus?.let { add(it.position) }
                }
            val spawned = spawnFood(occupied, gridSize, random)
            if (spawned == null) {
                victory = true
            } else {
                newFood = spawned
            }
        }

        // A bonus appears only on an apple step that makes the count a multiple of 5, such as 4 to
        // 5, when none is active after decay; with no free cell none is placed.
        if (!victory && ateApple && newBonus == null && newApplesEaten % BONUS_EVERY_N_APPLES == 0) {
            val occupied =
                buildSet {
                    addAll(newSnake)
                    add(newFood)
                }
            val bonusPosition = spawnFood(occupied, gridSize, random)
            if (bonusPosition != null) {
                newBonus =
                    BonusFood(
                        position = bonusPosition,
                        ticksRemaining = BonusFood.BONUS_LIFETIME_TICKS,
                    )
            }
        }

        return StepOutcome(
            snake = newSnake,
            direction = direction,
            food = newFood,
            bonusFood = newBonus,
            scoreDelta = scoreDelta,
            ateApple = ateApple,
            ateBonus = ateBonus,
            applesEaten = newApplesEaten,
            isGameOver = false,
            isVictory = victory,
        )
    }
}
