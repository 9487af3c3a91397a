/*
 * Runs the Snake game in a single Compose activity. The view model, built by a factory around a
 * preferences repository, holds the game state, which the UI collects with lifecycle awareness and
 * renders through SnakeScreen, sending each user action back to a view model method. Sound events
 * from the view model are played and paired with a haptic pulse. The game is paused whenever the
 * activity pauses.
 */
package com.example

import android.media.AudioManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.data.UserPreferencesRepository
import com.example.game.SnakeSoundEvent
import com.example.game.SnakeSoundPlayer
import com.example.game.SnakeViewModel
import com.example.game.SnakeViewModelFactory
import com.example.ui.SnakeScreen
import com.example.ui.theme.SnakeManiaTheme

class MainActivity : ComponentActivity() {
    private lateinit var soundPlayer: SnakeSoundPlayer

    /**
     * The factory runs lazily on first access, which happens inside onCreate, when
     * applicationContext is already available.
     */
    private val viewModel: SnakeViewModel by viewModels {
        SnakeViewModelFactory(UserPreferencesRepository(applicationContext))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC)
        // Must be assigned before setContent, because the sound collector below calls it.
        soundPlayer = SnakeSoundPlayer(applicationContext)
        setContent {
            val gameState by viewModel.uiState.collectAsStateWithLifecycle()
            val systemDarkTheme = isSystemInDarkTheme()
            // A null override follows the system; an override of false gives a light theme even
            // when the system is dark.
            val isDarkTheme = gameState.darkThemeOverride ?: systemDarkTheme
            val haptic = LocalHapticFeedback.current
            LaunchedEffect(isDarkTheme) {
                syncDarkTheme(this@MainActivity, isDarkTheme)
            }
            // Keyed on Unit, so a single collector runs for as long as this composition lives.
            LaunchedEffect(Unit) {
                viewModel.soundEvents.collect { event ->
                    soundPlayer.play(event)
                    // The when is exhaustive, so any new event value must be given a haptic type
                    // here.
                    val fx = when (event) {
                        SnakeSoundEvent.EAT_APPLE,
                        SnakeSoundEvent.TURN_TICK,
                        SnakeSoundEvent.SOUND_ON_CHIME -> HapticFeedbackType.TextHandleMove
                        SnakeSoundEvent.EAT_BONUS,
                        SnakeSoundEvent.NEW_BEST,
                        SnakeSoundEvent.CRASH_HIT -> HapticFeedbackType.LongPress
                    }
                    haptic.performHapticFeedback(fx)
                }
            }
            SnakeManiaTheme(darkTheme = isDarkTheme) {
                SnakeScreen(
                    state = gameState,
                    isDarkTheme = isDarkTheme,
                    onDirection = viewModel::requestDirection,
                    onTouchSteer = viewModel::steerByTouchOffset,
                    onPrimaryAction = viewModel::startOrResume,
                    onTogglePauseResume = viewModel::togglePauseResume,
                    onRestart = viewModel::restartGame,
                    onSetSpeedLevel = viewModel::setSpeedLevel,
                    onStepSpeed = viewModel::stepSpeed,
                    onSelectBoardSize = viewModel::selectBoardSize,
                    onSelectWallMode = viewModel::selectWallMode,
                    onToggleSound = viewModel::toggleSound,
                    onToggleTheme = { viewModel.toggleDarkTheme(isDarkTheme) },
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.pauseGame()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guards against reading the lateinit field if it was never assigned.
        if (::soundPlayer.isInitialized) {
            soundPlayer.release()
        }
    }
}
