/*
 * Helpers for driving MainActivity under Robolectric: its real view model, and the main looper
 * advanced so the game loop's delays pass.
 */
package com.example

import android.os.Looper
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.example.game.SnakeViewModel
import java.time.Duration
import org.robolectric.Shadows.shadowOf

typealias ActivityRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/** The view model MainActivity built through its factory. */
fun ActivityRule.viewModel(): SnakeViewModel = ViewModelProvider(activity)[SnakeViewModel::class.java]

/** Lets the game loop run for [ms] milliseconds of the main looper's clock. */
fun ActivityRule.advance(ms: Long) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    waitForIdle()
}
