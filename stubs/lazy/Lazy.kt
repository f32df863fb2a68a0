// Stand-in for the measurement SDK's lazy holder (its core is not in the first commit): builds its value on
// first use.
package lazy

class Lazy(initializer: () -> Any?) {
    private val holder = kotlin.lazy(initializer)

    fun getValue(): Any? = holder.value
}
