/*
 * Robolectric tests that drive the account screens against a server started for each test
 * instance. They assert on views and dialogs, and for links and avatars also on the user record
 * the server returns. A test names the account a sign-in service returns by setting a
 * standin.*.account system property, and answerService answers any screen opened for a result with
 * RESULT_OK. Helpers chain the screens: profile opens from main, logout and editProfile go through
 * the profile, and submit ends a registration at main.
 */
package com.privenor.pptv

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonParser
import com.privenor.pptv.EditProfile.EditProfileActivity
import com.privenor.pptv.Main.MainActivity
import com.privenor.pptv.Profile.ProfileActivity
import com.privenor.pptv.Register.RegisterActivity
import com.privenor.pptv.Utils.SharePref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.net.URL
import java.util.Base64
import javax.imageio.ImageIO

/** The account jobs: social sign-ins that complete, and edit profile. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * Started as a field, so each test method's fresh test instance gets its own server, which
     * stop shuts down.
     */
    private val server = Host.startServer()
    private val accounts = listOf("huawei", "twitter", "line").map { "standin.$it.account" }

    @After
    fun stop() {
        server.stop()
        // Clearing the properties keeps an account named in one test from reaching the next, which
        // runs in the same JVM.
        accounts.forEach { System.clearProperty(it) }
    }

    /** Taps a sign-in button; the service's own screen, if it opens one, comes back as the service's would. */
    private fun signIn(login: Activity, button: String): Activity? {
        Host.click(login, button)
        return Host.await(answerService(login))
    }

    private fun answerService(activity: Activity): Activity {
        // Null when nothing was started for a result; the activity is then returned untouched.
        shadowOf(activity).nextStartedActivityForResult?.let {
            // Pops the same start from the plain started-activity queue too, so it is not read
            // later as the next screen.
            shadowOf(activity).nextStartedActivity
            // The answer is RESULT_OK with an empty Intent, delivered for the request code of that
            // start.
            shadowOf(activity).receiveResult(it.intent, Activity.RESULT_OK, Intent())
        }
        return activity
    }

    private fun profile(main: Activity): ProfileActivity {
        main.findViewById<View>(R.id.btn_profile).performClick()
        // The cast fails with ClassCastException if another screen opened.
        return Host.await(main) as ProfileActivity
    }

    private fun logout(main: Activity): Activity {
        val profile = profile(main)
        Host.click(profile, "Logout")
        return Host.await(profile)!!
    }

    private fun editProfile(main: Activity): EditProfileActivity {
        val profile = profile(main)
        Host.click(profile, "Edit profile")
        val edit = Host.await(profile) as EditProfileActivity
        // Waits until the email field is filled, so each test starts from a loaded form.
        Host.settle { edit.findViewById<EditText>(R.id.edt_email).text.isNotEmpty() }
        return edit
    }

    private fun login(): Activity = Host.await(Host.login())!!

    private fun submit(register: Activity): Activity {
        register.findViewById<View>(R.id.btn_submit).performClick()
        // The success dialog must show before OK is clicked; the next screen is awaited only after
        // it closes.
        assertTrue(register.getString(R.string.txt_register_success) in Host.dialogTexts())
        Host.clickInDialog("OK")
        return Host.await(register) as MainActivity
    }

    @Test
    fun namedSocialAccountsReachRegisterWhenNewAndMainWhenKnown() {
        var login = Host.start()
        // a Huawei ID token, whose claims the server reads
        val idToken = listOf("""{"alg":"none"}""", """{"email":"hw@streaming.example","given_name":"Hua"}""", "sig")
            .joinToString(".") { Base64.getUrlEncoder().withoutPadding().encodeToString(it.toByteArray()) }
        // Each round signs in with a new account, registers and logs out, then signs in again with
        // the same account and must reach main, since the account is now known. login is
        // reassigned after every logout so the next step taps the current login screen.
        listOf("Huawei" to idToken, "Twitter" to "tw-1:tw-secret-1", "LINE" to "line-1").forEachIndexed { i, (button, account) ->
            System.setProperty("standin.${button.lowercase()}.account", account)
            val register = signIn(login, button) as RegisterActivity
            // The register screen must be told the sign-in came from a service; the button name in
            // the message shows which round failed.
            assertTrue(button, register.intent.getBooleanExtra("is_login_social", false))
            // Only the first account's token carries an email claim, so only in that round is the
            // email field prefilled.
            if (button == "Huawei") assertEquals("hw@streaming.example", register.findViewById<EditText>(R.id.edt_email).text.toString())
            // i varies the last phone digit and the email, so the three registrations in one run
            // do not collide.
            mapOf(R.id.edt_first_name to "Mali", R.id.edt_last_name to "Kaew", R.id.edt_phone to "089876543$i",
                R.id.edt_email to "social$i@streaming.example", R.id.edt_password to "secret123",
                R.id.edt_confirm_password to "secret123").forEach { (id, text) -> Host.type(register, id, text) }
            login = logout(submit(register))

            val main = signIn(login, button)
            assertTrue(button, main is MainActivity)
            login = logout(main!!)
        }
    }

    @Test
    fun aBirthdayOfOneDigitMonthAndDaySavesAndShowsOnTheProfile() {
        val main = login()
        val edit = editProfile(main)
        edit.findViewById<View>(R.id.edt_birthday).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Months are zero-based here: 6 is July, so with day 4 the profile must show day 04 and
        // month 07, each padded to two digits.
        picker.updateDate(1991, 6, 4)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle(300)
        Host.click(edit, "Save")
        assertTrue(edit.getString(R.string.txt_dialog_change_profile_success) in Host.dialogTexts())
        Host.clickInDialog("OK")

        val birthday = profile(main).findViewById<TextView>(R.id.txt_birthday)
        assertTrue(birthday.text.toString(), Host.settle { birthday.text.toString() == "04/07/1991" })
    }

    @Test
    fun aMobileAnotherUserHasShowsTheServerMessage() {
        // A fresh user is registered and left signed in, then types a mobile another account
        // already has; the server's message must appear in txt_phone.
        val edit = editProfile(submit(Host.registerForm(Host.start(), "mali@streaming.example")))
        Host.type(edit, R.id.edt_phone, "0812345678")
        Host.click(edit, "Save")
        val message = edit.findViewById<TextView>(R.id.txt_phone)
        Host.settle { message.text.isNotEmpty() }
        assertEquals("This mobile number has already been taken.", message.text.toString())
    }

    private fun enterPassword(password: String) {
        assertTrue(Host.dialogTexts().toString(), "Password" in Host.dialogTexts())
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edt_password).setText(password)
        Host.clickInDialog("OK")
    }

    @Test
    fun anEmailAndMobileChangeAsksThePasswordAndARetryAfterAWrongOneSaves() {
        val edit = editProfile(login())
        Host.type(edit, R.id.edt_email, "somchai@streaming.example")
        Host.type(edit, R.id.edt_phone, "0811111111")
        Host.click(edit, "Save")
        // A wrong password must end in the default error dialog, not a save.
        enterPassword("not-this-one")
        assertTrue(edit.getString(R.string.txt_dialog_error_default) in Host.dialogTexts())
        Host.clickInDialog("OK")

        // Save must ask for the password again; enterPassword fails the test if the prompt is
        // missing.
        Host.click(edit, "Save")
        enterPassword("watch1234")
        assertTrue(edit.getString(R.string.txt_dialog_change_profile_success) in Host.dialogTexts())
    }

    @Test
    fun aPasswordPromptClosesWhenTheScreenTurnsAndSaveAsksAgain() {
        val profile = profile(login())
        Host.click(profile, "Edit profile")
        // Built through Robolectric from the started intent instead of awaited, so the test holds
        // the controller that recreate needs.
        val screen = Robolectric.buildActivity(EditProfileActivity::class.java, shadowOf(profile).nextStartedActivity).setup()
        Host.settle { screen.get().findViewById<EditText>(R.id.edt_email).text.isNotEmpty() }
        Host.type(screen.get(), R.id.edt_email, "somchai@streaming.example")
        Host.click(screen.get(), "Save")
        assertTrue("Password" in Host.dialogTexts())

        // recreate destroys and rebuilds the screen as a configuration change would. The open
        // prompt must not come back, and the edit is typed again on the new instance.
        val turned = screen.recreate().get()
        assertTrue("Password" !in Host.dialogTexts(1000))
        Host.type(turned, R.id.edt_email, "somchai@streaming.example")
        Host.click(turned, "Save")
        enterPassword("watch1234")
        assertTrue(turned.getString(R.string.txt_dialog_change_profile_success) in Host.dialogTexts())
    }

    /** The user as the server has it, asked with the token the app keeps. */
    private fun serverUser() = URL("http://127.0.0.1:${server.port()}/v1/user?expand=profile,socialAccounts").openConnection().run {
        setRequestProperty("api-key", "YOUR_API_KEY")
        // The token SharePref holds for the app, so the server answers for the signed-in user.
        setRequestProperty("Authorization", "Bearer ${SharePref.newInstance(RuntimeEnvironment.getApplication()).userToken}")
        JsonParser.parseString(getInputStream().reader().readText()).asJsonObject
    }

    @Test
    fun theHuaweiIconLinksANamedAccountAndASecondTapUnlinksIt() {
        val edit = editProfile(login())
        val icon = edit.findViewById<ImageView>(R.id.btn_huawei)
        // Linked means the server's socialAccounts list has an entry whose provider is huawei-jwt.
        fun linked() = serverUser().getAsJsonArray("socialAccounts").any { it.asJsonObject.get("provider").asString == "huawei-jwt" }
        // The resource id the icon's drawable was made from: ic_huawei_ac when linked,
        // ic_huawei_un when not.
        fun shown() = shadowOf(icon.drawable).createdFromResId
        // Clicks the icon, then answers any screen it started with RESULT_OK.
        fun tap() = answerService(edit.also { icon.performClick() })
        tap() // no account named: cancelled
        Host.settle(500)
        assertTrue(!linked() && shown() == R.drawable.ic_huawei_un)

        // Naming an account makes the next tap link it.
        System.setProperty("standin.huawei.account", "hw-id-token")
        tap()
        assertTrue(Host.settle { shown() == R.drawable.ic_huawei_ac })
        assertTrue(linked())
        // A tap while linked must unlink, both on screen and on the server.
        tap()
        assertTrue(Host.settle { shown() == R.drawable.ic_huawei_un })
        assertTrue(!linked())
    }

    @Test
    fun aGalleryPictureReachesTheServerAsTheNewAvatar() {
        val edit = editProfile(login())
        // Granted up front so the photo flow's permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        Host.click(edit, "Change photo")
        Host.await(edit) // the permission check's own screen
        Host.settle(500)
        // Item 1 of the chooser list, the second entry, is the gallery.
        shadowOf(ShadowDialog.getLatestDialog() as android.app.AlertDialog).clickOnItem(1)

        // the gallery: the person picks a picture from the media store
        val uri = edit.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.Images.Media.DISPLAY_NAME, "beach.jpg") })!!
        // Writes a 64×48 RGB JPEG into the new media entry, so the picture has real bytes to
        // upload.
        edit.contentResolver.openOutputStream(uri)!!.use { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        val pick = shadowOf(edit).nextStartedActivityForResult
        // Returns the picked uri as the result's data for the pick the screen started.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))

        // Polls the server's user until profile.avatar is no longer JSON null, within the 20000
        // given to settle.
        assertTrue(Host.settle(20000) { !serverUser().getAsJsonObject("profile").get("avatar").isJsonNull })
    }
}
