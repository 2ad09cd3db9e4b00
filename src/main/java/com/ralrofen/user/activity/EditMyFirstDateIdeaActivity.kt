/*
 * Lets the signed-in user edit one first-date idea, made of a category picked from a dialog and a
 * text body of at least MIN_CHAT_COUNT characters. initView builds the toolbar, loads the user's
 * first stored idea into the fields, and only then attaches listeners. The flags isCategoryOk and
 * isContentOk are set by the dialog callback and the text watcher, and they decide both the save
 * button's colour and whether saving sends anything. On success the cached user record is replaced
 * with one pending entry, an update event is posted and the screen closes.
 */
package com.ralrofen.user.activity

import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralrofen.common.data.config.PerfectDataCategoryChildEntity
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.FirstDateIdeaResultEntity
import com.ralrofen.common.data.entity.PerfectDateEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.event.UpdateFirstDateIdeaEvent
import com.ralrofen.common.extend.LengthInputFilter
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.widget.DownArrowItem
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.hiddenInputMethod
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R
import com.ralrofen.user.dialog.ChooseFirstIdeaCategoryDialog

class EditMyFirstDateIdeaActivity : BaseActivity() {

    private val epCategory by bind<DownArrowItem>(R.id.epCategory)
    private val etContent by bind<EditText>(R.id.etContent)
    private val tvContentCount by bind<TextView>(R.id.tvContentCount)
    private val tvCountTip by bind<TextView>(R.id.tvCountTip)
    private val root by bind<ConstraintLayout>(R.id.root)
    private lateinit var tvSave: TextView
    private lateinit var userInfo: UserEntity

    /**
     * Starts as an empty entity in initView. It is then filled from the stored idea or replaced by
     * the dialog's choice, and its id is what the save request sends.
     */
    lateinit var currentCategory: PerfectDataCategoryChildEntity
    internal var isCategoryOk: Boolean = false
    private var isContentOk: Boolean = false
    private var ideaContent: String = ""

    override fun getLayoutId(): Int = R.layout.activity_edit_my_first_date_idea

    override fun initView() {
        toolbar.apply {
            left(com.ralrofen.common.R.drawable.icon_back).click {
                finish()
            }
            center(getString(com.ralrofen.common.R.string.label_first_date_ideas_title))
            // tvSave must be assigned here before checkSaveBtn runs further down, because that
            // method reads the lateinit field.
            tvSave = right(getString(R.string.label_save_up), rightMargin = Rect(0, 0, 13, 0))
            tvSave.click {
                updateFirstDateIdea()
            }
        }
        // A logged-in user is required, since a null user throws at this point.
        userInfo = UserManager.getInstance().user!!
        currentCategory = PerfectDataCategoryChildEntity()
        root.click {
            hiddenInputMethod(this)
        }
        initPerfectDate()
        // Runs after initPerfectDate so the first colour matches the flags loaded from the stored
        // idea.
        checkSaveBtn()

        initListener()
    }

    private fun initPerfectDate() {
        tvCountTip.text = string(R.string.edit_profile_min_char_tip, MIN_CHAT_COUNT)
        if (userInfo.perfectDate.isNotEmpty()) {
            currentCategory.id = userInfo.perfectDate[0].categoryId
            currentCategory.category = userInfo.perfectDate[0].category
            epCategory.setArrowTitle(currentCategory.category)
            if (currentCategory.category.isNotEmpty()) {
                isCategoryOk = true
            }
            // Unreviewed pending text takes priority over the approved content, so the user keeps
            // editing their latest submission.
            ideaContent = if (userInfo.perfectDate[0].contentPending.isNotEmpty()) {
                userInfo.perfectDate[0].contentPending
            } else {
                userInfo.perfectDate[0].content
            }
            etContent.filters = arrayOf(LengthInputFilter(2000))
            etContent.setText(ideaContent)
            // The counter ignores leading whitespace, so "  ab" shows 2/2000.
            tvContentCount.text = "${ideaContent.trimStart().length}/2000"
            // This runs before the watcher is attached, so setText does not trigger the watcher
            // and the tip and flag are computed directly here.
            tvCountTip.visible(etContent.text.length < MIN_CHAT_COUNT)
            isContentOk = ideaContent.length >= MIN_CHAT_COUNT
        }
    }

    internal fun checkSaveBtn() {
        if (isCategoryOk && isContentOk) {
            tvSave.setTextColor(getColor(com.ralrofen.common.R.color.text_theme))
        } else {
            tvSave.setTextColor(getColor(com.ralrofen.common.R.color.text_sub_theme))
        }
    }

    private fun updateFirstDateIdea() {
        // The greyed button can still be tapped, but nothing is sent unless both checks pass.
        if (!isCategoryOk || !isContentOk) return
        val data = mutableMapOf<String, String>()
        data["firstDate[content]"] = ideaContent
        data["firstDate[categoryId]"] = currentCategory.id.toString()
        showLoading()
        ApiService.api.updateFirstIdea(data).compose(RxUtil.ioMain()).subscribe(
            HttpResultSubscriber(this@EditMyFirstDateIdeaActivity,
                { data: FirstDateIdeaResultEntity ->
                    val ideaEntity = PerfectDateEntity()
                    // The entry is rebuilt locally rather than taken from the response, and the
                    // text is stored as contentPending so initPerfectDate shows it next time.
                    ideaEntity.categoryId = currentCategory.id
                    ideaEntity.category = currentCategory.category
                    ideaEntity.contentPending = ideaContent
                    // Clearing first keeps exactly one idea in the cached list.
                    userInfo.perfectDate.clear()
                    userInfo.perfectDate.add(ideaEntity)
                    // Posted before finish so other screens showing the idea can refresh.
                    EventBusHelper.post(UpdateFirstDateIdeaEvent())
                    finish()
                },
                {
                }, { dismissLoading() }))
    }

    private fun initListener() {
        epCategory.click {
            val dialog = ChooseFirstIdeaCategoryDialog(
                this,
                TypeConfig.getInstance().typeFirstDateIdea,
                { perfect: PerfectDataCategoryChildEntity ->
                    currentCategory = perfect
                    epCategory.setArrowTitle(currentCategory.category)
                    isCategoryOk = currentCategory.category.isNotEmpty()
                    checkSaveBtn()
                })
            // The current choice is passed in so the dialog can show it as already selected.
            dialog.setCurrentSelectItem(currentCategory)
            dialog.show()
        }

        etContent.filters = arrayOf(LengthInputFilter(2000))
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                tvContentCount.text = "${s.toString().trimStart().length}/2000"
                ideaContent = s.toString()
                // The threshold counts the raw length including leading spaces. For example, 199
                // letters plus one leading space reaches 200 and passes, while the counter shows
                // 199/2000.
                isContentOk = ideaContent.length >= MIN_CHAT_COUNT
                tvCountTip.visible(ideaContent.length < MIN_CHAT_COUNT)
                checkSaveBtn()
            }
        })
    }

    companion object {
        /**
         * The minimum length used for both the save check and the count tip.
         */
        const val MIN_CHAT_COUNT = 200
    }
}
