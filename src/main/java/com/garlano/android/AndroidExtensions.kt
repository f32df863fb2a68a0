/*
 * Android helpers that show a centered toast from any thread, hide or show the soft keyboard, open
 * an email chooser (including a support email prefilled with app and device details), check
 * whether the running process is the app's main process, and return the current time. The toast
 * overloads all funnel into the four-argument function, which posts to the main looper.
 * sendSupportEmail builds its text and hands it to sendEmail, and isMainProcess depends on
 * getProcessNameAppCompat. The functions share no state.
 */
package com.garlano.android

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.garlano.itunerlib.R
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

fun Activity.showToastOnMainThread(text: String, toastDuration: Int = Toast.LENGTH_SHORT) =
        showToastOnMainThread(this as Context, text, toastDuration)

fun Fragment.showToastOnMainThread(text: String, toastDuration: Int = Toast.LENGTH_SHORT) =
        showToastOnMainThread(this.context, text, toastDuration)

fun showToastOnMainThread(context: Context?, text: String) =
        showToastOnMainThread(context, text, Toast.LENGTH_SHORT)

/**
 * Nothing is posted when context is null, for example from a detached Fragment, or when text is
 * empty or only whitespace. Posting to a main-looper handler lets background threads call this,
 * and it returns before the toast appears.
 */
fun showToastOnMainThread(context: Context?, text: String, toastDuration: Int) {
    if (context == null || text.isBlank()) {
        return
    }
    val handler = Handler(Looper.getMainLooper())
    handler.post {
        val toast = Toast.makeText(context, text, toastDuration)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}

/**
 * The keyboard is hidden through this view's window token, and then focus is cleared.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(this.windowToken, 0)
    clearFocus()
}

val Context.inflater: LayoutInflater
    get() = LayoutInflater.from(this)

/**
 * coroutineScope makes ensureActive available, so a cancelled caller never asks for the keyboard.
 * If the view refuses focus, nothing happens.
 */
suspend fun View.showKeyboard() {
    coroutineScope {
        val inputMethodManager = this@showKeyboard.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (this@showKeyboard.requestFocus()) {
            ensureActive()
            inputMethodManager.showSoftInput(this@showKeyboard, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}

fun sendEmail(context: Context, chooserTitle: String, email: String, subject: String, body: String): Context {
    val emailUser = arrayOf(email)
    val emailIntent = Intent(android.content.Intent.ACTION_SEND)
    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailUser)
    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject)
    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body)
    // The selector limits the handling apps to those that accept the mailto scheme, while the
    // extras stay on the ACTION_SEND intent.
    emailIntent.selector = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
    context.startActivity(android.content.Intent.createChooser(emailIntent, chooserTitle))
    return context
}

fun sendSupportEmail(context: Context, appVersion: String): Context {
    val appName = context.getString(R.string.app_name)
    val emailSubject = "$appName Help"
    // trimIndent drops the first and last blank lines but keeps the two empty lines after the
    // device details.
    val body = """
        Application: $appName
        Version: $appVersion
        Device: ${Build.MANUFACTURER} ${Build.MODEL}
        Android version: ${Build.VERSION.RELEASE}
        
        
    """.trimIndent()
    // The subject string also serves as the chooser title.
    sendEmail(context, emailSubject, "support@mail.example", emailSubject, body)
    return context
}

fun isMainProcess(application: Application): Boolean {
    // A null process name, or any name that differs from the package name, gives false.
    return when (application.getProcessNameAppCompat()) {
        application.packageName -> true
        else -> false
    }
}

fun Application.getProcessNameAppCompat(): String? {
    // Before API 28, reflection calls ActivityThread's static currentProcessName with a null
    // receiver. Any reflection failure is rethrown as a RuntimeException rather than returned as
    // null.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Application.getProcessName()
    } else { // Using the same technique as Application.getProcessName() for older devices
        // Using reflection since ActivityThread is an internal API
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val method: Method = activityThreadClass.getDeclaredMethod("currentProcessName")
            method.invoke(null) as String?
        } catch (e: ClassNotFoundException) {
            throw RuntimeException(e)
        } catch (e: NoSuchMethodException) {
            throw RuntimeException(e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException(e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException(e)
        }
    }
}

/**
 * getTime ignores the locale, so the round trip through the calendar returns the same instant as
 * Date().
 */
fun getCurrentDate(): Date {
    val currentTime = Date()
    val c: Calendar = GregorianCalendar(Locale.UK)
    c.time = currentTime
    return c.time
}
