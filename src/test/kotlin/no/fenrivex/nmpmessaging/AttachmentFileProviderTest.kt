package no.fenrivex.nmpmessaging

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import no.fenrivex.nmpmessaging.conversation.data.AttachmentFileProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The manifest's file provider gives the My page camera's photo file (and the shared and notification images in the cache) a content uri. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class AttachmentFileProviderTest {
    @Test
    fun `a photo file in the cache gets a content uri of the app's file provider`() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val uri = AttachmentFileProvider.createImageFileUri(app)
        assertEquals("content", uri.scheme)
        assertEquals("com.oblera.nmp.fileprovider", uri.authority)
        assertTrue(uri.path!!.startsWith("/cache/images/selected_image_"))
    }
}
