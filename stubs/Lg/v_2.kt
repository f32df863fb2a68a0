// Stand-in for an R8-renamed Kotlin stdlib class (no jar has the name): f0 is the blank-string check.
package Lg

object v_2 {
    @JvmStatic
    fun f0(s: CharSequence): Boolean = s.isBlank()
}
