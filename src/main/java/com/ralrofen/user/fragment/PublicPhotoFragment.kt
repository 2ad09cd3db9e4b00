/*
 * Shows the current user's public photos in a draggable grid and keeps that grid in step with the
 * photos stored on UserManager's user. Taps either open the gallery dialog or start the add-photo
 * flow, which launches UploadPhotoService. A drag reorders the local list, sends the new id order
 * to the server and replaces the list with the server's reply. When the first photo changes, it is
 * then set as the avatar. EventBus handlers, registered in initView and unregistered in
 * onDestroyView, reload or redraw the grid after uploads, edits, deletions, visibility moves and
 * avatar changes.
 */
package com.ralrofen.user.fragment

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.event.ChangeAlbumOrderEvent
import com.ralrofen.common.event.ChangeAvatarEvent
import com.ralrofen.common.event.ChangePrivatePhotoToPublicEvent
import com.ralrofen.common.event.ChangePublicPhotoToPrivateEvent
import com.ralrofen.common.event.DeletePhotoEvent
import com.ralrofen.common.event.EditPhotoEvent
import com.ralrofen.common.event.PhotoUploadSuccessEvent
import com.ralrofen.common.event.SelectedMutablePhotoEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.action.DelayAction
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.permission.PermissionFactor
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R
import com.ralrofen.user.adapter.ManagePhotoAdapter
import com.ralrofen.user.dialog.GalleryPhotoDialog
import com.ralrofen.user.service.UploadPhotoService
import com.ralrofen.user.utils.ManagePhotoItemTouchHelperCallback

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PublicPhotoFragment : BaseFragment() {

    /**
     * Created in initPhotoList, so every event handler that touches it relies on initView having
     * run first.
     */
    private lateinit var manageAdapter: ManagePhotoAdapter
    private val rvPhotos: RecyclerView by bind(R.id.rv_photos)
    private val tvTip: TextView by bind(R.id.tv_tip)
    /**
     * Stays an empty list when UserManager has no user. After a reload it refers to the user's own
     * photos list, not a copy.
     */
    private var publicPhotoList: MutableList<PhotoEntity> = ArrayList()

    override fun getLayoutResId(): Int = R.layout.fragment_public_photo

    override fun initView(root: View) {
        EventBusHelper.register(this)
        initPhotoList()
        isShowTip()
    }

    private fun initPhotoList() {
        UserManager.getInstance().user?.let {
            publicPhotoList = it.photos
        }
        manageAdapter = ManagePhotoAdapter(rvPhotos.context, publicPhotoList)
        manageAdapter.setOnItemClickListener(object : ManagePhotoAdapter.OnClickEventListener {
            override fun onItemClick(position: Int) {
                // With 12 or more photos the add item is at position 0, so a tap at position 3
                // opens photo index 2. With fewer photos the add item follows the last photo, so
                // with 5 photos position 5 adds and position 2 views index 2.
                if (publicPhotoList.size >= 12) {
                    if (position == 0) {
                        jumpAddPhoto()
                    } else {
                        viewPhoto(position - 1)
                    }
                } else {
                    if (position >= publicPhotoList.size) {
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
        // Drags handled by this callback reach changePhotoOrder through the adapter's onItemMoved
        // listener.
        val callback: ItemTouchHelper.Callback = ManagePhotoItemTouchHelperCallback(manageAdapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(rvPhotos)
    }

    private fun changePhotoOrder(fromPosition: Int, toPosition: Int) {
        if (publicPhotoList.isNullOrEmpty()) {
            return
        }
        // With 12 or more photos the add item sits at position 0, so adapter positions are shifted by one
        if (publicPhotoList.size >= 12) {
            // A fromPosition past the last index falls back to the last photo. In this branch
            // adapter position p maps to list index p - 1.
            val selectItem = if (fromPosition > publicPhotoList.size - 1) {
                publicPhotoList.last()
            } else {
                publicPhotoList[fromPosition - 1]
            }
            // Shifts the photos between the two slots one step toward the start and drops the
            // dragged photo into the target slot, so moving adapter position 2 to 4 moves index 1
            // to index 3.
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    publicPhotoList[i - 1] = publicPhotoList[i]
                }
                publicPhotoList[toPosition - 1] = selectItem
            }
            if (fromPosition > toPosition) {
                for (i in fromPosition downTo toPosition + 1) {
                    publicPhotoList[i - 1] = publicPhotoList[i - 2]
                }
                publicPhotoList[toPosition - 1] = selectItem
            }
        } else {
            val selectItem = if (fromPosition > publicPhotoList.size - 1) {
                publicPhotoList.last()
            } else {
                publicPhotoList[fromPosition]
            }
            // Example with [A,B,C,D], moving 1 to 3: C and D shift left and B lands at index 3,
            // giving [A,C,D,B].
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    publicPhotoList[i] = publicPhotoList[i + 1]
                }
                publicPhotoList[toPosition] = selectItem
            }
            if (fromPosition > toPosition) {
                // Clamping the start to the last index keeps the loop in range when fromPosition
                // is past the end. With [A,B,C,D,E], moving 5 to 1 picks E, shifts B..D right and
                // gives [A,E,B,C,D].
                for (i in minOf(fromPosition, publicPhotoList.size - 1) downTo toPosition + 1) {
                    publicPhotoList[i] = publicPhotoList[i - 1]
                }
                publicPhotoList[toPosition] = selectItem
            }
        }

        // The server receives the complete new order as attachIds. Its reply, not the local list,
        // becomes the stored order.
        val photoIds = publicPhotoList.map {
            it.attachId
        }.toMutableList()
        showLoading()
        ApiService.api.changePhotoOrder(
            1,
            photoIds
        ).compose(RxUtil.ioMain()).subscribe(HttpResultSubscriber(this, { albumEntity ->
            publicPhotoList.clear()
            // The list is cleared and refilled in place rather than reassigned, and the user's
            // photos then point at this same list.
            publicPhotoList.addAll(albumEntity.photos)
            UserManager.getInstance().user?.let {
                it.photos = publicPhotoList
            }
            EventBusHelper.post(ChangeAlbumOrderEvent())
            // If the first photo slot took part in the move (adapter position 1 with 12 or more
            // photos, otherwise 0), the new first photo becomes the avatar. The loading shown
            // above is then dismissed only in setAvatar's finish hook.
            if (publicPhotoList.size >= 12) {
                if (fromPosition == 1 || toPosition == 1) {
                    setAvatar(
                        albumEntity.photos.get(0),
                        false
                    ) { dismissLoading() }
                } else {
                    dismissLoading()
                }
            } else {
                if (fromPosition == 0 || toPosition == 0) {
                    setAvatar(
                        albumEntity.photos.get(0),
                        false
                    ) { dismissLoading() }
                } else {
                    dismissLoading()
                }
            }
            isShowTip()
        }, {
            // On failure only the loading is dismissed, and the locally reordered list is left as
            // it is.
            dismissLoading()
        }))
    }

    private fun isShowTip() {
        // The tip is shown whenever at least one public photo exists.
        if (publicPhotoList.size > 0) {
            tvTip.visibility = View.VISIBLE
        } else {
            tvTip.visibility = View.GONE
        }
    }


    private fun viewPhoto(position: Int) {
        val dialog = GalleryPhotoDialog(this, publicPhotoList)
        dialog.setCurrentPosition(position)
        dialog.setPhotoType(1)
        dialog.show()
    }

    private fun jumpAddPhoto() {
        // Caps the selection at the smaller of 4 and the remaining room under private_album_num.
        // With 3 slots left that is 3, and with 7 left it is 4.
        val maxCount = if ((int(com.ralrofen.common.R.integer.private_album_num) - publicPhotoList.size) < 4) {
            int(com.ralrofen.common.R.integer.private_album_num) - publicPhotoList.size
        } else {
            4
        }
        // The add-photo navigation is set as the action of a DelayAction gated by a
        // storage-permission factor. The factor also carries a lambda that shows the photo access
        // dialog.
        DelayAction.getInstance().addFactor(
            PermissionFactor(
                this,
                arrayListOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                { CustomAlertDialog.showPhotoAccessDialog(requireContext()) },
                false
            )
        ).setAction {
            // The route result must hold a serialized photo list, or nothing happens. The photos
            // go to UploadPhotoService as JSON, along with the type, open_from, statePopup false
            // and a caption when it is non-empty.
            go(
                "/common/addPhoto", callback = { data ->
                    data ?: return@go
                    val photos = data.getSerializableExtra("photos") as? MutableList<PhotoEntity>
                    val about = data.getStringExtra("about")
                    val type = data.getIntExtra("type", 0)
                    photos ?: return@go
                    val intent = Intent(activity, UploadPhotoService::class.java)
                    intent.putExtra("photoList", Gson().toJson(photos))
                    intent.putExtra("type", type)
                    intent.putExtra("open_from", requireActivity().intent.getStringExtra("open_from"))
                    intent.putExtra("statePopup", false)
                    if (!about.isNullOrEmpty()) {
                        intent.putExtra("PHOTO_CAPTION", about)
                    }
                    activity?.startService(intent)
                }
            ) {
                it.withInt("maxSelect", maxCount)
            }
        }
            .execute()
        // Logged on every call, whatever the permission outcome.
        AnalysisHelper.logEvent("Photo_Public_Grid_Upload_Touch")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SelectedMutablePhotoEvent) {
        // Only photoType 1 selections are handled. They build the same upload intent as the
        // add-photo callback.
        if (event.photoType == 1) {
            val intent = Intent(activity, UploadPhotoService::class.java)
            intent.putExtra("photoList", Gson().toJson(event.photos))
            intent.putExtra("type", event.photoType)
            intent.putExtra("open_from", requireActivity().intent.getStringExtra("open_from"))
            intent.putExtra("statePopup", false)
            if ((event.about?.length ?: 0) > 0) {
                intent.putExtra("PHOTO_CAPTION", event.about)
            }
            activity?.startService(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhotoUploadSuccessEvent(event: PhotoUploadSuccessEvent) {
        if (event.photoType == 1) {
            // After a public upload the list is reloaded from the user before redrawing. The tip
            // is rechecked for any photo type.
            UserManager.getInstance().user?.let {
                publicPhotoList = it.photos
            }
            manageAdapter.notifyDataSetChanged()
        }
        isShowTip()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletePhotoSuccessEvent(event: DeletePhotoEvent) {
        if (event.photoType == 1) {
            // Only redraws; the list itself is not reloaded here.
            manageAdapter.notifyDataSetChanged()
        }
        isShowTip()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changePublicPhotoToPrivateEvent(event: ChangePublicPhotoToPrivateEvent) {
        manageAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhotoEditEvent(event: EditPhotoEvent) {
        UserManager.getInstance().user?.let {
            publicPhotoList = it.photos
        }
        manageAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changePrivatePhotoToPublicEvent(event: ChangePrivatePhotoToPublicEvent) {
        // When a photo moved from private leaves exactly one public photo, that photo is marked as
        // the avatar locally and on the user, then sent to the server with setAvatar's own loading
        // shown.
        if (publicPhotoList.size == 1) {
            publicPhotoList[0].avatar = true
            UserManager.getInstance().user?.let {
                it.avatar = publicPhotoList[0].url
            }
            setAvatar(publicPhotoList[0], true, null)
        }
        manageAdapter.notifyDataSetChanged()
    }

    /**
     * Asks the server to make the photo the avatar. On success it updates the user's avatar
     * fields. Its finish hook dismisses its own loading, runs onFinish and posts
     * ChangeAvatarEvent, which changeAvatarEvent below also receives.
     */
    private fun setAvatar(
        photoEntity: PhotoEntity,
        showLoading: Boolean,
        onFinish: (() -> Unit)?
    ) {
        if (showLoading) {
            showLoading()
        }
        ApiService.api.setAvatar(
            photoEntity.attachId
        ).compose(RxUtil.ioMain())
            .subscribe(
                HttpResultSubscriber(
                    callback = {
                        if (photoEntity.needVerifyAvatar) {
                            // When the photo needs verification, only avatar gets the compressed
                            // URL. Otherwise avatarVerified gets the compressed URL and avatar
                            // gets the full URL.
                            UserManager.getInstance().user?.avatar =
                                photoEntity.urlCompressed
                        } else {
                            UserManager.getInstance().user?.avatarVerified =
                                photoEntity.urlCompressed
                            UserManager.getInstance().user?.avatar = photoEntity.url
                        }
                    },
                    errorHandler = { },
                    finish = {
                        if (showLoading) {
                            dismissLoading()
                        }
                        onFinish?.invoke()
                        EventBusHelper.post(ChangeAvatarEvent())
                    }
                )
            )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeAvatarEvent(event: ChangeAvatarEvent) {
        if (publicPhotoList.size > 0) {
            // Index 0 is always the avatar and every other photo is unmarked. With
            // need_verify_avatar set, the first photo's status is also reset to 0.
            publicPhotoList.forEachIndexed { index, photoEntity ->
                if (index == 0) {
                    if (boolean(com.ralrofen.common.R.bool.need_verify_avatar)) {
                        photoEntity.status = 0
                    }
                    photoEntity.avatar = true
                } else {
                    photoEntity.avatar = false
                }
            }
            manageAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initView, so no events reach this fragment after its view
        // is gone.
        EventBusHelper.unregister(this)
    }
}
