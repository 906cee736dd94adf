package com.privenor.pptv

import android.Manifest
import android.app.Activity
import android.app.Service
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.RuntimeEnvironment
import com.privenor.pptv.SplashScreen.SplashScreenActivity
import com.privenor.pptv.Utils.SharePref
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.ApiServer
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** What the system and the person do around the app under Robolectric: the server, the looper, started activities. */
object Host {
    /** Starts the stand-in server; with [change], on a copy of its data with that change made. */
    fun startServer(change: ((JsonObject) -> Unit)? = null): ApiServer {
        if (change != null) {
            val data = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject.also(change)
            System.setProperty("standin.data", Files.createTempFile("data", ".json").toFile().apply { writeText(data.toString()) }.path)
        }
        val server = ApiServer.start(0)
        System.setProperty("streaming.api.host", "http://127.0.0.1:${server.port()}")
        return server
    }

    /** Runs the main looper, into which the app's background calls post, with its clock moving as real time does,
     *  until [done] holds or [ms] pass. */
    fun settle(ms: Long = 4000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            startServices()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The services the app asked for, by class: each made once in its process, as Android does, and told of each start. */
    val services = LinkedHashMap<String, Service>()

    /** Starts each service the app asked for since the last call (Robolectric only records the request). */
    @Suppress("UNCHECKED_CAST")
    private fun startServices() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            val name = intent.component!!.className
            val service = services[name]?.takeIf { it.application === app }
                ?: Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().get().also { services[name] = it }
            service.onStartCommand(intent, 0, 1)
        }
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Starts the activity that [from] (or the application) asked for last, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun follow(from: Activity): Activity? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val intent = shadowOf(from).nextStartedActivity ?: app.nextStartedActivity ?: return null
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return launch(type, intent)
    }

    /** What the system does when the person taps the launcher icon: a new process (the preferences SharePref keeps in a
     *  static are read again, the manifest's content providers start) and the launcher activity. The person has
     *  granted the phone permission the app asks for. */
    @Suppress("UNCHECKED_CAST")
    fun launchApp(intent: Intent? = null): SplashScreenActivity {
        SharePref::class.java.getDeclaredField("sp").apply { isAccessible = true }.set(null, null)
        val app = RuntimeEnvironment.getApplication()
        for (info in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // The device's own id (64 random bits in hex, kept from one start to the next), which every phone has
        if (Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID) == null)
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "%016x".format(java.util.Random().nextLong()))
        return launch(SplashScreenActivity::class.java, intent)
    }

    /** The splash video ends (the host plays no media). */
    fun endVideo(splash: SplashScreenActivity) =
        shadowOf(splash.findViewById<VideoView>(R.id.videoView)).onCompletionListener.onCompletion(null)

    /** Starts the app and follows the activities the start opens until the first screen after the splash. */
    fun start(intent: Intent? = null): Activity {
        val splash = launchApp(intent)
        endVideo(splash)
        var current: Activity = splash
        while (current.javaClass.name.startsWith("com.privenor").not() || current === splash) {
            current = await(current) ?: return current
        }
        return current
    }

    /** Waits for the activity that [from] starts and starts it. */
    fun await(from: Activity, ms: Long = 20000): Activity? {
        var next: Activity? = null
        settle(ms) { next = follow(from); next != null }
        return next
    }

    /** Clicks the visible view that shows [text], as a person would. */
    fun click(activity: Activity, text: String) {
        views(activity.window.decorView).first { it is TextView && it.text.toString() == text && it.hasOnClickListeners() }.performClick()
        settle(300)
    }

    /** From the start, signs in with [email] and [password] (the seed account's by default); returns the login screen. */
    fun login(email: String = "viewer@streaming.example", password: String = "watch1234"): Activity {
        val login = start()
        type(login, R.id.edt_email, email)
        type(login, R.id.edt_password, password)
        click(login, "Login")
        return login
    }

    /** From the login screen: Register, and the form filled in for a new user with [email]. */
    fun registerForm(login: Activity, email: String): com.privenor.pptv.Register.RegisterActivity {
        click(login, "Register")
        val register = await(login) as com.privenor.pptv.Register.RegisterActivity
        mapOf(R.id.edt_first_name to "Mali", R.id.edt_last_name to "Kaew", R.id.edt_phone to "0898765432", R.id.edt_email to email,
            R.id.edt_password to "secret123", R.id.edt_confirm_password to "secret123").forEach { (id, text) -> type(register, id, text) }
        return register
    }

    fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
    }

    /** The texts of the dialog on top, once the app shows one with text (a loading dialog has none). */
    fun dialogTexts(ms: Long = 20000): List<String> {
        var texts = emptyList<String>()
        settle(ms) {
            val dialog = ShadowDialog.getLatestDialog()
            texts = if (dialog?.isShowing == true) views(dialog.window!!.decorView).filterIsInstance<TextView>()
                .map { it.text.toString() }.filter { it.isNotBlank() } else emptyList()
            texts.isNotEmpty()
        }
        return texts
    }

    /** Clicks the button that shows [text] on the dialog on top. */
    fun clickInDialog(text: String) {
        views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text.toString() == text }.performClick()
        settle(300)
    }

    private fun views(root: View): List<View> =
        if (root.visibility != View.VISIBLE) emptyList()
        else listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /** The texts a person sees on the activity's screen. */
    fun texts(activity: Activity): List<String> =
        views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }
}
