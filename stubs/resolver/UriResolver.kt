// Stand-in for the measurement SDK's URI resolver (its core is not in the first commit): maps a content URI of
// the SDK's authority to the table it names, or null.
package resolver

import android.net.Uri
import com.cyleren.UriSource

class UriResolver(private val source: UriSource) {
    fun resolve(uri: Uri): String? =
        uri.pathSegments.firstOrNull()?.takeIf { uri.authority == source.authority && it in source.tables }
}
