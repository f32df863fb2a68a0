/*
 * Holds an optional Bundle of parameters, which is null when none are given.
 */
package reporting

import android.os.Bundle

class AnalyticsReporter(val params: Bundle? = null)
