package no.fenrivex.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.AppEnvironment
import no.fenrivex.camera.utils.UploadImageQueryHandler
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.ImageUploadEndpoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A photo uploaded through the app's image upload reaches the stand-in gateway upright. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UploadImageTest {
    @Before
    fun servers() {
        GwStandInServer.start()
    }

    /** A 40x20 JPEG whose EXIF says it is to be shown turned a quarter to the right. */
    private fun sidewaysPhoto(): Uri {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The photo is written to the app's cache directory, so the handler gets a file Uri it can
        // open.
        val file = File.createTempFile("sideways", ".jpg", context.cacheDir)
        file.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ExifInterface(file).apply {
            // Only the tag changes; the pixels stay 40 wide and 20 high, so an upload that honours
            // the tag must produce a 20x40 image.
            setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
            saveAttributes()
        }
        return Uri.fromFile(file)
    }

    @Test
    fun anUploadedSidewaysPhotoIsTurnedUpright() {
        // the killswitch of the quick upload sends the photo through the upload that prepares it
        System.setProperty(QUICK_UPLOAD_OFF, "true")
        try {
            val handler = GlobalContext.get().get<UploadImageQueryHandler>()
            val result = runBlocking {
                handler.uploadBitmap(
                    adId = 42L,
                    imageUrl = sidewaysPhoto(),
                    uploadUrl = "${AppEnvironment.gwServer}ad/bap/42/upload",
                    headers = mapOf("FINN-GW-SERVICE" to "APPS-ADINPUT"),
                    imagePathRequired = true,
                )
            }.getOrNull()!!

            assertEquals("ad/bap/42/1.jpg", result.imagePath)
            // Width and height are swapped compared with the 40x20 source, which shows the turn
            // was applied before the size was reported.
            assertEquals(20 to 40, result.width to result.height)
            val stored = ImageUploadEndpoints.uploads.getValue(42L).single()
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(stored, 0, stored.size, bounds)
            assertEquals(20 to 40, bounds.outWidth to bounds.outHeight)
            // A rotation of zero degrees means the turn is now in the pixels themselves and not
            // left in the tag.
            assertTrue(ExifInterface(stored.inputStream()).rotationDegrees == 0)
        } finally {
            // The property is cleared in finally, so it cannot carry into later tests even when an
            // assertion fails.
            System.clearProperty(QUICK_UPLOAD_OFF)
        }
    }

    private companion object {
        const val QUICK_UPLOAD_OFF = "nmp.feature.SET_QUICK_IMAGE_UPLOAD_TURN_OFF"
    }
}
