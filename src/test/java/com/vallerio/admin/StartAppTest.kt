/*
 * Runs StartApp in-process through JUnitCore with a start user set, capturing standard output to
 * check the signed-in screen line.
 */
package com.vallerio.admin

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.JUnitCore

/** The README's signed-in start, run as the README runs it: it prints the dashboard's figures. */
class StartAppTest {
    @Test
    fun signedInStartPrintsTheDashboardFigures() {
        val out = ByteArrayOutputStream()
        val console = System.out
        System.setProperty("start.user", "admin")
        System.setProperty("start.password", "12345678")
        // Autoflush makes each println land in the buffer; the finally restores System.out and
        // clears both properties even if the run throws.
        System.setOut(PrintStream(out, true))
        val result = try {
            JUnitCore.runClasses(StartApp::class.java)
        } finally {
            System.setOut(console)
            System.clearProperty("start.user")
            System.clearProperty("start.password")
        }
        val signedIn = out.toString().lines().single { it.startsWith("== screen (signed-in)") }
        assertTrue(result.failures.toString(), result.wasSuccessful())
        // The figures must appear as adjacent texts, in the " | "-joined order that show prints.
        assertTrue(signedIn, signedIn.contains("TOTAL CLIENTS | 6 | +2 today"))
    }
}
