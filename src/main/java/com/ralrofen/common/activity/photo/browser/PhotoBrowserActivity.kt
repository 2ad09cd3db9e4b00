/*
 * Shows a user's photos full screen in a ViewPager2 and lets the viewer like them, open comments,
 * report them, block or unblock the owner, and ask for private album access. initView reads the
 * user, the photo list and the flags from the intent, may append an upgrade page, and then renders
 * the counter, lock icon, caption and like and comment row for the starting page; onPageSelected
 * renders the same pieces again on each swipe. The photo objects in the list are shared state:
 * like clicks and comment events change their counts in place and then call photoComment to
 * redraw. Block state lives on userEntity and is kept in step through UpdateUserStateEvent. Each
 * finish posts a PhotoBrowserEvent with the last shown photo id when a user is set.
 */
package com.ralrofen.common.activity.photo.browser

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.R
import com.ralrofen.common.action.needVerify
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.dialog.BlockUserDialog
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.dialog.MoreDialog
import com.ralrofen.common.dialog.MsgImageReportDialog
import com.ralrofen.common.event.CancelLikeUserPhotoEvent
import com.ralrofen.common.event.DeleteProfilePhotoCommentEvent
import com.ralrofen.common.event.LikeUserPhotoEvent
import com.ralrofen.common.event.NewProfilePhotoCommentEvent
import com.ralrofen.common.event.PhotoBrowserEvent
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.common.util.UserHelper
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.replaceBlankLeaveOne
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.ScreenUtil
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 个人相册预览
 */
class PhotoBrowserActivity : BaseActivity() {
    private val viewPager: ViewPager2 by bind(R.id.vp2)
    private val ibClose: View by bind(R.id.ib_close)
    private val ivReport: View by bind(R.id.iv_report)
    private val tvCount: TextView by bind(R.id.tv_count)
    private val topSpace: Space by bind(R.id.top_space)
    private val ivPrivateLock: ImageView by bind(R.id.iv_private_lock)
    private val tvCaption: TextView by bind(R.id.tv_caption)
    private val gCommentViews: Group by bind(R.id.gCommentViews)
    private val ivHeart: ImageView by bind(R.id.iv_heart)
    private val tvLikeCount: TextView by bind(R.id.tv_like_count)
    private val ivComment: ImageView by bind(R.id.iv_comment)
    private val tvCommentCount: TextView by bind(R.id.tv_comment_count)

    override fun getLayoutId(): Int =
        R.layout.activity_photo_browser

    /**
     * Assigned in initView; setPositionText and showIvReportIcon read adapter.data, so both must
     * run after setList.
     */
    private lateinit var adapter: PhotoBrowserAdapter
    /**
     * When false, the like and comment row stays hidden on every page, whatever the photo.
     */
    private var isCanComment: Boolean = false
    private var isShowReport: Boolean = true
    private var from: String = ""
    /**
     * True only when OPEN_FROM is exactly OPEN_FROM_chat; it sends reports through the chat image
     * dialog and shows report for other users' photos that have a URL.
     */
    private var isReportChatImage = false
    private var userEntity: UserEntity? = null
    /**
     * attachId of the page last passed to showIvReportIcon; finish sends it back in
     * PhotoBrowserEvent.
     */
    private var browseId: String? = null
    /**
     * Extra pages added to the counter's total beyond the list size.
     */
    private var privateCount = 0
    /**
     * True when the list holds an upgrade page, so setPositionText leaves that page out of the
     * total.
     */
    private var willShowUpgrade = false

    override fun initBeforeSetContent() {
        super.initBeforeSetContent()
        // Registered before the content is set so the onEvent handlers receive user state and
        // comment events while the browser is open.
        EventBusHelper.register(this)
    }

    override fun initView() {
        // 状态栏透明
        UltimateBarX.with(this).transparent().light(false).applyStatusBar()
        userEntity = intent.getSerializableExtra("user_entity") as UserEntity?
        // 当photos列表为空的时候需要从userEntity里面把photos拿出来用
        var photos = intent.getSerializableExtra("photos") as ArrayList<PhotoEntity>?
        if (userEntity == null) {
            // Without a user there is nothing to show; the PhotoBrowserEvent in finish is skipped
            // here because userEntity is null.
            finish()
            return
        }
        // The fallback list comes from the user entity, so an intent without photos still shows
        // the user's photos.
        if (photos.isNullOrEmpty()) photos = UserHelper.getShowPhotos(userEntity!!)

        isShowReport = intent.getBooleanExtra("IS_SHOW_REPORT", true)
        // toString on a null extra gives the text null, so from is never null and a missing
        // OPEN_FROM simply never equals the chat value.
        from = (intent.getStringExtra("OPEN_FROM") as String?).toString()
        isReportChatImage = from == "OPEN_FROM_chat"
        isCanComment = intent.getBooleanExtra("IS_CAN_COMMENT", false)
        // Defaults to true, so the upgrade page is only added when the caller passes is_preview as
        // false.
        val isPreview = intent.getBooleanExtra("is_preview", true)

        // 非金卡会员、没有升级页、私密相册无需引导且不是预览时，末尾追加一页升级引导
        val goUpgrade = UserManager.getInstance().user?.isGold() != true &&
            photos?.any { it.showUpgrade } != true &&
            !((userEntity?.privateAlbum.isNullOrEmpty()) && (userEntity?.privateAlbumCnt ?: 0) > 0) &&
            !isPreview

        if (goUpgrade) {
            // The extra page reuses the avatar URL and is marked showUpgrade; the report icon and
            // the counter both treat it specially.
            photos.add(
                PhotoEntity(url = userEntity?.avatar ?: "").apply {
                    showUpgrade = true
                },
            )
        }

        val photoCount = photos.size
        // Clamps the requested page into the list: with 3 photos an index of 5 becomes 2 and -1
        // becomes 0.
        val index =
            intent.getIntExtra("index", 0).let { if (it < 0) 0 else if (it > photoCount - 1) photoCount - 1 else it }
        // Only the first photo with a positive privateCount is used, and one is subtracted, so
        // with 4 pages and a privateCount of 3 the counter total is 4 + 2 = 6, that page counting
        // as 3.
        privateCount = photos.find { it.privateCount > 0 }?.privateCount?.minus(1) ?: 0
        adapter = PhotoBrowserAdapter(from, { finish() }, requestPrivateAlbumAccess)
        adapter.setList(photos)
        showIvReportIcon(index)
        // Must be set before the first setPositionText call below, which takes the upgrade page
        // out of the total.
        willShowUpgrade = adapter.data.any { it.showUpgrade }
        viewPager.adapter = adapter
        if (photoCount > index) {
            viewPager.setCurrentItem(index, false)
        }

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                setPositionText(viewPager.currentItem + 1, photoCount + privateCount)
                showIvReportIcon(position)
                photoCaption(photos[position])
                photoComment(photos[position])
            }
        })

        topSpace.layoutParams.height = ScreenUtil.getToolbarHeight(this)
        // Renders the starting page directly; these calls repeat what onPageSelected does on later
        // swipes.
        setPositionText(viewPager.currentItem + 1, photoCount + privateCount)
        photoCaption(photos[viewPager.currentItem])
        photoComment(photos[viewPager.currentItem])

        ibClose.click {
            finish()
        }

        // The like state and count change locally before the request so the heart and counter
        // update at once; a failed request puts them back.
        ivHeart.click {
            // The photo is read from the list at click time, so the like applies to whichever page
            // is showing.
            val photo = photos[viewPager.currentItem]
            if (photo.liked == 1) {
                photo.liked = 0
                photo.likeCnt = photo.likeCnt - 1
                likePhoto(photo, LIKE_PHOTO_TYPE_CANCEL)
            } else {
                photo.liked = 1
                photo.likeCnt = photo.likeCnt + 1
                likePhoto(photo, LIKE_PHOTO_TYPE_LIKED)
            }
            // Redraws at once from the locally changed values.
            photoComment(photo)
        }

        ivComment.click {
            // The comment screen gets the photo and the user; count changes come back through the
            // comment events handled below.
            go("/user/photoComment") {
                withSerializable("photo_entity", photos[viewPager.currentItem])
                withSerializable("user_entity", userEntity)
            }
        }
    }

    /**
     * Passed to the adapter, which calls it with an onSuccess action. A blocked owner gets the
     * unblock dialog, a hidden profile gets the hidden profile dialog, and only otherwise does
     * needVerify lead to the access request. Nothing happens when userEntity is null.
     */
    private val requestPrivateAlbumAccess: (() -> Unit) -> Unit = { onSuccess ->
        userEntity?.let {
            if (userEntity?.isBlocked == true) {
                unblock()
            } else if (UserManager.getInstance().user?.isHideProfileForUser(it) == true) {
                CustomAlertDialog.getHiddenProfileDialog(this, this).show()
            } else {
                needVerify(block = { requestPrivateAlbum(onSuccess) })
            }
        }
    }

    /**
     * Sends upVote or cancel, using the profile owner's id when known and the photo's own userId
     * otherwise. The caller must already have changed liked and likeCnt: success copies them on,
     * failure reverses them and redraws only if that exact photo is still the current page, so a
     * late failure does not paint its counts over another page.
     */
    internal fun likePhoto(itemPhoto: PhotoEntity, type: String) {
        ApiService.api.likeUserPhoto(userEntity?.userId ?: itemPhoto.userId, itemPhoto.attachId, type)
            .compose(RxUtil.ioMain()).compose(withLoading()).subscribe(
                HttpResultSubscriber(
                    this,
                    {
                        // Displayed photos are matched to entries in userEntity.photos and
                        // privateAlbum by attachId, so the new like state is copied into each
                        // match before the event carries userEntity to other screens.
                        userEntity?.let { userEntity ->
                            userEntity.photos.forEach { entity ->
                                if (entity.attachId == itemPhoto.attachId) {
                                    entity.liked = itemPhoto.liked
                                    entity.likeCnt = itemPhoto.likeCnt
                                }
                            }
                            userEntity.privateAlbum
                                .forEach { entity ->
                                    if (entity.attachId == itemPhoto.attachId) {
                                        entity.liked = itemPhoto.liked
                                        entity.likeCnt = itemPhoto.likeCnt
                                    }
                                }
                            // Which event is posted follows the requested type, not the photo's
                            // current state.
                            if (type == LIKE_PHOTO_TYPE_LIKED) {
                                EventBusHelper.post(LikeUserPhotoEvent(userEntity))
                            } else {
                                EventBusHelper.post(CancelLikeUserPhotoEvent(userEntity))
                            }
                        }
                    },
                    errorHandler = {
                        itemPhoto.liked = if (type == LIKE_PHOTO_TYPE_LIKED) 0 else 1
                        itemPhoto.likeCnt += if (type == LIKE_PHOTO_TYPE_LIKED) -1 else 1
                        if (adapter.data.getOrNull(viewPager.currentItem) === itemPhoto) photoComment(itemPhoto)
                    },
                ),
            )
    }

    internal fun photoComment(photoEntity: PhotoEntity) {
        if (isCanComment) {
            // A blurred photo hides the whole like and comment group even when commenting is
            // allowed.
            if (photoEntity.blur) {
                gCommentViews.gone()
            } else {
                gCommentViews.visible()

                // Zero counts use isInvisible rather than gone, so the number disappears but keeps
                // its space in the layout.
                if (photoEntity.likeCnt > 0) {
                    tvLikeCount.text = photoEntity.likeCnt.toString()
                    tvLikeCount.isVisible = true
                } else {
                    tvLikeCount.isInvisible = true
                }

                if (photoEntity.commentCnt > 0) {
                    tvCommentCount.text = photoEntity.commentCnt.toString()
                    tvCommentCount.isVisible = true
                } else {
                    tvCommentCount.isInvisible = true
                }

                // The heart is selected only when liked is exactly 1.
                ivHeart.isSelected = photoEntity.liked == 1
            }
        } else {
            gCommentViews.gone()
        }
    }

    private fun photoCaption(photo: PhotoEntity) {
        // The caption is hidden when about is empty; the text goes through replaceBlankLeaveOne
        // with a single space as the replacement.
        tvCaption.visible(photo.about.isNotEmpty())
        tvCaption.text = replaceBlankLeaveOne(photo.about, " ")
    }

    @SuppressLint("SetTextI18n")
    private fun setPositionText(currentPosition: Int, count: Int) {
        // The upgrade page is left out of the total: 4 photos plus the upgrade page give count 5
        // and realCount 4.
        val realCount = if (willShowUpgrade) count - 1 else count

        // The counter is blank for a single photo and on the upgrade page, whose position 5
        // exceeds realCount 4 in that example.
        if (realCount <= 1 || currentPosition > realCount) {
            tvCount.text = ""
        } else {
            tvCount.text = "$currentPosition / $realCount"
        }
        if (adapter.data.isNotEmpty()) {
            // currentPosition is 1-based, so size must be at least currentPosition for
            // getItem(currentPosition - 1) to be in range.
            if (adapter.data.size >= currentPosition) {
                val item = adapter.getItem(currentPosition - 1)
                ivPrivateLock.isVisible = item.isPrivate
                if (ivPrivateLock.isVisible) {
                    // Closed lock for a blurred private photo or when the viewer owns the profile;
                    // open lock for a private photo shown unblurred to someone else.
                    if (item.blur || userEntity?.userId == UserManager.getInstance().user?.userId) {
                        ivPrivateLock.setImageResource(R.drawable.icon_profile_private_small_lock)
                    } else {
                        ivPrivateLock.setImageResource(R.drawable.icon_profile_private_small_lock_open)
                    }
                }
            } else {
                ivPrivateLock.gone()
            }
        } else {
            ivPrivateLock.gone()
        }
    }

    private fun showIvReportIcon(position: Int) {
        // Out-of-range positions leave the icon, its listener and browseId as they were.
        if (position >= 0 && position < adapter.data.size) {
            val item = adapter.getItem(position)
            browseId = item.attachId
            ivReport.visible(
                when {
                    // For a photo owned by someone else, a chat image with a URL always shows
                    // report; other cases follow IS_SHOW_REPORT.
                    item.userId.isNotEmpty() && item.userId != UserManager.getInstance().user?.userId -> {
                        if (isReportChatImage && item.url.isNotEmpty()) true else isShowReport
                    }

                    // Photos with no owner id, or owned by the viewer, show report only outside
                    // chat when the profile belongs to someone else, requestPrivateAccess is 0 and
                    // the page is not the upgrade page.
                    !isReportChatImage && userEntity != null && userEntity?.userId != UserManager.getInstance().user?.userId && item.requestPrivateAccess == 0 && !item.showUpgrade -> true
                    else -> false
                },
            )
            // The listener is replaced on every call and captures this position, so it acts on the
            // page shown last.
            ivReport.click { blockOrReport(adapter.getItem(position)) }
        }
    }

    private fun blockOrReport(item: PhotoEntity) {
        // No menu is offered for the viewer's own photo.
        if (item.userId.isNotEmpty() && item.userId == UserManager.getInstance().user?.userId) {
            return
        }
        MoreDialog.Builder(this)
            .addItem(
                Pair(
                    MoreDialog.Item(
                        R.drawable.ic_block,
                        if (userEntity?.isBlocked == true) string(R.string.label_unblock) else string(R.string.label_block),
                    ),
                ) {
                    // Prefers the profile owner's id over the photo's.
                    actionBlock(userEntity?.userId ?: item.userId)
                },
            )
            .addReportItem { actionReport(item) }
            .cancelButton()
            .build().show()
    }

    private fun actionBlock(userId: String) {
        // Unblocking needs no dialog; the local flag and the event change only when the server
        // returns result true.
        if (userEntity?.isBlocked == true) {
            ApiService.api.unblockUser(userId).compose(RxUtil.ioMain()).compose(withLoading()).subscribe(
                HttpResultSubscriber(
                    this,
                    {
                        if (it.result) {
                            userEntity?.blocked = 0
                            EventBusHelper.post(UpdateUserStateEvent(userEntity?.userId.toString(), isBlocked = 0))
                        }
                    },
                    errorHandler = { },
                ),
            )
        } else {
            // Blocking goes through BlockUserDialog; its confirm callback sets blocked to 1 and
            // posts the event, which also reaches this activity's own onEvent.
            BlockUserDialog(
                this,
                { _ ->
                    userEntity?.blocked = 1
                    EventBusHelper.post(UpdateUserStateEvent(userId, isBlocked = 1))
                },
                userId,
                reportCallback = {
                    go("/setting/report_feedback") {
                        withSerializable("user_entity", userEntity)
                    }
                },
            ).show()
        }
    }

    private fun actionReport(item: PhotoEntity) {
        // Chat images go to MsgImageReportDialog; otherwise the report screen gets the owner's id
        // and the photo. Without a user entity, the photo's own userId is used and the viewer's
        // own photos open nothing.
        if (userEntity != null) {
            userEntity?.userId?.let { userId ->
                if (isReportChatImage) {
                    showReportChatImage(item)
                } else {
                    go("/setting/report_feedback", this) {
                        withString("user_id", userId)
                        withSerializable("photo_entity", item)
                    }
                }
            }
        } else {
            if (item.userId != UserManager.getInstance().user?.userId) {
                go("/setting/report_feedback", this) {
                    withString("user_id", item.userId)
                    withSerializable("photo_entity", item)
                }
            }
        }
    }

    private fun showReportChatImage(item: PhotoEntity) {
        // Either choice in the dialog opens the report screen with only the photo; the two
        // callback values are ignored.
        MsgImageReportDialog(this) { _, _ ->
            go("/setting/report_feedback", this) {
                withSerializable("photo_entity", item)
            }
        }.show()
    }

    internal fun requestPrivateAlbum(onSuccess: () -> Unit) {
        // Runs onSuccess before logging the analytics event, and does nothing without a user id.
        userEntity?.userId?.let { userId ->
            ApiService.api.actionPrivateAlbum(userId, "request").compose(RxUtil.ioMain()).compose(withLoading())
                .subscribe(HttpResultSubscriber(this, {
                    onSuccess()
                    AnalysisHelper.logEvent("User_profile_Request_Private_Successful")
                }))
        }
    }

    private fun unblock() {
        userEntity?.let {
            // The dialog shows and hides loading through its callbacks; on submit the local
            // blocked flag is cleared and UpdateUserStateEvent tells other screens.
            CustomAlertDialog.getUnblockDialog(
                this,
                it.userId,
                lifecycleOwner = this,
                submitCallback = {
                    dismissLoading()
                    it.blocked = 0
                    EventBusHelper.post(UpdateUserStateEvent(it.userId, isBlocked = 0))
                },
                startLoadingCallback = { showLoading() },
                endLoadingCallback = { dismissLoading() },
            ).show()
        }
    }

    private fun postEventViewIndex() {
        // browseId is the attachId of the page shown last, so listeners learn where the browser
        // stopped; nothing is posted without a user.
        userEntity?.let { EventBusHelper.post(PhotoBrowserEvent(it.userId, currentId = browseId)) }
    }

    /**
     * The close button, the adapter's close callback and back all end here, so each of them posts
     * the event.
     */
    override fun finish() {
        postEventViewIndex()
        super.finish()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // The default handling calls finish, which posts the event.
        super.onBackPressed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateUserStateEvent) {
        // Events for other users are ignored; isBlocked values other than 0 or 1 leave the flag
        // unchanged.
        if (event.userId != userEntity?.userId) return
        if (event.isBlocked == 1) {
            userEntity?.blocked = 1
        } else if (event.isBlocked == 0) {
            userEntity?.blocked = 0
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NewProfilePhotoCommentEvent) {
        dealCommentPhoto(event.attachId, event.userId, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteProfilePhotoCommentEvent) {
        dealCommentPhoto(event.attachId, event.userId, false)
    }

    /**
     * Changes commentCnt by one on every page with this attachId and redraws if the last match is
     * showing. pos starts at 0, so with no match page 0 is redrawn with unchanged counts when it
     * is current.
     */
    private fun dealCommentPhoto(attachId: String, userId: String, isAdd: Boolean) {
        if (userId != userEntity?.userId) return
        var pos = 0
        adapter.data.forEachIndexed { index, item ->
            if (item.attachId == attachId) {
                if (isAdd) {
                    item.commentCnt = item.commentCnt.plus(1)
                } else {
                    item.commentCnt = item.commentCnt.minus(1)
                }
                pos = index
            }
        }
        if (viewPager.currentItem == pos) {
            photoComment(adapter.data[pos])
        }
    }

    companion object {
        /**
         * Type strings sent to likeUserPhoto; on failure likePhoto compares the type with
         * LIKE_PHOTO_TYPE_LIKED to decide which way to reverse the change.
         */
        const val LIKE_PHOTO_TYPE_LIKED = "upVote"
        const val LIKE_PHOTO_TYPE_CANCEL = "cancel"
    }
}
