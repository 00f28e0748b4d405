/*
 * Converts any Number to Int with toInt, so fractional values truncate toward zero.
 */
package com.tool.doodle.presentation.screen.home2

object NumberToIntConverter : (Number) -> Int {
    override fun invoke(p1: Number): Int {
        return p1.toInt()
    }
}
