/*
 * Builds a scrolling user-profile screen from an ordered list of string keys and handles taps
 * inside its rows. The init block registers the row providers and the child views whose clicks are
 * handled. initAdapterData fills the key list and gives each provider its part of the user entity.
 * The update methods change that shared entity, pass the changed field to the matching provider,
 * and redraw only the row found by its key with data.indexOf. Resource booleans decide which
 * optional providers and keys exist, so both places read the same flags.
 */
package com.ralrofen.profile.adapter

import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.data.entity.ProfileVideoEntity
import com.ralrofen.common.event.ProfileCommentEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go
import com.ralrofen.libs.extend.boolean
import com.ralrofen.profile.R

/**
 * The identity and private album providers read the constructor values when they are created, and
 * initAdapterData reads them again. The two callbacks are set by the host, and when a callback is
 * null its tap does nothing.
 */
class UserProfileAdapter(
    private var pageFrom: String? = null,
    var isPreview: Boolean = false,
    var requestProfileSuccess: Boolean = false,
    var shareMyPrivateAlbum: (() -> Unit)? = null,
    var unblock: (() -> Unit)? = null
) : UserProfileBaseAdapter() {

    /**
     * Each provider is created lazily on first access. The init block touches all of them except
     * the ins photos and body shape providers, which are built only when their resource flag is
     * on.
     */
    private val userProfileTopSpaceProvider by lazy {
        UserProfileTopSpaceProvider()
    }

    private val userProfileIdentityInfoProvider by lazy {
        UserProfileIdentityInfoProvider(pageFrom, isPreview)
    }

    private val userProfileBasicInfoProvider by lazy {
        UserProfileBasicInfoProvider()
    }

    private val userProfileAboutMeProvider by lazy {
        UserProfileAboutMeProvider()
    }

    private val userProfileMyPreferencesProvider by lazy {
        UserProfileMyPreferencesProvider()
    }

    private val userProfileFunQuestionsProvider by lazy {
        UserProfileFunQuestionsProvider()
    }

    val userProfilePostCommentProvider by lazy {
        UserProfilePostCommentProvider()
    }

    private val userProfileBodyShapeProvider by lazy {
        UserProfileBodyShapeProvider()
    }

    private val userProfileInsPhotosProvider by lazy {
        UserProfileInsPhotosProvider(action = { })
    }

    private val userProfileMomentsProvider by lazy {
        UserProfileMomentsProvider()
    }

    private val userProfileSharePrivateAlbumProvider by lazy {
        UserProfileSharePrivateAlbumProvider(isPreview)
    }

    private val userProfileVideosProvider by lazy {
        UserProfileVideosProvider(action = { _, _ -> })
    }

    /**
     * Registration order here differs from the key order in initAdapterData, and row positions
     * follow the order of the data list given to setList.
     */
    init {
        addItemProvider(userProfileTopSpaceProvider)
        addItemProvider(userProfileIdentityInfoProvider)
        addItemProvider(userProfileBasicInfoProvider)
        addItemProvider(userProfileMomentsProvider)
        addItemProvider(userProfileAboutMeProvider)
        addItemProvider(userProfileMyPreferencesProvider)
        addItemProvider(userProfileFunQuestionsProvider)
        addItemProvider(userProfilePostCommentProvider)
        // initAdapterData reads this flag again for key "12" and for the provider's photos, so the
        // two checks must stay in step.
        if (boolean(com.ralrofen.common.R.bool.need_ins_photo)) {
            addItemProvider(userProfileInsPhotosProvider)
        }
        addItemProvider(userProfileVideosProvider)
        addItemProvider(userProfileSharePrivateAlbumProvider)
        if (boolean(com.ralrofen.common.R.bool.need_more_info_story)) {
            addItemProvider(userProfileBodyShapeProvider)
        }
        // RecyclerView item 中多个child点击 需要注册点击
        addChildClickViewIds(
            R.id.iv_profile_photo,
            R.id.btn_fill_in_your_info,
            R.id.llViewCommentProfile,
            R.id.tv_ins_connect,
            R.id.item_moments,
            R.id.tv_share_private_photos,
            R.id.tv_user_profile_upgrade,
            R.id.group_block_report,
            R.id.item_fun_question
        )
        // When the profile is blocked, moment and comment taps call the unblock callback instead
        // of navigating. Registered ids with no branch here, such as the profile photo or upgrade
        // button, do nothing in this listener.
        setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
                R.id.btn_fill_in_your_info -> {
                    go("/user/editProfile")
                }
                R.id.llViewCommentProfile -> {
                    if (getUserEntity()?.isBlocked == true) {
                        unblock?.invoke()
                    } else {
                        go("/user/profileComment") {
                            // When the user or its id is missing, 0 is sent as the profile id.
                            withInt(
                                "key_profile_id",
                                getUserEntity()?.userId?.toInt() ?: 0
                            )
                        }
                    }

                }
                R.id.tv_ins_connect -> {
                    go("/user/editProfile")
                }
                R.id.tv_share_private_photos -> {
                    shareMyPrivateAlbum?.invoke()
                }
                R.id.item_moments -> {
                    if (getUserEntity()?.isBlocked == true) {
                        unblock?.invoke()
                    } else {
                        go("/moment/userMoment", context) {
                            withInt(
                                "key_profile_id",
                                getUserEntity()?.userId?.toInt() ?: 0
                            )
                            withString(
                                "key_title_name",
                                getUserEntity()?.username
                            )
                        }
                    }
                }
                R.id.item_fun_question -> {
                    // 被拉黑且不是自己的资料时先解除拉黑
                    if (getUserEntity()?.isBlocked == true && getUserEntity()?.userId != UserManager.getInstance().user?.userId) {
                        unblock?.invoke()
                    } else {
                        go("/user/answeredPreview") {
                            withInt(
                                "key_profile_id",
                                getUserEntity()?.userId?.toInt() ?: 0
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * If the value is unchanged, the method returns at once, so no provider write or row refresh
     * happens. Otherwise the identity provider gets the new value and the row keyed "2" is
     * redrawn.
     */
    fun setPageFrom(from: String) {
        if (pageFrom == from) {
            return
        } else {
            pageFrom = from
        }
        userProfileIdentityInfoProvider.pageFrom = from
        // indexOf returns -1 when the key "2" is not in data, for example before initAdapterData
        // has run.
        notifyItemChanged(data.indexOf("2"))
    }

    /**
     * 申请私密相册成功后更新相册及照片的申请状态
     */
    fun setRequestPrivateAccess() {
        // Sets the album status to 2. Each photo item whose request state is non-zero also moves
        // to 2 and is refreshed by its position, while items at 0 stay unchanged.
        getUserEntity()?.privateAlbumStatus = 2
        data.forEachIndexed { index, it ->
            if (it is PhotoEntity && it.requestPrivateAccess != 0) {
                it.requestPrivateAccess = 2
                notifyItemChanged(index)
            }
        }
    }

    /**
     * true is stored as 1 and false as 0 on the user entity, and then the row keyed "15" is
     * rebound.
     */
    fun setSharePrivateAlbum(can: Boolean) {
        getUserEntity()?.canAccessMyPrivate = if (can) {
            1
        } else {
            0
        }
        notifyItemChanged(data.indexOf("15"))
    }

    fun updateVideos(videos: List<ProfileVideoEntity>?) {
        // A null or empty list returns early and keeps the current videos. Only a non-empty list
        // replaces them and refreshes row "13".
        if (videos.isNullOrEmpty()) {
            return
        }
        getUserEntity()?.profileVideo = videos
        userProfileVideosProvider.videos = getUserEntity()?.profileVideo
        notifyItemChanged(data.indexOf("13"))
    }

    fun updateCommentState(commentEvent: ProfileCommentEvent) {
        // The method acts only when the shown profile belongs to the event's user and that user is
        // also the logged-in one. It also needs a non-empty comment id and a non-null state, so
        // viewing someone else's profile returns here.
        if (getUserEntity()?.userId != commentEvent.userId
            || getUserEntity()?.userId != UserManager.getInstance().user?.userId
            || commentEvent.commentId.isNullOrEmpty()
            || commentEvent.state == null
        ) {
            return
        }
        var hasReply = false
        // Each comment with the matching id takes the new status, and hasReply records that at
        // least one matched.
        getUserEntity()?.lastProfileComment?.forEach {
            if (it.commentId == commentEvent.commentId) {
                it.commentStatus = commentEvent.state ?: 1
                hasReply = true
            }
        }
        // The edited entity is written back as the logged-in user in UserManager only when a
        // comment changed.
        if (hasReply) {
            UserManager.getInstance().user = getUserEntity()
        }
        // The provider list and row "14" are refreshed even when no comment matched.
        userProfilePostCommentProvider.commentEntityList = getUserEntity()?.lastProfileComment
        notifyItemChanged(data.indexOf("14"))
    }

    override fun initAdapterData() {
        super.initAdapterData()
        // Keys go in display order, and "10" comes before "9". "16", "19", "20" and "12" are added
        // only when their resource flags are on, so the positions of later keys shift with the
        // flags.
        val items = arrayListOf<String>()
        items.add("1")
        items.add("2")
        items.add("4")
        items.add("5")
        items.add("6")
        items.add("7")
        items.add("8")
        items.add("10")
        items.add("9")
        if (boolean(com.ralrofen.common.R.bool.experience_condition)) {
            items.add("16")
        }
        items.add("17")
        items.add("18")
        if (boolean(com.ralrofen.common.R.bool.need_more_info_story)) {
            items.add("19")
            items.add("20")
        }
        items.add("11")
        if (boolean(com.ralrofen.common.R.bool.need_ins_photo)) {
            items.add("12")
        }
        items.add("13")
        items.add("14")
        items.add("15")

        // Copies the current pageFrom and isPreview into the providers, because the providers
        // captured these values at construction and setPageFrom or the isPreview setter may have
        // changed them. This happens before setList so the rows are bound with these values.
        userProfileIdentityInfoProvider.apply {
            this.pageFrom = this@UserProfileAdapter.pageFrom
            this.isPreview = this@UserProfileAdapter.isPreview
        }
        if (boolean(com.ralrofen.common.R.bool.need_ins_photo)) {
            userProfileInsPhotosProvider.insPhotos = getUserEntity()?.insPhotos
        }
        userProfileVideosProvider.videos = getUserEntity()?.profileVideo
        userProfilePostCommentProvider.commentEntityList = getUserEntity()?.lastProfileComment
        userProfilePostCommentProvider.profileCommentNumber = getUserEntity()?.profileCommentNumber ?: 0
        userProfilePostCommentProvider.pageFrom = pageFrom
        userProfileSharePrivateAlbumProvider.apply {
            this.isPreview = this@UserProfileAdapter.isPreview
        }
        // setList replaces the whole key list, and the update methods above find their rows by
        // calling indexOf on these keys.
        setList(items)
    }

}
