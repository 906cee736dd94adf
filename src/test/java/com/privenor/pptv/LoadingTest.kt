package com.privenor.pptv

import android.widget.TextView
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.Main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A server that answers before the loading dialog's first frame. */
@RunWith(RobolectricTestRunner::class)
class LoadingTest {
    /**
     * The property is set inside the initializer, before startServer runs, so it is already in
     * place when the server starts.
     */
    private val server = run { System.setProperty("standin.latency", "0"); Host.startServer() }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("standin.latency")
    }

    @Test
    fun theSpinnerClosesAfterEachAnswerAndThreeRegisterSubmitsWork() {
        val register = Host.registerForm(Host.start(), "")
        for (email in listOf("viewer@streaming.example", "viewer@streaming.example", "mali@streaming.example")) {
            Host.type(register, R.id.edt_email, email)
            // Clearing the field first means the wait below ends only on this submit's answer, not
            // on the message left by the one before.
            register.findViewById<TextView>(R.id.txt_email).text = ""
            register.findViewById<android.view.View>(R.id.btn_submit).performClick()
            Host.settle { register.findViewById<TextView>(R.id.txt_email).text.isNotEmpty() }
            // The email is the assertion's message, so a failure names the submit whose loading
            // dialog stayed open.
            assertEquals(email, emptyList<Any>(), register.supportFragmentManager.fragments.filterIsInstance<LoadingDialog>())
        }
        assertTrue(register.getString(R.string.txt_register_success) in Host.dialogTexts())
        Host.clickInDialog("OK")
        assertTrue(Host.await(register) is MainActivity)
    }
}
