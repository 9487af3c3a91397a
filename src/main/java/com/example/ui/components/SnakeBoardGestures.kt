/*
 * Turns pointer input on the snake board into game commands. Each gesture follows the first finger
 * down and reports a swipe direction whenever its accumulated drag crosses a threshold. If the
 * finger lifts without any swipe, the press point becomes a steer offset relative to the snake's
 * head. State and handlers are read through State holders at use time, so the gesture loop always
 * calls their current values.
 */
package com.example.ui.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange
import com.example.game.Direction
import com.example.game.SnakeGameStatus
import com.example.game.SnakeUiState
import kotlin.math.abs

internal suspend fun PointerInputScope.snakeBoardGestures(
    currentState: State<SnakeUiState>,
    tapFeedbackOffset: MutableState<Offset?>,
    tapFeedbackNonce: MutableState<Int>,
    currentTouchSteerHandler: State<(Float, Float) -> Unit>,
    currentSwipeHandler: State<(Direction) -> Unit>,
) {
    // Raw pixels, not density-scaled: the drag must reach 28px on either axis.
    val swipeThresholdPx = 28f

    awaitEachGesture {
        // Passing false lets a gesture start even when something else already consumed the down
        // event.
        val firstDown = awaitFirstDown(requireUnconsumed = false)
        val initialPosition = firstDown.position
        var swipeAccumX = 0f
        var swipeAccumY = 0f
        var didSwipe = false

        while (true) {
            val event = awaitPointerEvent()
            // Only the first pointer is followed; if its change is missing, the gesture ends with
            // no tap handling.
            val change = event.changes.firstOrNull { it.id == firstDown.id } ?: break
            if (change.pressed) {
                val delta = change.positionChange()
                if (delta != Offset.Zero) {
                    swipeAccumX += delta.x
                    swipeAccumY += delta.y
                    // Each time the accumulated drag passes the threshold, report a swipe along its dominant axis
                    if (abs(swipeAccumX) >= swipeThresholdPx || abs(swipeAccumY) >= swipeThresholdPx) {
                        didSwipe = true
                        // Ties fall to the vertical axis: an accumulated (30, -30) gives UP.
                        val swipeDirection = if (abs(swipeAccumX) > abs(swipeAccumY)) {
                            if (swipeAccumX > 0) Direction.RIGHT else Direction.LEFT
                        } else {
                            if (swipeAccumY > 0) Direction.DOWN else Direction.UP
                        }
                        currentSwipeHandler.value(swipeDirection)
                        // Resetting lets one long drag report several swipes, one per threshold's
                        // worth of travel.
                        swipeAccumX = 0f
                        swipeAccumY = 0f
                        change.consume()
                    }
                }
                continue
            }

            // A release without any swipe is a tap: steer by its offset from the centre of the snake's head
            if (!didSwipe &&
                (currentState.value.status == SnakeGameStatus.RUNNING || currentState.value.status == SnakeGameStatus.READY)
            ) {
                val snakeHead = currentState.value.snake.firstOrNull()
                if (snakeHead != null && size.width > 0 && size.height > 0) {
                    // Example: a 600px-wide board with gridSize 20 has 30px cells, so a head at x
                    // = 4 centres at 135px.
                    val cellWidth = size.width.toFloat() / currentState.value.gridSize
                    val cellHeight = size.height.toFloat() / currentState.value.gridSize
                    val headX = (snakeHead.x + 0.5f) * cellWidth
                    val headY = (snakeHead.y + 0.5f) * cellHeight
                    // The press position is used, not where the finger lifted; bumping the nonce
                    // makes a repeat tap at the same spot still register as a change.
                    tapFeedbackOffset.value = initialPosition
                    tapFeedbackNonce.value += 1
                    currentTouchSteerHandler.value(initialPosition.x - headX, initialPosition.y - headY)
                }
            }
            break
        }
    }
}
