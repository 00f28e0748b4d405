/*
 * Casts the untyped argument to Int and returns its negation; for example, 5 gives -5.
 */
package com.tool.doodle.presentation.screen.home2

object IntNegate : Function1<Any?, Int> {

    override fun invoke(it: Any?): Int {

        return (it as Int).unaryMinus()

    }

}
