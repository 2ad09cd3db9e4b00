/*
 * Shows a photo whose path arrives in the intent and lets the user write a caption before posting
 * it. Tapping either the placeholder row or the caption text opens an edit dialog seeded with the
 * last caption, and its result goes through setCaptionText, which switches which view is visible
 * and stores the text. Upload posts an AddCaptionEvent with the shown caption on the event bus and
 * closes the screen, while back closes it without posting.
 */
package com.ralrofen.common.activity.photo

import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralrofen.common.R
import com.ralrofen.common.dialog.EditCaptionDialog
import com.ralrofen.common.event.AddCaptionEvent
import com.ralrofen.common.extend.load
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper

class addCaptionActivity : BaseActivity() {

    companion object{
        /**
         * Intent extra key under which the caller passes the image path that initView reads.
         */
        const val PHOTO_URL = "edit_photo_url"
    }

    private var imagePath: String? = null
    /**
     * Last caption set through setCaptionText, with line-break runs already collapsed; each new
     * dialog starts from it, and it is null until the first edit.
     */
    private var oldText: String? = null

    private val photo: ImageView by bind(R.id.img_crop)
    private val back: ImageButton by bind(R.id.btn_back)
    private val upload: TextView by bind(R.id.iv_upload)

    private val editCaption: LinearLayout by bind(R.id.btn_edit_caption)

    private val captionText: TextView by bind(R.id.captionText)

    override fun getLayoutId(): Int {
        return R.layout.activity_add_caption
    }

    override fun initView() {
        imagePath = intent.getStringExtra(PHOTO_URL)

        // The placeholder row and the caption text open the same dialog, so a caption can still be
        // edited after it replaces the row.
        editCaption.click {
            EditCaptionDialog(this,this,oldText){text ->
                setCaptionText(text)
            }.show()
        }

        captionText.click {
            EditCaptionDialog(this,this,oldText){text ->
                setCaptionText(text)
            }.show()
        }

        back.click {
            finish()
        }
        upload.click {
            // An empty caption is sent as an empty string rather than skipped, so every upload
            // posts an event.
            val text = if (captionText.text.isNotEmpty()) captionText.text.toString() else ""
            EventBusHelper.post(AddCaptionEvent(text))
            finish()
        }

        // imagePath must be non-null here; an empty path skips loading and leaves the image view
        // unchanged.
        if(imagePath!!.isNotEmpty()){
            photo.load(imagePath)
        }
    }


    fun setCaptionText(text: String?) {

        // A non-empty caption hides the placeholder row and shows the text, and an empty one
        // brings the row back; text must not be null.
        if (text!!.isNotEmpty()) {
            captionText.visible()
            editCaption.gone()
        } else {
            editCaption.visible()
            captionText.gone()
        }
        // Runs of line breaks collapse to one, e.g. "a\n\n\nb" becomes "a\nb", so the stored and
        // shown text match.
        oldText = text.replace("\\n+".toRegex(), "\n")
        captionText.text = text.replace("\\n+".toRegex(), "\n")
    }
}
