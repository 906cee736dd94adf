package com.privenor.pptv

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.privenor.pptv.Login.LoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start command (README): runs the program from its launcher under Robolectric against the stand-in server and
 *  shows each screen it opens, as text and as target/screens/N-Activity.png. The host's part only: no checks. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ProgramRun {
    private val dir = File("target/screens").apply { mkdirs() }
    private var count = 0

    private fun show(activity: Activity) {
        Host.settle(1500)
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(dir, "${++count}-${activity.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== ${activity.javaClass.name}  (${file.path})")
        Host.texts(activity).forEach { println("   $it") }
    }

    @Test
    fun run() {
        val server = Host.startServer()
        println("Stand-in API server on 127.0.0.1:${server.port()}")
        val splash = Host.launchApp()
        show(splash)
        Host.endVideo(splash)
        var current: Activity = splash
        while (true) {
            current = Host.await(current) ?: break
            if (current.javaClass.name.startsWith("com.privenor")) show(current)
        }
        // the person skips the login, and the main screen opens on its Home tab
        if (current is LoginActivity) {
            Host.click(current, "Skip")
            Host.await(current)?.let { show(it) }
        }
        Host.services.keys.forEach { println("== service $it started") }
        server.stop()
    }
}
