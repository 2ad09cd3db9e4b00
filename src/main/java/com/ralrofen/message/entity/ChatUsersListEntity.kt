/*
 * Holds one conversation row of the chat list. Most fields are filled by Gson from server or
 * websocket data, with x_info also read from the key xInfo, and sit on top of what ListUserEntity
 * supplies. The needHideDivider flag is set locally. One helper checks the inherited username
 * against support accounts, and the other turns the x_info JSON text into a VideoStatus.
 */
package com.ralrofen.message.entity

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.data.entity.VideoStatus
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.json.JsonUtil
import java.io.Serializable

class ChatUsersListEntity(
    //接口返回字段
    var lastMessage: String = "",
    var lastHistoryId: String = "",
    var lastMessageSenderId: String = "",   //最后聊天消息的人的id,判断是否当前用户发的
    var messageType: String = "",
    @SerializedName("sentMessageStatus")
    var sentMessageStatus: Int = -1,    //从websocket获取，-1表示没有发送，0表示发送中，1表示发送成功，2表示发送失败
    @SerializedName("sentMessageToUserStatus")
    var sentMessageToUserStatus: Int = -1,  //从websocket获取，-1代表不是自己发出的，0代表送达，1代表已读
    @SerializedName(value = "x_info", alternate = ["xInfo"])
    var x_info: String = "{\"status\":-1}",    //websocket新消息判断是否视频等
    @SerializedName("isStaff")
    var isStaff: Int = 0,
    var topTime: Long = 0L, //置顶后的消息更新时间（服务器返回）

    @SerializedName("reaction_type")
    var reactionType: Int = 0, //表情点赞id

    @SerializedName("draft")
    var draft: String = "",

    @SerializedName("replyInfo")
    var replyInfo: ReplyInfo = ReplyInfo(),

    //本地添加字段
    var needHideDivider: Boolean = false //是否隐藏分割线
) : ListUserEntity(), Serializable {

    /**
     * Compares username, ignoring case, against four support-account string resources; a match
     * with any one of them returns true, and a username matching none returns false.
     */
    fun isSupport(): Boolean {
        return string(R.string.support_username).equals(username, true)
                || string(R.string.live_support_username).equals(username, true)
                || string(R.string.support_millionairematch).equals(username, true)
                || string(R.string.support_positivesingles).equals(username, true)
    }

    /**
     * Empty x_info skips parsing and yields VideoStatus(-1); any other text goes straight to
     * JsonUtil.fromJson, so it must be VideoStatus JSON such as the default {"status":-1}.
     */
    fun xInfoLocalStatus(): VideoStatus {
        return if(TextUtils.isEmpty(x_info)){
            VideoStatus(-1)
        }else{
            JsonUtil.fromJson(x_info, VideoStatus::class.java)
        }
    }
}
