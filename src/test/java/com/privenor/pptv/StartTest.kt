package com.privenor.pptv

import com.google.gson.JsonObject
import com.privenor.pptv.Activity.CheckDpActivity
import com.privenor.pptv.ForgotPassActivity.ForgotPassActivity
import com.privenor.pptv.Login.LoginActivity
import com.privenor.pptv.Main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.app.Activity
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private var server = Host.startServer()

    @After
    fun stop() {
        server.stop()
        System.clearProperty("standin.data")
    }

    @Test
    fun firstStartReachesLogin() {
        val screen = Host.start()
        assertTrue(screen is LoginActivity)
    }

    @Test
    fun loginWithTheRightPasswordReachesMainAndTheNextStartSkipsLogin() {
        val main = Host.await(Host.login())
        assertTrue(main is MainActivity)
        assertTrue(main!!.findViewById<android.view.View>(R.id.btn_home).isShown)

        // A second start, with the signed-in session kept, goes straight to the main screen.
        assertTrue(Host.start() is MainActivity)
    }

    @Test
    fun aLoginThatThePersonLeavesBeforeTheReplyOpensNothing() {
        // The app goes through its start first; the login screen is then built directly so that
        // the test holds its lifecycle.
        Host.start()
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val login = screen.get()
        Host.type(login, R.id.edt_email, "viewer@streaming.example")
        Host.type(login, R.id.edt_password, "watch1234")
        // onSubmitClick is called directly, with the password field passed as its view.
        login.onSubmitClick(login.findViewById(R.id.edt_password))
        // Back, before the server answers
        login.finish()
        // The activity is destroyed before the 3 s wait, so a reply that arrives afterwards finds
        // the screen gone and must start no activity from it.
        screen.pause().stop().destroy()
        Host.settle(3000)
        assertEquals(null, shadowOf(login).nextStartedActivity)
    }

    @Test
    fun loginShowsTheMessagesForEmptyAndWrongInput() {
        val login = Host.start() as LoginActivity
        // With both fields empty, the email prompt is the message shown.
        Host.click(login, "Login")
        assertTrue(login.getString(R.string.txt_dialog_login_email) in Host.dialogTexts())

        val wrong = Host.login(password = "not-this-one")
        val texts = Host.dialogTexts()
        // Any dialog text that mentions the password passes, whatever the server's exact wording;
        // the texts become the failure message.
        assertTrue(texts.toString(), texts.any { it.contains("password", ignoreCase = true) })
        // A wrong password opens no next screen within 1 s.
        assertEquals(null, Host.await(wrong, 1000))
    }

    @Test
    fun socialSignInsThatAreCancelledStayOnLogin() {
        val login = Host.start()
        for (button in listOf("Facebook", "Twitter", "LINE", "Huawei")) {
            Host.click(login, button)
            // the sign-in screen a button opens is closed by the person: it answers "cancelled"
            shadowOf(login).nextStartedActivityForResult?.let {
                shadowOf(login).nextStartedActivity
                shadowOf(login).receiveResult(it.intent, Activity.RESULT_CANCELED, null)
            }
            Host.settle(300)
            assertFalse(button, login.isFinishing)
            // After each button the login screen must neither be finishing nor lead anywhere
            // within 500 ms.
            assertEquals(button, null, Host.await(login, 500))
        }
    }

    @Test
    fun registerThenReachMain() {
        val register = Host.registerForm(Host.start(), "mali@streaming.example")
        register.findViewById<android.view.View>(R.id.btn_submit).performClick()
        assertTrue(register.getString(R.string.txt_register_success) in Host.dialogTexts())
        Host.clickInDialog("OK")
        assertTrue(Host.await(register) is MainActivity)
    }

    @Test
    fun anAppClosedOnTheRegisterSuccessDialogStartsAgain() {
        val register = Host.registerForm(Host.start(), "mali@streaming.example")
        register.findViewById<android.view.View>(R.id.btn_submit).performClick()
        assertTrue(register.getString(R.string.txt_register_success) in Host.dialogTexts())
        // the person closes the app before the dialog's OK signs the new user in
        assertTrue(Host.start() is LoginActivity)
    }

    @Test
    fun forgotPasswordForAKnownAndAnUnknownEmail() {
        val login = Host.start()
        Host.click(login, "Forgot password")
        // The forgot-password screen is the activity the login screen starts.
        val forgot = Host.await(login) as ForgotPassActivity
        Host.type(forgot, R.id.edt_email, "viewer@streaming.example")
        forgot.findViewById<android.view.View>(R.id.btn_submit).performClick()
        assertTrue(forgot.getString(R.string.txt_forgot_success) in Host.dialogTexts())
        // The success dialog is closed before the second submit on the same screen.
        Host.clickInDialog("OK")

        Host.type(forgot, R.id.edt_email, "nobody@streaming.example")
        forgot.findViewById<android.view.View>(R.id.btn_submit).performClick()
        val texts = Host.dialogTexts()
        // For the unknown address, only the absence of the success text is checked, not the
        // wording of the error.
        assertFalse(texts.toString(), forgot.getString(R.string.txt_forgot_success) in texts)
    }

    /** Restarts the stand-in server on a copy of its data with [change] made. */
    private fun serverWith(change: (JsonObject) -> Unit) {
        server.stop()
        server = Host.startServer(change)
    }

    @Test
    fun anExpiredUserTokenIsRefreshedAtTheNextStart() {
        // Access tokens from this server last 3 s. After the 3.5 s sleep the stored one has
        // expired when the next start runs, and reaching main shows the start refreshed it instead
        // of sending the person to login.
        serverWith { it.getAsJsonObject("token_seconds").addProperty("access", 3) }
        assertTrue(Host.await(Host.login()) is MainActivity)
        Thread.sleep(3500)
        assertTrue(Host.start() is MainActivity)
    }

    @Test
    fun failedDpCheckOpensTheBlockScreenWithTheServerMessage() {
        // The server's dp_blocked entry for pptv_android supplies the message the block screen
        // must show unchanged.
        serverWith { it.getAsJsonObject("dp_blocked").addProperty("pptv_android", "Blocked on this device") }

        val screen = Host.start()
        assertTrue(screen is CheckDpActivity)
        assertTrue("Blocked on this device" in Host.texts(screen))
    }
}
