// Stand-in types for the measurement SDK's test task and execution error event that SelectorLambda formats; the
// SDK's own classes are not in the first commit.
package com.welnevo

interface GenericTestTask {
    fun taskName(): String
}

interface ExecutionErrorEvent {
    fun state(): Enum<*>
}
