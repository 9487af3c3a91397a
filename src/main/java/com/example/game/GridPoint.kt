/*
 * One cell of the board, by column x and row y counted from the top-left corner.
 */
package com.example.game

data class GridPoint(val x: Int, val y: Int)
