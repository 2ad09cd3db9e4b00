/*
 * Builds two benefit lists from string-array resources and shows them in two RecyclerViews: plain
 * strings for the free tier, and title/content pairs for gold. initView must call readList before
 * creating the adapters, because each adapter is handed the same list instance that readList
 * fills. A gold row is dropped when its feature flag in resources is off. The certified row is
 * also dropped when income verification is not required and the user is female. Tapping any gold
 * row starts the upgrade flow.
 */
package com.ralrofen.user.fragment

import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.addLinearItemDecoration
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.string
import com.ralrofen.user.R
import com.ralrofen.user.adapter.AuthorityFreeAdapter
import com.ralrofen.user.adapter.AuthorityGoldAdapter
import com.ralrofen.user.model.AuthorityItemBean

class AuthorityFreeFragment : BaseFragment() {

    private val rvFree by bind<RecyclerView>(R.id.rv_free)
    private val rvGold by bind<RecyclerView>(R.id.rv_gold)
    /**
     * Filled once by readList and passed unchanged to AuthorityGoldAdapter, keeping the order of
     * the title array.
     */
    private var goldDataList: MutableList<AuthorityItemBean> = arrayListOf()
    private var freeDataList: MutableList<String> = arrayListOf()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_authority_free_fragment
    }

    override fun initView(root: View) {
        readList()
        // Adds 16 dp of spacing between rows, and also before the first row and after the last.
        rvFree.addLinearItemDecoration(space = 16.dp2Px(), drawFirst = true, drawLast = true)
        rvFree.adapter = AuthorityFreeAdapter(R.layout.item_authority_free_in_free, freeDataList)
        rvGold.adapter = AuthorityGoldAdapter(R.layout.item_authority_gold_in_free, goldDataList)
            .apply {
                // Every gold row makes the same goUpgrade call with a fixed source tag, whatever
                // position was tapped.
                setOnItemClickListener { _, _, _ ->
                    goUpgrade(source = "MY_Privilege_Upgrade_Now")
                }
            }
    }

    private fun readList() {
        val free = resources.obtainTypedArray(R.array.authority_item_free_title)
        for (i in 0 until free.length()) {
            // Null entries are dropped, so the free list can be shorter than the resource array.
            free.getString(i)?.apply { freeDataList.add(this) }
        }
        val title = resources.obtainTypedArray(R.array.authority_item_title)
        val content = resources.obtainTypedArray(R.array.authority_item_content)
        // title and content are parallel arrays read at the same index i, so skipping a row also
        // skips its content. For example, titles A, video, B with need_video_chat false give A and
        // B, paired with contents 0 and 2.
        for (i in 0 until title.length()) {
            val itemTitle = title.getString(i)
            // Skip items whose feature is not available in this app or for this user
            if (string(R.string.authority_item_title_certified_me) == itemTitle && !boolean(com.ralrofen.common.R.bool.app_need_verify_income) && TypeConfig.getInstance().isFemale(
                    UserManager.getInstance().user?.gender ?: 0
                )
            ) {
                // With no logged-in user, gender falls back to 0 before the female check is made.
                continue
            }
            if (!boolean(com.ralrofen.common.R.bool.need_video_chat) && string(R.string.authority_item_title_video) == itemTitle) continue
            if (!boolean(com.ralrofen.common.R.bool.need_chat_room) && string(R.string.authority_item_title_chat_room) == itemTitle) continue
            if (string(R.string.authority_item_title_live_std_counsellor) == itemTitle && !boolean(com.ralrofen.common.R.bool.need_live_std_tag)) continue
            if (string(R.string.authority_item_title_filter_living_with) == itemTitle && !boolean(com.ralrofen.common.R.bool.need_living_with)) continue
            if (string(R.string.authority_item_title_cartoon) == itemTitle && !boolean(com.ralrofen.common.R.bool.has_cartoon_feature)) continue

            content.getString(i).let {
                val item = AuthorityItemBean(itemTitle, it)
                // The bean is always built, but it is kept only when the title is neither null nor
                // empty.
                if (!TextUtils.isEmpty(itemTitle)) {
                    goldDataList.add(item)
                }
            }
        }

        // All three TypedArrays are recycled only after both loops have finished reading from
        // them.
        free.recycle()
        title.recycle()
        content.recycle()
    }

}
