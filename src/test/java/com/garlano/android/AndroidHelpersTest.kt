/*
 * Checks helpers from the shared Android library: the viewBinding delegate, which holds a
 * fragment's binding only while its view exists, and sendSupportEmail, which starts a chooser
 * wrapping an email intent; it also inflates a list preference row to check that its text view
 * keeps the platform's text1 id.
 */
package com.garlano.android

import android.content.Intent
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.garlano.android.fragment.viewBinding
import com.garlano.itunerlib.databinding.CustomlistpreferenceItemBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AndroidHelpersTest {

    /**
     * The binding here is a lambda-built ViewBinding whose root is the FrameLayout, so the test
     * can compare it with fragment.view.
     */
    class BoundFragment : Fragment() {
        var binding by viewBinding<ViewBinding>()
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: android.os.Bundle?): View {
            val root = FrameLayout(inflater.context)
            // Assigned inside onCreateView, before the view is returned, so the delegate holds it
            // for this view's lifetime.
            binding = ViewBinding { root }
            return root
        }
    }

    @Test
    fun viewBindingLivesUntilTheViewIsDestroyed() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BoundFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Lets any lifecycle work the fragment posted to the main looper run before the binding is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(fragment.view, fragment.binding.root)
        // Detach destroys the fragment's view but keeps the fragment, so the next read of the
        // delegate must throw IllegalStateException.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        assertThrows(IllegalStateException::class.java) { fragment.binding }
    }

    @Test
    fun supportEmailAndListPreferenceRow() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val context = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        sendSupportEmail(context, "1.0")
        val chooser = shadowOf(context).nextStartedActivity
        @Suppress("DEPRECATION")
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Radios Argentina Help", email.getStringExtra(Intent.EXTRA_SUBJECT))
        // The body is checked to contain no double quote.
        assertFalse(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("\""))

        val row = CustomlistpreferenceItemBinding.inflate(LayoutInflater.from(app))
        assertEquals(android.R.id.text1, row.text1.id)
    }
}
