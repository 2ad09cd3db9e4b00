/*
 * Shows the signed-in user's private album as a grid where photos can be opened, added or dragged
 * into a new order, and keeps that grid in step with album changes made elsewhere. Setup registers
 * on the event bus, builds the grid from the user's private album list, links the request row,
 * binds a badge for new requests and sets the tip. A drag ends in changePhotoOrder, which reorders
 * the list in place, sends the id order to the server and then refills the list from the reply.
 * Event handlers re-read or redraw the list until onDestroyView unregisters the fragment.
 */
package com.ralrofen.user.fragment

import android.Manifest
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.badgeview.QBadgeView
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.event.ChangeAlbumOrderEvent
import com.ralrofen.common.event.ChangePrivatePhotoToPublicEvent
import com.ralrofen.common.event.ChangePublicPhotoToPrivateEvent
import com.ralrofen.common.event.DeletePhotoEvent
import com.ralrofen.common.event.EditPhotoEvent
import com.ralrofen.common.event.PhotoUploadSuccessEvent
import com.ralrofen.common.event.SelectedMutablePhotoEvent
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.action.DelayAction
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.permission.PermissionFactor
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R
import com.ralrofen.user.adapter.ManagePhotoAdapter
import com.ralrofen.user.dialog.GalleryPhotoDialog
import com.ralrofen.user.service.UploadPhotoService
import com.ralrofen.user.utils.ManagePhotoItemTouchHelperCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrivatePhotoFragment : BaseFragment() {

    private val rvPhotos: RecyclerView by bind(R.id.rv_photos)
    private val tvRedPoint: TextView by bind(R.id.tv_red_point)
    private val tvTip: TextView by bind(R.id.tv_tip)

    private lateinit var manageAdapter: ManagePhotoAdapter
    private lateinit var privateAlbumBadge: QBadgeView
    /**
     * Starts as the same list object held by the user's privateAlbum when one exists, so in-place
     * edits here also change the user's album.
     */
    private var privatePhotoList: MutableList<PhotoEntity> = mutableListOf()

    override fun getLayoutResId(): Int = R.layout.fragment_private_photo

    /**
     * isShowTip runs last because it reads the list that initPhotoList fills.
     */
    override fun initView(root: View) {
        EventBusHelper.register(this)
        initPhotoList()
        initListener()
        initBadge()
        isShowTip()
    }

    private fun initBadge() {
        privateAlbumBadge = QBadgeView(activity).apply {
            bindTarget(tvRedPoint)
            setGravityOffset(
                -2.dp2Px().toFloat(),
                -2.dp2Px().toFloat(), false
            )
            setBadgeGravity(Gravity.CENTER)
            setShowShadow(false)
            setBadgeTextSize(dimen(com.ralrofen.common.R.dimen.badge_text_size), false)
            setBadgePadding(dimen(com.ralrofen.common.R.dimen.badge_padding), false)
            setBadgeBackgroundColor(color(com.ralrofen.common.R.color.badge_back_ground_color))
            stroke(
                color(com.ralrofen.common.R.color.badge_stroke_color),
                dimen(com.ralrofen.common.R.dimen.badge_stroke_size),
                false
            )
            setBadgeTextColor(color(com.ralrofen.common.R.color.badge_text_color))
        }
        // 观察徽章信息
        BadgeManager.getInstance().badgeLiveData.observe(viewLifecycleOwner) { badgeEntity ->
            tvRedPoint.visible(badgeEntity.newRequestedPriAlbum > 0)
            privateAlbumBadge.setBadgeNumber(badgeEntity.newRequestedPriAlbum)
        }
    }

    private fun initListener() {
        // 打开私密相册请求列表
        findViewById<View>(R.id.ll_request).click {
            go("/user/privateAlbumRequest")
        }
    }

    private fun initPhotoList() {
        privatePhotoList = UserManager.getInstance().user?.privateAlbum ?: mutableListOf()
        manageAdapter = ManagePhotoAdapter(rvPhotos.context, privatePhotoList)
        manageAdapter.setOnItemClickListener(object : ManagePhotoAdapter.OnClickEventListener {
            // With 12 or more photos, position 0 opens the picker and position 5 opens list index
            // 4; with 3 photos, positions 0 to 2 open photos and position 3, the trailing add
            // cell, opens the picker.
            override fun onItemClick(position: Int) {
                // 相册已满时第一个位置是添加按钮
                if (privatePhotoList.size >= 12) {
                    if (position == 0) {
                        jumpAddPhoto()
                    } else {
                        viewPhoto(position - 1)
                    }
                } else {
                    if (position >= privatePhotoList.size) {
                        jumpAddPhoto()
                    } else {
                        viewPhoto(position)
                    }
                }
            }
        })

        manageAdapter.setOnActionListener(object : ManagePhotoAdapter.OnActionListener {
            override fun onItemMoved(fromPosition: Int, toPosition: Int) {
                changePhotoOrder(fromPosition, toPosition)
            }
        })

        rvPhotos.adapter = manageAdapter

        val callback = ManagePhotoItemTouchHelperCallback(manageAdapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(rvPhotos)
    }

    /**
     * Moves the photo at one adapter position to another by shifting the photos in between one
     * step toward the gap; with 12 or more photos the adapter positions are one ahead of list
     * indexes.
     */
    private fun changePhotoOrder(fromPosition: Int, toPosition: Int) {
        if (privatePhotoList.isEmpty()) {
            return
        }
        // Example with 12 photos moving from 1 to 3: the photo at index 0 is picked, indexes 0 and
        // 1 take the values from 1 and 2, and the picked photo lands at index 2.
        if (privatePhotoList.size >= 12) {
            val selectItem: PhotoEntity
            // A source position past the last index picks the last photo.
            if (fromPosition > privatePhotoList.size - 1) {
                selectItem = privatePhotoList.last()
            } else {
                selectItem = privatePhotoList[fromPosition - 1]
            }
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    privatePhotoList[i - 1] = privatePhotoList[i]
                }
                privatePhotoList[toPosition - 1] = selectItem
            }
            if (fromPosition > toPosition) {
                for (i in fromPosition downTo toPosition + 1) {
                    privatePhotoList[i - 1] = privatePhotoList[i - 2]
                }
                privatePhotoList[toPosition - 1] = selectItem
            }
        } else {
            // Example with [A,B,C,D,E] moving from 1 to 3: B is picked, C and D shift left, and
            // the list becomes [A,C,D,B,E].
            val selectItem: PhotoEntity
            if (fromPosition > privatePhotoList.size - 1) {
                selectItem = privatePhotoList.last()
            } else {
                selectItem = privatePhotoList[fromPosition]
            }
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    privatePhotoList[i] = privatePhotoList[i + 1]
                }
                privatePhotoList[toPosition] = selectItem
            }
            if (fromPosition > toPosition) {
                // The start is clamped to the last index so a source position past the end cannot
                // read outside the list.
                for (i in minOf(fromPosition, privatePhotoList.size - 1) downTo toPosition + 1) {
                    privatePhotoList[i] = privatePhotoList[i - 1]
                }
                privatePhotoList[toPosition] = selectItem
            }
        }

        // Only the ids in their new order are sent; if the call fails, the loading view is
        // dismissed and the local reorder is kept.
        val ids = privatePhotoList.map { it.attachId }.toMutableList()
        showLoading()
        ApiService.api.changePhotoOrder(2, ids)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, { newEntity ->
                dismissLoading()
                // The list is refilled from the server reply so the server's order wins, and the
                // user's album is pointed at this list before other screens are told the order
                // changed.
                privatePhotoList.clear()
                privatePhotoList.addAll(newEntity.photos)
                UserManager.getInstance().user?.privateAlbum = privatePhotoList
                EventBusHelper.post(ChangeAlbumOrderEvent())
                isShowTip()
            }, {
                dismissLoading()
            }))

    }

    private fun isShowTip() {
        // The tip shows only when at least one photo exists.
        tvTip.visibility = if (privatePhotoList.size > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * The position is already a list index, since the click handler removed the add-cell offset.
     */
    private fun viewPhoto(position: Int) {
        val mutablePhotosDialog =
            GalleryPhotoDialog(this, privatePhotoList, canDrag = true)
        mutablePhotosDialog.setCurrentPosition(position)
        mutablePhotosDialog.setPhotoType(2)
        mutablePhotosDialog.show()
    }

    private fun jumpAddPhoto() {
        // 可添加数量 最多4个
        val maxSelect = if (int(com.ralrofen.common.R.integer.private_album_num) - privatePhotoList.size < 4) {
            (int(com.ralrofen.common.R.integer.private_album_num) - privatePhotoList.size)
        } else {
            4
        }

        // The add-photo route opens only through DelayAction once the storage permission factor is
        // met; that factor's callback shows the photo access dialog.
        DelayAction.getInstance()
            .addFactor(
                PermissionFactor(
                    this, arrayListOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), {
                        CustomAlertDialog.showPhotoAccessDialog(requireContext())
                    }, false
                )
            )
            .setAction {
                go("/common/addPhoto") {
                    it.withInt("maxSelect", maxSelect)
                }
            }.execute()
        // Logged on every tap, before and whatever the permission outcome.
        AnalysisHelper.logEvent("Photo_Private_Grid_Upload_Touch")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SelectedMutablePhotoEvent) {
        // Only events with photo type 2 start an upload; the chosen photos go to the upload
        // service as a Gson JSON string.
        if (event.photoType == 2) {
            val intent = Intent(activity, UploadPhotoService::class.java)
            intent.putExtra("photoList", Gson().toJson(event.photos))
            intent.putExtra("type", 2)
            intent.putExtra("statePopup", false)
            // The caption extra is added only when there is caption text.
            if (!event.about.isNullOrEmpty()) {
                intent.putExtra("PHOTO_CAPTION", event.about)
            }
            // If the fragment is detached, activity is null and no upload starts.
            activity?.startService(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhotoUploadSuccessEvent(event: PhotoUploadSuccessEvent) {
        if (event.photoType == 2) {
            // The list is re-read from the user so new uploads appear; the tip check below runs
            // for every photo type.
            UserManager.getInstance().user?.run {
                privatePhotoList = privateAlbum
            }
            manageAdapter.notifyDataSetChanged()
        }
        isShowTip()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhotoEditEvent(event: EditPhotoEvent) {
        // Runs for every edit event, whatever its photo type, and re-reads the user's private
        // album.
        UserManager.getInstance().user?.run {
            privatePhotoList = privateAlbum
        }
        manageAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletePhotoSuccessEvent(event: DeletePhotoEvent) {
        // The list field is not re-read here; only the grid is redrawn.
        if (event.photoType == 2) {
            manageAdapter.notifyDataSetChanged()
        }
        isShowTip()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changePublicPhotoToPrivateEvent(event: ChangePublicPhotoToPrivateEvent) {
        // Only redraws the grid; the list field is not re-read.
        manageAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changePrivatePhotoToPublicEvent(event: ChangePrivatePhotoToPublicEvent) {
        manageAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initView, so bus events reach this fragment only while
        // its view exists.
        EventBusHelper.unregister(this)
    }
}
