package fi.lanrovia.hbx.api.testing

import android.app.Activity
import android.content.Intent
import android.net.http.HttpResponseCache
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import fi.lanrovia.hbx.api.app.LanroviaMobileApplication
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.MainActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start command (see README): starts the app in Robolectric against the server given by
 * -Dhbx.server, launches MainActivity as the launcher does and prints the screen in front; with
 * -Dhbx.user and -Dhbx.password it also signs in through the login screen and prints the screen
 * after the login. Not a test of the normal suite (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    private val app get() = RuntimeEnvironment.getApplication() as LanroviaMobileApplication

    @Test
    fun start() {
        val serverUrl = requireNotNull(System.getProperty("hbx.server")) { "give the server with -Dhbx.server=http://host:port" }
        HbxAppTest.hostApp(app, serverUrl.trimEnd('/'))

        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity::class.java)
        val main = Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get()
        settle(main)
        val forResult = shadowOf(main).nextStartedActivityForResult
        // The same start is also in the plain queue of started activities: drop what is there.
        while (shadowOf(main).nextStartedActivity != null) continue
        var front: Activity = main
        if (forResult != null) {
            println("MainActivity started ${forResult.intent.component?.shortClassName}")
            front = startAsAndroidWould(forResult.intent)
        }
        printScreen(front)

        val user = System.getProperty("hbx.user") ?: return
        val password = System.getProperty("hbx.password") ?: ""
        if (forResult == null) return println("Already signed in; no login screen to use.")
        front.findViewById<EditText>(R.id.username)!!.setText(user)
        front.findViewById<EditText>(R.id.password)!!.setText(password)
        front.findViewById<View>(R.id.sign_in_button)!!.performClick()
        val login = front
        if (!waitFor(30_000) { login.isFinishing }) {
            println("Login did not finish; the login screen now:")
            return printScreen(login)
        }
        shadowOf(main).receiveResult(forResult.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        var next: Intent? = null
        waitFor(30_000) { next = shadowOf(main).nextStartedActivity; next != null }
        val started = next ?: return println("MainActivity started nothing after the login")
        println("MainActivity started ${started.component?.shortClassName}")
        front = startAsAndroidWould(started)
        printScreen(front)
    }

    @After
    fun stop() {
        waitFor(10_000) { HttpResponseCache.getInstalled() != null }
        stopKoin()
    }

    private fun startAsAndroidWould(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the main looper until the texts on screen have stayed the same for a second (at most 20 s). */
    private fun settle(activity: Activity) {
        var last = ""
        var stableSince = System.currentTimeMillis()
        val end = stableSince + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val now = dump(activity)
            if (now != last) { last = now; stableSince = System.currentTimeMillis() }
            if (System.currentTimeMillis() - stableSince > 1_000) return
            Thread.sleep(50)
        }
    }

    private fun printScreen(activity: Activity) {
        settle(activity)
        println("In front: ${activity.javaClass.name}")
        println(dump(activity))
    }

    /** The visible views of [activity] with an id or a text, one a line, indented by depth. */
    private fun dump(activity: Activity): String = buildString {
        val res = activity.resources
        fun walk(v: View, depth: Int) {
            if (!v.isShown) return
            val id = if (v.id != View.NO_ID) runCatching { res.getResourceEntryName(v.id) }.getOrNull() else null
            val text = (v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
            val hint = (v as? EditText)?.hint?.toString()?.takeIf { it.isNotBlank() && text == null }
            val error = (v as? TextView)?.error?.toString()
            if (id != null || text != null) {
                append("  ".repeat(depth)).append(v.javaClass.simpleName)
                id?.let { append(" #").append(it) }
                text?.let { append(" \"").append(it).append('"') }
                hint?.let { append(" hint=\"").append(it).append('"') }
                error?.let { append(" error=\"").append(it).append('"') }
                append('\n')
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), depth + 1)
        }
        walk(activity.window.decorView, 0)
    }

    /** Runs the main looper, its clock on by 100 ms a look (the launcher opens the first page after a delay), until [condition]. */
    private fun waitFor(timeoutMs: Long, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return true
            Thread.sleep(20)
        }
        return condition()
    }
}
