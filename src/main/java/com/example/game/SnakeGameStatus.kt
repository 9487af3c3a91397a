/*
 * Lists the lifecycle states a snake game can be in.
 */
package com.example.game

enum class SnakeGameStatus {
    READY,
    RUNNING,
    PAUSED,
    GAME_OVER,
    VICTORY,
}
