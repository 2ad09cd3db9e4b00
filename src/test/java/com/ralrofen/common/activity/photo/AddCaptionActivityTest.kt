/*
 * Opens the caption screen on a real JPEG file, writes a caption through its dialog and checks the
 * caption posted on the event bus on upload. The test class is itself the bus subscriber: it
 * registers inside the test, collects each AddCaptionEvent text in arrival order, and unregisters
 * after each test.
 */
package com.ralrofen.common.activity.photo

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ralrofen.awaitMain
import com.ralrofen.common.R
import com.ralrofen.common.event.AddCaptionEvent
import com.ralrofen.libs.utils.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AddCaptionActivityTest {

    /**
     * Filled by onCaption; the final check compares the whole list, so the order of the two
     * uploads matters.
     */
    private val captions = mutableListOf<String>()

    @Subscribe
    fun onCaption(event: AddCaptionEvent) {
        captions.add(event.text)
    }

    @After
    fun tearDown() = EventBusHelper.unregister(this)

    private fun start(photo: File) = Robolectric.buildActivity(
        addCaptionActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), addCaptionActivity::class.java).putExtra("edit_photo_url", photo.path)
    ).setup().get()

    @Test
    fun captionIsWrittenInTheDialogAndPostedOnUpload() {
        EventBusHelper.register(this)
        val photo = File(RuntimeEnvironment.getApplication().filesDir, "p.jpg")
        photo.outputStream().use { Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val activity = start(photo)
        // The photo loads asynchronously; waiting for the drawable makes sure the screen is ready
        // before the clicks.
        awaitMain { activity.findViewById<ImageView>(R.id.img_crop).drawable != null }

        activity.findViewById<View>(R.id.btn_edit_caption).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Three line breaks in a row are kept as one, as the check on the caption text shows.
        dialog.findViewById<EditText>(R.id.et_caption).setText("Sunny\n\n\nday")
        dialog.findViewById<View>(R.id.tv_done).performClick()
        val caption = activity.findViewById<TextView>(R.id.captionText)
        assertEquals("Sunny\nday", caption.text.toString())
        // Once a caption is set, its text shows and the edit button is hidden.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(caption.visibility, activity.findViewById<View>(R.id.btn_edit_caption).visibility))
        activity.findViewById<View>(R.id.iv_upload).performClick()
        assertTrue(activity.isFinishing)

        // A second screen on the same photo, uploaded with no caption, posts an empty text.
        val plain = start(photo)
        plain.findViewById<View>(R.id.iv_upload).performClick()
        assertEquals(listOf("Sunny\nday", ""), captions)
        assertTrue(plain.isFinishing)
    }
}
