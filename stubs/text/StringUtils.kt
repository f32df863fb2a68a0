// Stand-in for the measurement SDK's string helper (its core is not in the first commit).
package text

object StringUtils {
    @JvmStatic
    fun concat(first: String, second: String?): String = first + second
}
