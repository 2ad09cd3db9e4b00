/*
 * Holds one chat message payload as read from JSON through Gson's SerializedName mapping, with
 * fields for direct, group and chat room messages plus local send state. Every constructor
 * parameter has a default, so a field absent from the payload keeps the value set here. The two
 * helper methods read the same x_info JSON string as either a video status or a bolt info object.
 */
package com.ralrofen.message.entity

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.ralrofen.common.data.entity.BoltInfoEntity
import com.ralrofen.common.data.entity.VideoStatus
import com.ralrofen.libs.utils.json.JsonUtil

data class CommonMessageResponseEntity(
    var type: String = "",
    @SerializedName("type_id")
    var typeId: Int = 1,
    @SerializedName("reaction_type")
    var reactionType: Int = 0,
    var reactionInfo: MutableList<ReactionInfo> = mutableListOf(),
    var replyInfo: ReplyInfo = ReplyInfo(),
    @SerializedName("status")
    var status: Int = 0,
    var duration: String = "",
    var url: String = "",
    var localPhotoPath: String = "",
    var privatePhotoCount: Int = 0,
    var realChat: Int = 0,
    var canAccessMyPrivate: Int = 0,
    var privateAlbumStatus: Int = 0,
    @SerializedName("from_uid")
    var fromUid: String = "0",
    @SerializedName("from_name")
    var fromName: String = "",
    @SerializedName(value = "to_uid", alternate = ["to"])
    var toUid: String = "0",
    var content: String = "",
    var time: Long = 0,
    @SerializedName(value = "message_id", alternate = ["msg_id"])
    var messageId: String = "0",
    @SerializedName("room_id")
    var roomId: String = "0",
    @SerializedName("show_recall")
    var showRecall: Int = -1,
    @SerializedName("local_id")
    var localId: String = "0",
    @SerializedName("client_id")
    var imClientId: String = "0",
    var messageStatus: Int = 0,
    var photoType: Int = -1,
    var progress: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    @SerializedName(value = "code", alternate = ["error_code"])
    var code: Int = -1,
    var message: String = "",
    @SerializedName("last_check_time")
    var lastMessageCreateTime: Long = 0,
    @SerializedName(value = "x_info", alternate = ["xInfo"])
    var x_info: String = "{\"status\":-1}",

    @SerializedName("group_id")
    var imGroupId: String = "0",
    @SerializedName("chatroom_status")
    var chatroomStatus: Int = 0,
    @SerializedName("user_id")
    var imChatRoomUserId: String = "0",
    @SerializedName("avatar")
    var avatar: String = "",
    @SerializedName("uids")
    var groupUserIds: MutableList<String> = mutableListOf(),
    var check_uid: String = "",
    var is_online: Int = -1,
    var category: String = "",
    var userId: String = "",
    var username: String = "",
    var verified: Int = 0,
    @SerializedName("i_can_see_photo")
    var iCanSeePhoto: Map<String, Int> = mapOf(),
    var age: Int = 18,
    var gender: Int = 0,
) {
    // An empty x_info returns VideoStatus(-1) without parsing; otherwise the whole string is
    // handed to JsonUtil as a VideoStatus.
    fun xInfoLocalStatus(): VideoStatus {
        return if (TextUtils.isEmpty(x_info)) {
            VideoStatus(-1)
        } else {
            JsonUtil.fromJson(x_info, VideoStatus::class.java)
        }
    }

    // Reads the same x_info string as xInfoLocalStatus, so one payload can be read as either type;
    // an empty string yields a default BoltInfoEntity.
    fun xInfoLocalBoltInfo(): BoltInfoEntity {
        return if (TextUtils.isEmpty(x_info)) {
            BoltInfoEntity()
        } else {
            JsonUtil.fromJson(x_info, BoltInfoEntity::class.java)
        }
    }
}
