/*
 * Shows the tops-menu consent dialog and records consent; MainActivity shows it and grants consent
 * on dismiss.
 */
package com.tordato.topsmenu.data

import androidx.appcompat.app.AppCompatActivity

interface TopsMenuDataSource {
    fun showConsentDialog(activity: AppCompatActivity, title: String?, message: String?, continueText: String?)
    fun changeConsent(granted: Boolean)
}
