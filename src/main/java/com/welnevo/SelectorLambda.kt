/*
 * Converts one value by the id fixed at construction: a pass-through String cast, two-digit
 * lowercase hex for an unsigned byte, a task name, an error event's state name, or wrapping in
 * single quotes.
 */
package com.welnevo

import kotlin.UByte
import kotlin.jvm.internal.Lambda

/**
 * Small conversion functions; the id given to the constructor picks the one [invoke] runs.
 */
class SelectorLambda(arity: Int, private val serviceClientClassId: Int) :
    Lambda<Any?>(arity), Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        return when (serviceClientClassId) {
            0 -> obj as String
            // For example, 10u gives "0a", and padStart keeps every byte two characters wide.
            1 -> (obj as UByte).toString(16).padStart(2, '0')
            2 -> (obj as GenericTestTask).taskName()
            3 -> (obj as ExecutionErrorEvent).state().name
            4 -> obj as String
            else -> "'" + obj + "'"
        }
    }

    companion object {
        @JvmField
        val identity = SelectorLambda(1, 0)
        @JvmField
        val hexByte = SelectorLambda(1, 1)
        @JvmField
        val taskName = SelectorLambda(1, 2)
        @JvmField
        val stateName = SelectorLambda(1, 3)
        @JvmField
        val stringValue = SelectorLambda(1, 4)
        @JvmField
        val quoted = SelectorLambda(1, 5)
    }
}
