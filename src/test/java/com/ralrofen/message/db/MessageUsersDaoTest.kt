/*
 * Tests MessageUsersDao on the singleton MessageDatabase under Robolectric. The top-level io runs
 * suspend DAO calls on Dispatchers.IO and blocks for the result. conversation builds a
 * MessageUsers with small defaults. ChatSearchActivityTest imports both. The cases cover insert,
 * update and delete with sort order, single-field updates and lookups, and LiveData queries that
 * follow writes, including a pullToRefresh that either replaces all rows or none.
 */
package com.ralrofen.message.db

import androidx.lifecycle.LiveData
import com.ralrofen.awaitMain
import com.ralrofen.common.data.entity.CropInfoEntity
import com.ralrofen.message.entity.ReplyInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Runs DAO calls off the main thread, as the app does. */
fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

/**
 * roomId defaults to "room-<id>", so two rows share a room only when the caller passes the same
 * roomId.
 */
fun conversation(id: String, created: Long, topTime: Long = 0, roomId: String = "room-$id", unread: Int = 0) =
    MessageUsers(userId = id, username = id, created = created, topTime = topTime, roomId = roomId, newMessageCnt = unread)

@RunWith(RobolectricTestRunner::class)
class MessageUsersDaoTest {

    private val dao = MessageDatabase.getInstance().messageUsersDao()

    // The table is emptied before each test so every case starts from no rows.
    @Before
    fun clear() = io { dao.deleteAll() }

    @Test
    fun storesReadsUpdatesAndDeletesConversations() {
        // Location, reply, crop and distance values, plus a null avatar, must survive the round
        // trip for equality with what is read back.
        val a = conversation("a", created = 300).copy(
            location = Location("Paris", "1", "France", "33", "IDF", "11"),
            replyInfo = ReplyInfo("hello", "h9", "bob", "2"),
            cropInfo = CropInfoEntity("10", "20", "3", "4"),
            distance = 1.5f, avatar = null, draft = "unsent",
        )
        val b = conversation("b", created = 100, topTime = 5)
        val c = conversation("c", created = 200, topTime = 9)
        io { dao.insert(a); dao.insertList(listOf(b, c)) }
        // The expected order c, b, a follows topTime 9, then 5, then 0. A sorts last even though
        // its created value of 300 is the largest, so topTime outranks created.
        assertEquals(listOf(c, b, a), io { dao.getAllChatUsers() })

        val a2 = a.copy(lastMessage = "hi", newMessageCnt = 2)
        io { dao.update(a2); dao.upDateLastMessage(c.copy(lastMessage = "yo")); dao.delete(b) }
        // After b is deleted and the other two are updated, c (topTime 9) still comes before a2.
        assertEquals(listOf(c.copy(lastMessage = "yo"), a2), io { dao.getAllChatUsers() })
        io { dao.deleteAll() }
        assertEquals(emptyList<MessageUsers>(), io { dao.getAllChatUsers() })
    }

    @Test
    fun fieldUpdatesAndLookups() {
        // a and b share room r1, and c keeps its own room.
        io { dao.insertList(listOf(conversation("a", 1, roomId = "r1", unread = 4), conversation("b", 2, roomId = "r1"), conversation("c", 3))) }
        io {
            dao.upDateLastCanAccessMyPrivate("a", 1)
            dao.cleanUpUnReadCount("a")
            dao.updateTopTime("a", 77)
            dao.updateDraft("a", "draft")
            dao.updateUserListMatchStatus("a", 1, 1, 1)
            dao.updateSentMessageStatus("a", 2)
            dao.updateConversationReactionByRoomId("r1", 5)
        }
        val a = io { dao.getDraftByUserId("a") }!!
        // cleanUpUnReadCount turns a's 4 unread into 0. reactionType 5 reached a through its room
        // r1.
        assertEquals(listOf(1, 0, 77L, "draft", 1, 1, 1, 2, 5), with(a) {
            listOf(canAccessMyPrivate, newMessageCnt, topTime, draft, liked, likedMe, matchedExpired, sentMessageStatus, reactionType)
        })
        // b also took reactionType 5 through room r1, while c kept 0. The values are sorted
        // because the returned order is not what this line checks.
        assertEquals(listOf(5, 0), io { dao.getUsersByIds(arrayOf("b", "c")) }.map { it.reactionType }.sortedDescending())
        // The result comes back as a then c, whatever the argument order, and the unknown id "x"
        // is skipped.
        assertEquals(listOf("a", "c"), io { dao.getUsersByIds(arrayOf("c", "a", "x")) }.map { it.userId })
        assertNull(io { dao.getDraftByUserId("nobody") })
    }

    @Test
    fun liveListsFollowWritesAndPullToRefreshReplacesAllAtOnce() {
        val all = dao.getAllUsers().record()
        val unread = dao.getAllUnReadUsers().record()
        io { dao.insertList(listOf(conversation("a", 1, unread = 2), conversation("b", 2))) }
        // The unread list holds only a, the single row with a nonzero count (2).
        awaitMain { all.lastOrNull()?.size == 2 && unread.lastOrNull()?.size == 1 }

        io { dao.cleanUpUnReadCount("a") }
        awaitMain { unread.last().isEmpty() }

        io { dao.pullToRefresh(listOf(conversation("x", 5), conversation("y", 6))) }
        // With equal topTime, y (created 6) comes before x (created 5), and the old rows a and b
        // are gone.
        awaitMain { all.last().map { it.userId } == listOf("y", "x") }
        // The refresh is one transaction: a row that fails to write leaves every old row in place.
        @Suppress("UNCHECKED_CAST")
        val failing = listOf(conversation("z", 7), null) as List<MessageUsers>
        assertTrue(runCatching { io { dao.pullToRefresh(failing) } }.isFailure)
        assertEquals(listOf("y", "x"), io { dao.getAllChatUsers() }.map { it.userId })
    }

    // observeForever records every emitted list in order. Values arrive on the main thread, which
    // is why the assertions poll with awaitMain.
    private fun LiveData<List<MessageUsers>>.record() = mutableListOf<List<MessageUsers>>().also { seen -> observeForever { seen.add(it) } }
}
