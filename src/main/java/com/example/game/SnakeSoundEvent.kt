/*
 * Enumerates the sound effects that SnakeSoundPlayer.play accepts.
 */
package com.example.game

enum class SnakeSoundEvent {
    EAT_APPLE,
    EAT_BONUS,
    TURN_TICK,
    CRASH_HIT,
    NEW_BEST,
    SOUND_ON_CHIME,
}
