/*
 * The rules of one tick (SnakeEngine.step), the tick delay, and the touch-to-direction mapping.
 */
package com.example.game

import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SnakeEngineTest {
    /**
     * The sixteen-cell start that every step below moves from by default. The apple test shows its
     * head is at (8, 8), heading right, since one move right lands on (9, 8).
     */
    private val start = SnakeEngine.initialSnake(16)

    /**
     * By default this is a plain move right on a 16-cell board with solid walls, no bonus and the
     * apple at (0, 0), away from the start. The fixed Random(7) makes every spawn the same on each
     * run.
     */
    private fun step(
        snake: List<GridPoint> = start,
        direction: Direction = Direction.RIGHT,
        food: GridPoint = GridPoint(0, 0),
        bonusFood: BonusFood? = null,
        applesEaten: Int = 0,
        wallMode: WallMode = WallMode.SOLID,
        gridSize: Int = 16,
    ) = SnakeEngine.step(snake, direction, food, bonusFood, applesEaten, wallMode, gridSize, Random(7))

    @Test
    fun anAppleScoresGrowsAndRespawnsOffTheSnake() {
        val outcome = step(food = GridPoint(9, 8))
        assertTrue(outcome.ateApple)
        assertEquals(SnakeEngine.APPLE_POINTS, outcome.scoreDelta)
        // Eating keeps the whole old body and puts the new head in front, so the snake is one cell
        // longer.
        assertEquals(listOf(GridPoint(9, 8)) + start, outcome.snake)
        assertEquals(1, outcome.applesEaten)
        assertFalse(outcome.food in outcome.snake)
        assertNull(outcome.bonusFood)
    }

    @Test
    fun everyFifthAppleBringsABonusThatDecaysAway() {
        // With four apples already eaten, this apple is the fifth, so the bonus appears with its
        // full lifetime.
        val fifth = step(food = GridPoint(9, 8), applesEaten = 4)
        val bonus = fifth.bonusFood!!
        assertEquals(BonusFood.BONUS_LIFETIME_TICKS, bonus.ticksRemaining)
        assertFalse(bonus.position in fifth.snake || bonus.position == fifth.food)

        // Each tick without eating takes one from the lifetime. At 1 the bonus goes instead of
        // staying at 0.
        assertEquals(1, step(bonusFood = bonus.copy(ticksRemaining = 2)).bonusFood?.ticksRemaining)
        assertNull(step(bonusFood = bonus.copy(ticksRemaining = 1)).bonusFood)
    }

    @Test
    fun eatingTheBonusScoresThirtyAndGrows() {
        // The bonus sits one cell ahead. Eating it grows the snake but leaves the apple count at
        // 0.
        val outcome = step(bonusFood = BonusFood(GridPoint(9, 8), ticksRemaining = 5))
        assertTrue(outcome.ateBonus)
        assertEquals(SnakeEngine.BONUS_POINTS, outcome.scoreDelta)
        assertEquals(4, outcome.snake.size)
        assertEquals(0, outcome.applesEaten)
        assertNull(outcome.bonusFood)
    }

    @Test
    fun aSolidWallEndsTheGameAndWrapPassesEveryEdge() {
        val atRightEdge = listOf(GridPoint(15, 8))
        // A one-cell snake at x = 15 on a 16-cell board, moving right.
        val crash = step(snake = atRightEdge)
        assertTrue(crash.isGameOver)
        // A crash leaves the snake where it was rather than moving it into the wall.
        assertEquals(atRightEdge, crash.snake)

        // For each heading, the cell before the move and the head expected after it on the
        // opposite edge. One-cell snakes keep the body out of the way.
        val wraps = mapOf(
            Direction.RIGHT to (GridPoint(15, 4) to GridPoint(0, 4)),
            Direction.LEFT to (GridPoint(0, 4) to GridPoint(15, 4)),
            Direction.UP to (GridPoint(4, 0) to GridPoint(4, 15)),
            Direction.DOWN to (GridPoint(4, 15) to GridPoint(4, 0)),
        )
        for ((direction, move) in wraps) {
            val outcome = step(snake = listOf(move.first), direction = direction, wallMode = WallMode.WRAP)
            assertFalse(outcome.isGameOver)
            assertEquals(move.second, outcome.snake.first())
        }
    }

    @Test
    fun theBodyEndsTheGameButTheTailCellBeingVacatedIsFree() {
        // Moving down from head (5, 5) enters (5, 6). That is the fourth cell, not the tail (4,
        // 6), so it collides.
        val coiled = listOf(GridPoint(5, 5), GridPoint(6, 5), GridPoint(6, 6), GridPoint(5, 6), GridPoint(4, 6))
        assertTrue(step(snake = coiled, direction = Direction.DOWN).isGameOver)

        // Without (4, 6), the cell (5, 6) is the tail, and it leaves in this same tick.
        val square = coiled.dropLast(1)
        val intoTail = step(snake = square, direction = Direction.DOWN)
        assertFalse(intoTail.isGameOver)
        assertEquals(GridPoint(5, 6), intoTail.snake.first())
        // Growing keeps the tail where it is, so the same move then collides.
        assertTrue(step(snake = square, direction = Direction.DOWN, food = GridPoint(5, 6)).isGameOver)
    }

    @Test
    fun fillingTheBoardIsVictory() {
        // A 2×2 board with three cells taken and the apple on the only free cell. Eating it fills
        // all four.
        val outcome = step(
            snake = listOf(GridPoint(0, 1), GridPoint(1, 1), GridPoint(1, 0)),
            direction = Direction.UP,
            food = GridPoint(0, 0),
            gridSize = 2,
        )
        assertTrue(outcome.isVictory)
        assertFalse(outcome.isGameOver)
        assertEquals(4, outcome.snake.size)
    }

    @Test
    fun tickDelayFallsWithSpeedAndApplesDownToItsFloor() {
        // Exact values pin the formula, so any change to it shows here.
        assertEquals(157L, SnakeEngine.computeTickDelayMs(speedLevel = 5, applesEaten = 10))
        assertEquals(138L, SnakeEngine.computeTickDelayMs(speedLevel = 5, applesEaten = 30))
        assertEquals(48L, SnakeEngine.computeTickDelayMs(speedLevel = 10, applesEaten = 20))
        // Speed levels below 1 give the same delay as level 1.
        assertEquals(SnakeEngine.computeTickDelayMs(1, 0), SnakeEngine.computeTickDelayMs(0, 0))
    }

    @Test
    fun touchPicksTheLargerAxisAndFallsBackToTheOther() {
        // Here |dx| 5 beats |dy| 2, so the move is horizontal, and heading UP allows RIGHT.
        assertEquals(Direction.RIGHT, SnakeEngine.resolveDirectionFromTouch(5f, -2f, Direction.UP))
        assertEquals(Direction.UP, SnakeEngine.resolveDirectionFromTouch(-1f, -6f, Direction.RIGHT))
        // With equal sizes of 3 each, the horizontal axis wins.
        assertEquals(Direction.LEFT, SnakeEngine.resolveDirectionFromTouch(-3f, 3f, Direction.DOWN))
        // The larger axis repeats the heading, or reverses it: the other axis is taken.
        assertEquals(Direction.UP, SnakeEngine.resolveDirectionFromTouch(5f, -2f, Direction.RIGHT))
        // LEFT would reverse RIGHT, so the vertical dy of 1 gives DOWN.
        assertEquals(Direction.DOWN, SnakeEngine.resolveDirectionFromTouch(-5f, 1f, Direction.RIGHT))
    }
}
