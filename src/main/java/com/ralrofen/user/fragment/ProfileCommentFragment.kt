/*
 * Lists the comments on a profile, loading them from the API when the view is set up and again on
 * each pull-to-refresh. When a load finishes, the refresh indicator is ended. dataList mirrors
 * what the adapter shows: each successful load replaces its contents and passes it to the adapter.
 * A tap on a row's block view opens BlockUserDialog for that comment's writer, and its extra
 * action routes to the report screen with the writer's id.
 */
package com.ralrofen.user.fragment

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.ProfileCommentEntity
import com.ralrofen.common.dialog.BlockUserDialog
import com.ralrofen.common.extend.load
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.user.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The comments on the profile of the argument "profId"; a refresh loads them again, and a
 * comment's block action asks whether to block its writer.
 */
class ProfileCommentFragment : BaseFragment() {

    val srlContent: SmartRefreshLayout by bind(R.id.srl_content)
    private val rvComments: RecyclerView by bind(R.id.rv_comments)

    /**
     * A missing argument gives an empty string, and the request is then sent with an empty id.
     */
    val profId: String
        get() = arguments?.getString("profId") ?: ""

    val dataList: MutableList<ProfileCommentEntity> = mutableListOf()

    val adapter = object : BaseQuickAdapter<ProfileCommentEntity, BaseViewHolder>(R.layout.item_profile_comment) {
        override fun convert(holder: BaseViewHolder, item: ProfileCommentEntity) {
            holder.setText(R.id.tv_username, item.username).setText(R.id.tv_content, item.content)
            holder.getView<ImageView>(R.id.iv_avatar).load(item.avatar)
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_profile_comment

    override fun initView(root: View) {
        rvComments.adapter = adapter
        // Child clicks reach the listener only for ids registered here, so the block view has to
        // be added for its taps to do anything.
        adapter.addChildClickViewIds(R.id.tv_block)
        // getItem(position) is resolved at tap time, so it follows the list after a refresh.
        adapter.setOnItemChildClickListener { _, _, position -> showBlockDialog(adapter.getItem(position)) }
        srlContent.setOnRefreshListener { loadComments() }
        loadComments()
    }

    private fun loadComments() {
        // The subscriber is given this fragment. Its first lambda gets the comment list, and
        // finish ends the pull-to-refresh animation.
        ApiService.api.getProfileComments(profId).compose(RxUtil.ioMain()).subscribe(
            HttpResultSubscriber(this, { comments ->
                dataList.clear()
                // Together with the clear above, this makes a refresh replace the earlier comments
                // instead of appending to them.
                dataList.addAll(comments)
                adapter.setList(dataList)
            }, finish = { srlContent.finishRefresh() })
        )
    }

    private fun showBlockDialog(item: ProfileCommentEntity) {
        // The result handler receives both the comment and this fragment. The trailing lambda
        // opens the report-feedback route with the writer's id as user_id.
        BlockUserDialog(requireContext(), BlockUserResultHandler(item, this), item.userId) {
            go("/setting/report_feedback") { withString("user_id", item.userId) }
        }.show()
    }
}
