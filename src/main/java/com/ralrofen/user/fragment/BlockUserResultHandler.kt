/*
 * Handles a finished block-user request from a profile comment list. It marks the comment's author
 * as blocked, drops all of that user's comments from the fragment's adapter data and its dataList,
 * then posts a comment update and shows a success toast.
 */
package com.ralrofen.user.fragment

import com.ralrofen.common.R
import com.ralrofen.common.data.entity.BooleanEntity
import com.ralrofen.common.data.entity.ProfileCommentEntity
import com.ralrofen.common.event.UpdateProfileCommentEvent
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.EventBusHelper

class BlockUserResultHandler(
    private val itemBeam: ProfileCommentEntity,
    private val fragment: ProfileCommentFragment
) :
    (BooleanEntity) -> Unit {

    override fun invoke(data: BooleanEntity) {
        itemBeam.blocked = 1
        // 更新缓存数据
        if (data.result) {
            EventBusHelper.post(UpdateUserStateEvent(itemBeam.userId, 0, 1))
        }

        // Counted before the removal below, so it is the number of comments by this user that were
        // on screen (three such rows give 3).
        val removedCount = fragment.adapter.data.filter {
            it.userId == itemBeam.userId
        }.size

        fragment.adapter.data.removeIf { it.userId == itemBeam.userId }
        fragment.dataList.removeIf { it.userId == itemBeam.userId }
        fragment.adapter.notifyDataSetChanged()

        // An empty list triggers a refresh and an update carrying only the profile id. Otherwise
        // the update also carries the removed count and the new first comment.
        if (fragment.adapter.data.isEmpty()) {
            fragment.srlContent.autoRefresh()
            EventBusHelper.post(UpdateProfileCommentEvent(fragment.profId.toString()))
        } else {
            EventBusHelper.post(
                UpdateProfileCommentEvent(
                    fragment.profId.toString(),
                    removedCount,
                    mutableListOf(fragment.adapter.data[0])
                )
            )
        }

        ToastUtils.textToast(
            string(R.string.blocked_successfully),
            null,
            ToastUtils.TOAST_LEVEL_SUCCESS
        )
    }

}
