package com.tordato.countryradios

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * A surefire listener (pom.xml) that gives the test JVM the plain handler for uncaught exceptions.
 * Each test's application starts Crashlytics, which passes an uncaught exception on to the handler
 * it found and, finding none, calls System.exit(1). On a device it finds Android's own handler; here
 * it would end the whole test run when a thread that an earlier test's application started reads
 * that test's database after Robolectric has closed it.
 */
class PlainUncaughtExceptionHandler : RunListener() {
    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("Exception in thread \"${thread.name}\"")
            e.printStackTrace()
        }
    }
}
