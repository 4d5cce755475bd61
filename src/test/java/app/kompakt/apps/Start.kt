/*
 * The start command (see README): MainActivity created and resumed under Robolectric with the
 * sample launcher apps of stubs/apps.txt, writing a picture of the screen to target/screen.png.
 * Run with: mvn -B test -Dtest=Start
 */
package app.kompakt.apps

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {
    @Test
    fun start() {
        val activity = SampleApps.start().get()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Kompakt Apps shows: ${SampleApps.texts(activity)}")
        println("Wrote ${file.absolutePath}")
    }
}
