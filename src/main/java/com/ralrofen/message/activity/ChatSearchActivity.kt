/*
 * Searches chat conversations by username and lists the matches. Each edit of the search box
 * stores the trimmed text in a StateFlow. A coroutine samples that flow every 500 ms and, for a
 * non-empty value, loads all chat users through the view model, keeps those whose lowercased
 * username contains the lowercased keyword, and hands them to a diffing adapter. Tapping a result
 * opens the chat screen, or the profile for some expired matches; long-pressing offers to delete
 * the conversation. The adapter is created at the start of initView, before the collector or any
 * click handler uses it.
 */
package com.ralrofen.message.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.router.go
import com.ralrofen.common.router.goProfile
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.message.DeleteConversationEvent
import com.ralrofen.message.R
import com.ralrofen.message.adapter.ChatListProviderMultiAdapter
import com.ralrofen.message.adapter.diffUtil.DiffChatUsersCallback
import com.ralrofen.message.db.MessageUtil
import com.ralrofen.message.entity.ChatUsersListEntity
import com.ralrofen.message.viewmodel.MessageUsersViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch

class ChatSearchActivity : BaseActivity() {

    private val etChatSearch by bind<EditText>(R.id.etChatSearch)
    private val imgChatSearchClear by bind<ImageView>(R.id.imgChatSearchClear)
    private val tvChatSearchCancel by bind<TextView>(R.id.tvChatSearchCancel)
    private val tvChatSearchNo by bind<TextView>(R.id.tvChatSearchNo)
    private val rvChatSearchList by bind<RecyclerView>(R.id.rvChatSearchList)

    /**
     * Starts empty, and since StateFlow ignores a value equal to its current one, setting the same
     * keyword again starts no new search.
     */
    private val searchStateFlow: MutableStateFlow<String> = MutableStateFlow("")

    /**
     * NewInstanceFactory builds the view model through its no-argument constructor; the activity's
     * ViewModelStore keeps the instance across configuration changes.
     */
    private val messageUsersViewModel: MessageUsersViewModel by viewModels {
        ViewModelProvider.NewInstanceFactory()
    }

    /**
     * Assigned first thing in initView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chatSearchAdapter: ChatListProviderMultiAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_chat_search
    }

    override fun initView() {
        // The diff callback lets setDiffNewData update only the rows that changed between two
        // searches.
        chatSearchAdapter = ChatListProviderMultiAdapter().apply {
            setDiffCallback(DiffChatUsersCallback())
            itemLongClick()
            itemClick()
        }
        rvChatSearchList.apply {
            adapter = chatSearchAdapter
            layoutManager = LinearLayoutManager(this@ChatSearchActivity)
        }
        tvChatSearchCancel.click {
            finish()
        }
        imgChatSearchClear.click {
            etChatSearch.setText("")
        }
        etChatSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Blank or whitespace-only text hides both the empty-state label and the list, so
                // old results do not linger; the blank value still enters the flow but is dropped
                // by the filter below.
                if (s.toString().trim().isEmpty()) {
                    tvChatSearchNo.visible(false)
                    rvChatSearchList.visible(false)
                    imgChatSearchClear.visible(false)
                } else {
                    imgChatSearchClear.visible(true)
                }
                searchStateFlow.value = s.toString().trim()
            }
        })
        lifecycleScope.launch {
            // sample(500) passes on only the latest value of each 500 ms window, so typing "a",
            // "ab", "abc" inside one window runs a single search for "abc".
            searchStateFlow.sample(500).filter { it.isNotEmpty() }.collect {
                // Re-reads the live text so that a box cleared after sampling skips the search;
                // matching itself still uses the sampled value.
                val keyword = etChatSearch.text.trim()
                if (keyword.isEmpty()) return@collect
                messageUsersViewModel.getAllChatUsers { repositoryList ->
                    val transformList = MessageUtil.messageUserToChatUser(repositoryList)
                    val iterator = transformList.iterator()
                    while (iterator.hasNext()) {
                        val dsMatchUser = iterator.next()
                        val username = dsMatchUser.username.lowercase()
                        // 输入按字面匹配，不作为正则表达式
                        val regex = ".*" + Regex.escape(it.lowercase()) + ".*"
                        // With the sampled keyword "An" the pattern is .*an.*, so "Dan" and "Anna"
                        // stay and a name without "an" is removed from the list.
                        if (username.matches(Regex(regex))) {
                            continue
                        }
                        iterator.remove()
                    }
                    // On no matches the adapter keeps its old rows, but the list is hidden and
                    // only the label shows.
                    if (transformList.isEmpty()) {
                        tvChatSearchNo.visible(true)
                        rvChatSearchList.visible(false)
                    } else {
                        tvChatSearchNo.visible(false)
                        rvChatSearchList.visible(true)
                        chatSearchAdapter.setDiffNewData(transformList)
                    }
                }
            }
        }
        etChatSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // This stores the trimmed text, as afterTextChanged does. If it equals the current
                // value, StateFlow emits nothing and no new search runs.
                searchStateFlow.value = v.text.toString().trim()
            }
            // Returning false reports the editor action as not handled, so the default handling
            // still runs.
            return@setOnEditorActionListener false
        }
    }

    /**
    item 点击事件
     */
    private fun ChatListProviderMultiAdapter.itemClick() {
        setOnItemClickListener { _, view, position ->
            conversationItemClickLogic(position)
        }
    }

    /**
     * 聊天列表item点击跳转聊天界面逻辑
     */
    private fun conversationItemClickLogic(position: Int) {
        AnalysisHelper.logEvent("Messages_List_Type")
        val chatListItemData = chatSearchAdapter.data[position]
        // The chat opens when realChat is 1, the match has not expired, or there is no positive
        // expiry time; only an expired match with a positive matchedExpiredTime and realChat other
        // than 1 goes to the profile.
        if (chatListItemData.realChat == 1 || !chatListItemData.matchedExpired() || chatListItemData.matchedExpiredTime <= 0) {
            go(
                "/message/messageChat", this,
                {
                    finish()
                }
            ) {
                // The tapped row is sent as JSON, along with "Message_List" as the place the chat
                // was opened from.
                val chatInfoJsonStr = if (chatSearchAdapter.data.isNotEmpty()) {
                    JsonUtil.toJson(chatSearchAdapter.getItem(position))
                } else {
                    JsonUtil.toJson(ChatUsersListEntity())
                }
                it.withString("chat_user_item_data_key", chatInfoJsonStr)
                    .withString("chat_user_open_from", "Message_List")
            }
            // After opening the chat, the reaction value for this room is reset to 0.
            messageUsersViewModel.updateConversationReactionByRoomId(chatListItemData.roomId, 0)
        } else {
            goProfile(userInfo = chatListItemData, openType = "Message")
        }
    }

    /**
    item 长按事件
     */
    private fun ChatListProviderMultiAdapter.itemLongClick() {
        setOnItemLongClickListener { adapter, view, position ->
            if (adapter.data.size <= position) {
                return@setOnItemLongClickListener true
            }
            val title = getString(R.string.message_delete_conversation)
            // On confirm, a DeleteConversationEvent carrying the row's userId is posted through
            // EventBusHelper and the search screen closes; cancel does nothing.
            CustomAlertDialog(
                context = this@ChatSearchActivity,
                message = title,
                confirmButtonText = getString(com.ralrofen.common.R.string.label_YES),
                cancelButtonText = getString(com.ralrofen.libs.R.string.label_CANCEL),
                cancel = {
                },
                ok = {
                    val data = adapter.getItem(position) as ChatUsersListEntity
                    EventBusHelper.post(DeleteConversationEvent(data.userId))
                    finish()
                }
            ).show()
            // Returning true consumes the long press, so no click is delivered for the same touch.
            return@setOnItemLongClickListener true
        }
    }

}
