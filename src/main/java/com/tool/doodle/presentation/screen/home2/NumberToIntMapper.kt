/*
 * Maps a Number to Int via toInt; for example, 3.9 becomes 3 and -3.9 becomes -3.
 */
package com.tool.doodle.presentation.screen.home2

object NumberToIntMapper : (Number) -> Int {
    override fun invoke(p1: Number): Int {
        return p1.toInt()
    }
}
