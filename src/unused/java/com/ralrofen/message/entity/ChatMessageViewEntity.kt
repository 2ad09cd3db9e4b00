/*
 * Extends a chat history item with view-only flags for drawing one message: time display, private
 * photo access prompts, profile link, availability and reaction. A message's author is checked
 * against UserManager's current user in two ways, by inherited sender or by websocket data.
 */
package com.ralrofen.message.entity

import com.google.gson.annotations.SerializedName
import com.ralrofen.common.manager.UserManager

data class ChatMessageViewEntity(
    var webSocketData: CommonMessageResponseEntity? = null,
    var showTime: Int = 0,
    var showPrivatePhotoAccessRequest: Boolean = false,
    var enableAccessRequest: Boolean = true,
    var showCheckProfileLink: Boolean = false, // 是否展示查看隐私相册跳转
    var conversation_primary_key: Int = 0,
    var privatePhotoCount: Int = 0,
    var realChat: Int = 0,  //会话聊天是否是真实聊过的，1代表聊过了，0代表没有聊过，也就是没有第一条信息
    var canAccessMyPrivate: Int = 0,
    var privateAlbumStatus: Int = 0, //0不限制，1付费，2个人推荐
    var userIsUnavailable: Boolean = false,     //对方已经不可用状态
    var photoType: Int = -1,    // 如果是图片消息，标记当前消息类型

    @SerializedName("reaction_type")
    var reactionType: Int = 0, //表情点赞id

    @SerializedName("status")
    var status: Int = 0 //是否translate

) : ChatUserHistoryItemEntity() {

    /**
     * Reads the inherited sender profile, so it suits history items rather than websocket ones.
     */
    fun isHistoryItemSender(): Boolean {
        return this.sender.profile.userId == UserManager.getInstance().user?.userId
    }

    fun isWebSocketItemSender(): Boolean {
        return this.webSocketData?.fromUid == UserManager.getInstance().user?.userId
    }
}
