/*
 * Casts the untyped argument to Int and returns its negation; for example, -3 gives 3.
 */
package com.tool.doodle.presentation.screen.home2

object IntNegateAlt : Function1<Any?, Int> {

    override fun invoke(it: Any?): Int {
        return (it as Int).unaryMinus()
    }
}
