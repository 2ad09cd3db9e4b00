/*
 * Lets the user pick images or a video from the device gallery and returns the selection to the
 * caller under "selected_assets". Launch extras set the limits and allowed types, and the
 * toolbar's upload button returns the result. The grid starts with a camera tile and a folder
 * tile, then adds pages of 50 assets from GallerySource as the user scrolls. Tapping an asset
 * toggles it in `selects`, while the camera and folder tiles open other screens whose results come
 * back through onActivityResult. Any change to `selects` is followed by a full adapter refresh and
 * updateUploadState, because every cell's mask and number depend on the whole selection.
 */
package com.ralrofen.common.activity.gallery

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.extend.load
import com.ralrofen.common.router.go
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.action.DelayAction
import com.ralrofen.libs.extend.addGridItemDecoration
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.gallery.GalleryConstant.Companion.typeImage
import com.ralrofen.libs.gallery.GalleryConstant.Companion.typeVideo
import com.ralrofen.libs.gallery.GallerySource
import com.ralrofen.libs.gallery.entity.AssetEntity
import com.ralrofen.libs.permission.PermissionFactor
import com.scwang.smart.refresh.layout.SmartRefreshLayout

// Asset item types: 1 = image, 2 = video
class GalleryActivity : BaseActivity() {
    companion object {
        /**
         * Serves both as the adapter item type for the folder tile and as the request code when
         * opening the album folder screen, which is how onActivityResult matches the reply.
         */
        const val typeFolder = 100001
        /**
         * Serves both as the item type for the camera tile and as the request code for the camera
         * screen.
         */
        const val typeCamera = 100002
        /**
         * Page size for GallerySource; a page shorter than this turns off load-more.
         */
        const val pageSize = 50
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_gallery
    }

    /**
     * Zero-based index of the next page to request; it goes up by one after each callback.
     */
    private var page = 0
    private lateinit var uploadBtn: TextView
    private val recycler: RecyclerView by bind(R.id.recycler)
    private val refreshLayout: SmartRefreshLayout by bind(R.id.refresh_layout)
    private var selectTypes = arrayListOf<Int>()
    /**
     * Backing list for the grid: index 0 is the camera tile, index 1 the folder tile, and real
     * assets follow. The click handler reads `assets[position]`, so it expects the adapter's data
     * to be this same list.
     */
    private val assets: MutableList<AssetEntity> = mutableListOf()
    /**
     * Current selection in tap order; the badge on each cell is its 1-based index here.
     */
    var selects: ArrayList<AssetEntity> = arrayListOf()
    var maxSelectNum = 1
    var maxDurationSeconds = 30
    var minDurationSeconds = 10
    private var showtext = true

    private val galleryAdapter: GalleryAdapter by lazy {
        val adapter = GalleryAdapter()
        // Dispatches on the item's type: asset taps toggle selection, while the camera and folder
        // tiles open other screens with their type constant as the request code.
        adapter.setOnItemClickListener { _, view, position ->
            when (adapter.getItem(position).type) {
                typeImage -> {
                    selectImage(assets[position])
                }
                typeVideo -> {
                    selectVideo(assets[position])
                }
                typeCamera -> {
                    takeCapture()
                }
                typeFolder -> {
                    "/common/albumFolder".go(this@GalleryActivity, typeFolder) {
                        it.withParcelableArrayList("selected_assets", selects)
                        it.withInt("max_selected_size", maxSelectNum)
                    }
                }
            }
        }
        adapter
    }

    override fun initView() {
        // Arguments must load first, because the toolbar title depends on maxSelectNum and the
        // upload button state depends on the initial `selects`.
        initArgs()
        initToolBar()
        initRecyclerView()
    }

    private fun initArgs() {
        // Each extra falls back to the same default whether the bundle is missing or the key is
        // absent. For example, no "select_type" gives both images and videos, and no durations
        // give 10 to 30 seconds.
        showtext = intent.extras?.getBoolean("text_show", false) ?: false
        maxSelectNum = intent.extras?.getInt("max_selected_size", 1) ?: 1
        selects = intent.extras?.getParcelableArrayList<AssetEntity>("selected_assets") ?: arrayListOf()
        selectTypes = intent.extras?.getIntegerArrayList("select_type") ?: arrayListOf(typeImage, typeVideo)
        minDurationSeconds = intent.extras?.getInt("min_duration", 10) ?: 10
        maxDurationSeconds = intent.extras?.getInt("max_duration", 30) ?: 30
    }

    private fun initToolBar() {
        // Built before the toolbar uses it; updateUploadState reads this lateinit field, so it
        // must run only after this assignment.
        uploadBtn = TextView(this).apply {
            background = drawable(R.drawable.bg_black_radius2_button_frame)
            setPadding(6.dp2Px(), 3.dp2Px(), 6.dp2Px(), 1.dp2Px())
            gravity = Gravity.CENTER
            text = "UPLOAD"
            textSize = 13f
            typeface = ResourcesCompat.getFont(BaseApplication.gContext, com.ralrofen.libs.R.font.mm_hind_bold)
            letterSpacing = 0.05f
            paint.style = Paint.Style.FILL_AND_STROKE
            setTextColor(color(R.color.white))
            width = 70.dp2Px()
            height = 24.dp2Px()
        }
        toolbar.apply {
            left(R.drawable.icon_back).click {
                finish()
            }
            // Plural title only when more than one item may be chosen.
            center(string(if (maxSelectNum > 1) R.string.title_add_photos else R.string.label_add_photo), R.color.text_theme, textSize = 13f)
            right(uploadBtn).click {
                // With nothing selected the tap is ignored, so the caller never gets an empty
                // RESULT_OK.
                if (selects.isEmpty()) return@click
                setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("selected_assets", selects))
                finish()
            }
        }
        updateUploadState()
    }

    private fun updateUploadState() {
        // The grey background marks the button as having nothing to upload; the tap itself is
        // blocked separately in the click handler.
        if (selects.isEmpty()) {
            uploadBtn.background = drawable(R.drawable.bg_grey_radius2_button_frame)
        } else {
            uploadBtn.background = drawable(R.drawable.bg_black_radius2_button_frame)
        }
    }

    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    private fun initRecyclerView() {
        recycler.apply {
            // The adapter uses a 4-column grid with 10dp spacing.
            addGridItemDecoration(10.dp2Px(), 10.dp2Px(), true, true, true)
            layoutManager = GridLayoutManager(context, 4)
            adapter = galleryAdapter
        }
        // Placeholder tiles must be added before any page of photos so they stay at indices 0 and
        // 1.
        loadBaseStart()
        if (showtext) {
            galleryAdapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.item_photo_attention, null), 0, LinearLayout.VERTICAL)
        }
        // Pull-to-refresh is off; the layout is used only for paging further down.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener {
            loadPhotos()
            refreshLayout.finishLoadMore()
        }
        galleryAdapter.data = assets
        galleryAdapter.notifyDataSetChanged()
        // First page request; later pages come from the load-more listener.
        loadPhotos()
    }

    private fun loadBaseStart() {
        // Placeholder ids are the negated type constants, so the camera tile gets -100002 and the
        // folder tile -100001.
        assets.add(0, AssetEntity(typeCamera, -typeCamera.toLong()))
        assets.add(1, AssetEntity(typeFolder, -typeFolder.toLong()))
    }

    private fun loadPhotos() {
        val source = GallerySource(this, selectTypes, maxDurationSeconds, minDurationSeconds)
        // The callback appends the page and advances `page`. For example, if page 0 returns 50
        // items, the next request is page 1. If a page returns 37, load-more is disabled because
        // the source is exhausted.
        source.loadAssetEntity(page, pageSize) {
            assets.addAll(it)
            galleryAdapter.notifyDataSetChanged()
            page++
            if (it.size < pageSize) refreshLayout.setEnableLoadMore(false)
        }
    }

    private fun takeCapture() {
        // A selected video excludes everything else, so capture is refused.
        if (isSelectedVideo()) {
            ToastUtils.textToast("You can only add up to 1 video.")
            return
        }
        // A full selection refuses capture, with the message worded for one or many.
        if (selects.size == maxSelectNum) {
            if (maxSelectNum == 1) ToastUtils.textToast("You can only add up to 1 photo")
            else ToastUtils.textToast("You can only add up to $maxSelectNum photos.")
            return
        }
        // The camera screen opens only after storage, camera and audio permissions pass the
        // PermissionFactor; the lambda passed to it shows the camera-access dialog.
        DelayAction.getInstance().addFactor(
            PermissionFactor(
                this,
                arrayListOf(
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.CAMERA",
                    "android.permission.RECORD_AUDIO"
                ),
                { CustomAlertDialog.showCameraAccessDialog(this) },
                false
            )
        ).setAction {
            // Builds the capture modes the camera screen may offer. Images are allowed when
            // requested and room remains, and video only when nothing is selected yet. For
            // example, with max 3 and one image selected, only images are offered.
            val types = arrayListOf<Int>()
            if (selectTypes.contains(typeImage) && selects.size < maxSelectNum)
                types.add(typeImage)
            if (selects.size == 0 && selectTypes.contains(typeVideo))
                types.add(typeVideo)
            "/common/galleryCamera".go(this, typeCamera) {
                it.withIntegerArrayList("select_type", types)
                it.withInt("min_duration", minDurationSeconds)
                it.withInt("max_duration", maxDurationSeconds)
            }
        }.execute()
    }

    private fun selectImage(assetEntity: AssetEntity) {
        // While a video is selected, image taps change nothing.
        if (!isSelectedVideo()) {
            val imageNum = selects.size
            if (selects.contains(assetEntity)) {
                selects.remove(assetEntity)
                galleryAdapter.notifyDataSetChanged()
            } else {
                // Adds only while below the limit; a tap on a full selection is silently ignored.
                if (imageNum < maxSelectNum) {
                    selects.add(assetEntity)
                    galleryAdapter.notifyDataSetChanged()
                }
            }
        }
        updateUploadState()
    }

    private fun selectVideo(assetEntity: AssetEntity) {
        val selectNum = selects.size
        if (selects.contains(assetEntity)) {
            selects.remove(assetEntity)
            galleryAdapter.notifyDataSetChanged()
        } else {
            // A video can be added only to an empty selection, so it is always the sole item.
            if (selectNum == 0) {
                selects.add(assetEntity)
                galleryAdapter.notifyDataSetChanged()
            }
        }
        updateUploadState()
    }

    private fun isSelectedVideo(): Boolean {
        return selects.any { it.type == typeVideo }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The captured asset is inserted at index 2, just after the two placeholder tiles, and is
        // selected immediately. takeCapture checked the limit before launching.
        if (requestCode == typeCamera && resultCode == Activity.RESULT_OK) {
            data?.extras?.getParcelable<AssetEntity>("camera_result")?.let { assetEntity ->
                assets.add(2, assetEntity)
                selects.add(assetEntity)
                galleryAdapter.notifyDataSetChanged()
            }
            updateUploadState()
        } else if (requestCode == typeFolder && resultCode == Activity.RESULT_OK) {
            data?.extras?.getParcelableArrayList<AssetEntity>("folder_result")?.let {
                // The folder screen returns the whole selection, which replaces the current one
                // instead of merging with it.
                selects = it
                galleryAdapter.notifyDataSetChanged()
            }
            updateUploadState()
        }
    }

    inner class GalleryAdapter : BaseDelegateMultiAdapter<AssetEntity, BaseViewHolder>() {
        override fun convert(holder: BaseViewHolder, item: AssetEntity) {
            // Cells are bound by their view type, which the delegate in init takes from the item's
            // type.
            when (holder.itemViewType) {
                typeImage -> {
                    holder.getView<ImageView>(R.id.iv_thumb).load(item.path)
                    val vMask = holder.getView<View>(R.id.v_mask)
                    val vCheck = holder.getView<TextView>(R.id.gallery_check)
                    val vCB = holder.getView<View>(R.id.cb_check)
                    // A selected cell shows the mask and a number badge instead of the checkbox.
                    if (isInSelect(item)) {
                        vMask.visibility = View.VISIBLE
                        vCheck.visibility = View.VISIBLE
                        vCB.visibility = View.GONE
                        var num = -1
                        var i = 0
                        // Finds this item's index in `selects` by id, so a cell selected second
                        // shows "2".
                        for (assetEntity in this@GalleryActivity.selects) {
                            if (assetEntity.id == item.id) {
                                num = i
                                break
                            }
                            i++
                        }
                        vCheck.text = (num + 1).toString()
                    } else {
                        // An unselected image looks disabled, masked with no checkbox, when the
                        // selection is full or holds a video.
                        if (selects.size == maxSelectNum || isSelectedVideo()) {
                            vMask.visibility = View.VISIBLE
                            vCheck.visibility = View.GONE
                            vCB.visibility = View.GONE
                        } else {
                            vMask.visibility = View.GONE
                            vCheck.visibility = View.GONE
                            vCB.visibility = View.VISIBLE
                        }
                    }
                }
                typeVideo -> {
                    holder.getView<ImageView>(R.id.iv_thumb).load(item.path)
                    val vMask = holder.getView<View>(R.id.v_mask)
                    val vCheck = holder.getView<TextView>(R.id.gallery_check)
                    val vCB = holder.getView<View>(R.id.cb_check)
                    if (isInSelect(item)) {
                        vMask.visibility = View.VISIBLE
                        vCheck.visibility = View.VISIBLE
                        vCB.visibility = View.GONE
                        var num = -1
                        var i = 0
                        for (assetEntity in this@GalleryActivity.selects) {
                            if (assetEntity.id == item.id) {
                                num = i
                                break
                            }
                            i++
                        }
                        vCheck.text = (num + 1).toString()
                    } else if (selects.size > 0) {
                        vMask.visibility = View.VISIBLE
                        vCheck.visibility = View.GONE
                        vCB.visibility = View.GONE
                    } else {
                        vMask.visibility = View.GONE
                        vCheck.visibility = View.GONE
                        vCB.visibility = View.VISIBLE
                    }
                    // The duration label is filled for every video cell, selected or not.
                    holder.getView<TextView>(R.id.duration).text = item.reformatDuration
                }
                typeFolder -> {
                    holder.getView<ImageView>(R.id.imgTakePicture).setImageResource(R.drawable.icon_folder)
                }
                typeCamera -> {
                    holder.getView<ImageView>(R.id.imgTakePicture).setImageResource(R.drawable.take_a_photo)
                }
            }
        }

        init {
            // The view type comes straight from the entity's type, so placeholder and real assets
            // share one list.
            setMultiTypeDelegate(object : BaseMultiTypeDelegate<AssetEntity>() {
                override fun getItemType(data: List<AssetEntity>, position: Int): Int {
                    return data[position].type
                }
            })
            // Camera and folder tiles share one layout; convert sets a different icon for each.
            getMultiTypeDelegate()?.addItemType(typeCamera, R.layout.item_gallery_camera)
                ?.addItemType(typeFolder, R.layout.item_gallery_camera)
                ?.addItemType(typeImage, R.layout.item_gallery_image_with_num)
                ?.addItemType(typeVideo, R.layout.item_gallery_video)
        }

        private fun isInSelect(assetEntity: AssetEntity): Boolean {
            // Matches by the entity's equality, while the badge lookup in convert matches by id.
            return this@GalleryActivity.selects.contains(assetEntity)
        }
    }


}
