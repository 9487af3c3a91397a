/*
 * Helpers for driving the game under Robolectric: MainActivity's real view model, the main looper
 * advanced so the game loop's delays pass, waiting on the DataStore, and steering toward the apple
 * so that a test can eat one wherever it spawned.
 */
package com.example

import android.os.Looper
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.example.game.Direction
import com.example.game.GridPoint
import com.example.game.SnakeEngine
import com.example.game.SnakeUiState
import com.example.game.SnakeViewModel
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

typealias ActivityRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/** The view model MainActivity built through its factory. */
fun ActivityRule.viewModel(): SnakeViewModel = ViewModelProvider(activity)[SnakeViewModel::class.java]

/** Runs the game loop to its next move, so that each call is one tick whatever time inputs took. */
fun ActivityRule.tick() {
    runOneTick { viewModel().uiState.value }
    waitForIdle()
}

fun idleMainLooper(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Runs the main looper in 10 ms steps until the game loop writes a new state. */
fun runOneTick(state: () -> SnakeUiState) {
    val before = state()
    repeat(500) {
        idleMainLooper(10)
        if (state() !== before) return
    }
    fail("the game loop did not move")
}

/** The time one tick of the game loop waits in [state]. */
fun tickOf(state: SnakeUiState) = SnakeEngine.computeTickDelayMs(state.speedLevel, state.applesEaten)

/**
 * Runs the main looper until [condition] holds: the DataStore works on its own threads, and runs
 * an edit's transform in its caller's context, here the main thread.
 */
fun waitUntil(condition: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("the condition never held")
}

/**
 * Runs a DataStore write from the main thread, as the app does, and waits for it. The store
 * writes one edit at a time, so every edit begun earlier has finished too: a test ends with none
 * left waiting on a main looper that Robolectric is about to reset.
 */
fun storeFromMain(write: suspend () -> Unit) {
    var done = false
    MainScope().launch {
        write()
        done = true
    }
    waitUntil { done }
}

/** Waits until the value that [flow] holds meets [predicate]. */
fun <T> awaitFirst(flow: Flow<T>, predicate: (T) -> Boolean) = waitUntil { predicate(runBlocking { flow.first() }) }

/**
 * A heading toward the apple that neither reverses nor runs into a wall or the body: the column
 * first, then the row, else any safe one.
 */
fun turnTowardFood(state: SnakeUiState): Direction {
    val head = state.snake.first()
    val food = state.food
    val preferred = listOfNotNull(
        if (food.x > head.x) Direction.RIGHT else if (food.x < head.x) Direction.LEFT else null,
        if (food.y > head.y) Direction.DOWN else if (food.y < head.y) Direction.UP else null,
    ) + Direction.entries
    return preferred.first { direction ->
        val next = GridPoint(head.x + direction.dx, head.y + direction.dy)
        !direction.isOpposite(state.direction) &&
            next.x in 0 until state.gridSize && next.y in 0 until state.gridSize &&
            next !in state.snake.dropLast(1)
    }
}

/** Steers a running game toward the apple through [turn], a tick at a time, until [done]. */
fun playUntil(
    state: () -> SnakeUiState,
    turn: (Direction) -> Unit,
    tick: () -> Unit,
    done: (SnakeUiState) -> Boolean,
) {
    repeat(1_000) {
        val current = state()
        if (done(current)) return
        val direction = turnTowardFood(current)
        if (direction != current.direction) turn(direction)
        tick()
    }
    fail("the game never reached the expected state: ${state()}")
}
