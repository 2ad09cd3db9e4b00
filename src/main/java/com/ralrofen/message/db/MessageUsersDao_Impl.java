/*
 * Keeps a local table of chat-list users, user_tab, in SQLite through Room and implements the
 * MessageUsersDao contract on top of it. The constructor prepares everything the methods share: an
 * INSERT OR REPLACE adapter, a delete-by-userId adapter, a full-row UPDATE adapter and eight
 * reusable single-purpose statements, all bound to one RoomDatabase. Most writes are suspend calls
 * that CoroutinesRoom moves onto Room's dispatchers, and each one opens its own transaction.
 * updateConversationReactionByRoomId and getUsersByIds instead run on the calling thread. Every
 * read maps a full row back into a MessageUsers, rebuilding the embedded Location, ReplyInfo and
 * CropInfoEntity groups, and returns a list, a single row or LiveData that re-runs whenever
 * user_tab changes.
 */
package com.ralrofen.message.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralrofen.common.data.entity.CropInfoEntity;
import com.ralrofen.message.entity.ReplyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Holds one RoomDatabase plus the adapters and statements made from it, and maps between
 * MessageUsers and the 59 columns of user_tab in both directions. The binders and the cursor
 * readers must agree on column names and types. When a field is added to MessageUsers, the insert
 * SQL, the update SQL, both bind methods, every column lookup and every constructor call below
 * have to change together, or writes and reads will fall out of step.
 */
@SuppressWarnings("unchecked")
public final class MessageUsersDao_Impl implements MessageUsersDao {
  /**
   * Every adapter and shared statement below is created against this database. Each method opens
   * its transactions on it, and its invalidation tracker is what makes the LiveData queries re-run
   * after a write to user_tab.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert and insertList. Room's insertion adapter acquires its compiled INSERT OR
   * REPLACE statement, calls bind below for each entity and executes it. A list insert therefore
   * repeats the bind-and-execute cycle once per element on the same compiled statement.
   */
  private final EntityInsertionAdapter<MessageUsers> __insertionAdapterOfMessageUsers;

  /**
   * Matches on userId alone. Every other field of the passed entity is ignored, so a MessageUsers
   * carrying only the right userId is enough to remove its row.
   */
  private final EntityDeletionOrUpdateAdapter<MessageUsers> __deletionAdapterOfMessageUsers;

  /**
   * Shared by update and upDateLastMessage. It rewrites all 59 columns of the row whose userId
   * matches, so every field of the passed entity, including defaults left unset by the caller,
   * replaces the stored value.
   */
  private final EntityDeletionOrUpdateAdapter<MessageUsers> __updateAdapterOfMessageUsers;

  /**
   * Each SharedSQLiteStatement below wraps one fixed SQL string. A caller calls acquire to get the
   * compiled statement, binds its arguments, executes it and then calls release, so the next
   * caller can reuse the same compiled statement. A second caller that acquires while the first
   * still holds it gets a freshly compiled copy instead of waiting.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Writes one integer into canAccessMyPrivate for a single userId. The value is bound at index 1
   * and userId at index 2.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpDateLastCanAccessMyPrivate;

  /**
   * Zeroes the unread counter of one userId. The 0 is a literal in the SQL, so only userId is
   * bound.
   */
  private final SharedSQLiteStatement __preparedStmtOfCleanUpUnReadCount;

  /**
   * Writes topTime for one userId. Every list query in this class sorts on topTime, so this
   * statement changes where the row appears in those lists.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTopTime;

  /**
   * Stores or clears the draft text of one userId. A null draft is bound as SQL NULL.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDraft;

  /**
   * Updates three match-related integers in a single statement, so they cannot be seen
   * half-changed by a reader.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUserListMatchStatus;

  /**
   * Writes sent_message_status for one userId.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSentMessageStatus;

  /**
   * The only statement in this class that selects rows by roomId instead of userId, so it can
   * change several rows at once.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateConversationReactionByRoomId;

  /**
   * Builds every adapter and statement once, up front, and shares them across all calls on this
   * instance. None of them compiles its SQL here: each createQuery is only called when a statement
   * is first needed.
   */
  public MessageUsersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Turns one MessageUsers into one row. Its createQuery supplies the SQL and its bind fills the
    // 59 placeholders in column order.
    this.__insertionAdapterOfMessageUsers = new EntityInsertionAdapter<MessageUsers>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that when the new row clashes with an existing row on a unique key,
        // SQLite deletes the old row and inserts the new one in its place. For example, inserting
        // userId "u1" a second time leaves one "u1" row holding only the newer values. The column
        // order here fixes the bind indexes 1 to 59 used below.
        return "INSERT OR REPLACE INTO `user_tab` (`userId`,`age`,`body`,`disability`,`avatar`,`blockedMe`,`created`,`topTime`,`distance`,`ethnicity`,`gender`,`haveKids`,`headline`,`height`,`intervalTime`,`lastActiveTime`,`lastMessage`,`lastMessageSenderId`,`lastHistoryId`,`liked`,`likedMe`,`hidden`,`hiddenGender`,`marital`,`member`,`messageType`,`status`,`newMessageCnt`,`online`,`hiddenOnline`,`photoCnt`,`roomId`,`username`,`verified`,`verifiedIncome`,`visitedMeCnt`,`canAccessMyPrivate`,`real_chat`,`reaction_type`,`matched_expired`,`matched_expired_time`,`sent_message_status`,`sent_message_to_user_status`,`isStaff`,`draft`,`city`,`cityId`,`country`,`countryId`,`state`,`stateId`,`replyContent`,`history_id`,`to_username`,`replyTypeId`,`imageHeight`,`imageWidth`,`left`,`top`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageUsers value) {
        // userId at index 1 is the value the delete and update adapters match on. A null userId is
        // bound as SQL NULL rather than causing an exception here.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        // Integer fields are bound directly with bindLong, so these columns never receive NULL
        // from this adapter. An int widens to long with no loss.
        stmt.bindLong(2, value.getAge());
        stmt.bindLong(3, value.getBody());
        stmt.bindLong(4, value.getDisability());
        // Each String field follows the same pattern: bindNull when the getter returns null,
        // bindString otherwise, because bindString does not take a null value.
        if (value.getAvatar() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAvatar());
        }
        stmt.bindLong(6, value.getBlockedMe());
        stmt.bindLong(7, value.getCreated());
        stmt.bindLong(8, value.getTopTime());
        // distance is the only real-valued column. It is bound with bindDouble here and read back
        // with Cursor.getFloat into the float argument of the MessageUsers constructor.
        stmt.bindDouble(9, value.getDistance());
        stmt.bindLong(10, value.getEthnicity());
        stmt.bindLong(11, value.getGender());
        if (value.getHaveKids() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getHaveKids());
        }
        if (value.getHeadline() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getHeadline());
        }
        stmt.bindLong(14, value.getHeight());
        if (value.getIntervalTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getIntervalTime());
        }
        if (value.getLastActiveTime() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLastActiveTime());
        }
        if (value.getLastMessage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLastMessage());
        }
        if (value.getLastMessageSenderId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLastMessageSenderId());
        }
        if (value.getLastHistoryId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLastHistoryId());
        }
        stmt.bindLong(20, value.getLiked());
        stmt.bindLong(21, value.getLikedMe());
        stmt.bindLong(22, value.getHidden());
        stmt.bindLong(23, value.getHiddenGender());
        stmt.bindLong(24, value.getMarital());
        stmt.bindLong(25, value.getMember());
        if (value.getMessageType() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getMessageType());
        }
        stmt.bindLong(27, value.getStatus());
        stmt.bindLong(28, value.getNewMessageCnt());
        stmt.bindLong(29, value.getOnline());
        stmt.bindLong(30, value.getHiddenOnline());
        stmt.bindLong(31, value.getPhotoCnt());
        if (value.getRoomId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getRoomId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getUsername());
        }
        stmt.bindLong(34, value.getVerified());
        stmt.bindLong(35, value.getVerifiedIncome());
        stmt.bindLong(36, value.getVisitedMeCnt());
        stmt.bindLong(37, value.getCanAccessMyPrivate());
        stmt.bindLong(38, value.getRealChat());
        stmt.bindLong(39, value.getReactionType());
        stmt.bindLong(40, value.getMatchedExpired());
        stmt.bindLong(41, value.getMatchedExpiredTime());
        stmt.bindLong(42, value.getSentMessageStatus());
        stmt.bindLong(43, value.getSentMessageToUserStatus());
        // isStaff is bound with bindLong at index 44 and read back with getInt in the queries
        // below.
        stmt.bindLong(44, value.isStaff());
        if (value.getDraft() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getDraft());
        }
        // The embedded Location fills indexes 46 to 51. The queries rebuild a Location only when
        // at least one of those six columns is non-null. So a null Location reads back as null,
        // and so does a Location whose six fields are all null.
        final Location _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
          if (_tmpLocation.getCity() == null) {
            stmt.bindNull(46);
          } else {
            stmt.bindString(46, _tmpLocation.getCity());
          }
          if (_tmpLocation.getCityId() == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindString(47, _tmpLocation.getCityId());
          }
          if (_tmpLocation.getCountry() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindString(48, _tmpLocation.getCountry());
          }
          if (_tmpLocation.getCountryId() == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindString(49, _tmpLocation.getCountryId());
          }
          if (_tmpLocation.getState() == null) {
            stmt.bindNull(50);
          } else {
            stmt.bindString(50, _tmpLocation.getState());
          }
          if (_tmpLocation.getStateId() == null) {
            stmt.bindNull(51);
          } else {
            stmt.bindString(51, _tmpLocation.getStateId());
          }
        } else {
          // With no Location, all six columns are set to NULL explicitly. This is needed because a
          // reused statement would otherwise keep the values bound for the previous entity in a
          // list insert.
          stmt.bindNull(46);
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
        }
        // The embedded ReplyInfo fills indexes 52 to 55: replyContent, history_id, to_username and
        // replyTypeId. A null ReplyInfo writes four NULLs, which the readers turn back into a null
        // ReplyInfo.
        final ReplyInfo _tmpReplyInfo = value.getReplyInfo();
        if (_tmpReplyInfo != null) {
          if (_tmpReplyInfo.getReplyContent() == null) {
            stmt.bindNull(52);
          } else {
            stmt.bindString(52, _tmpReplyInfo.getReplyContent());
          }
          if (_tmpReplyInfo.getHistory_id() == null) {
            stmt.bindNull(53);
          } else {
            stmt.bindString(53, _tmpReplyInfo.getHistory_id());
          }
          if (_tmpReplyInfo.getTo_username() == null) {
            stmt.bindNull(54);
          } else {
            stmt.bindString(54, _tmpReplyInfo.getTo_username());
          }
          if (_tmpReplyInfo.getReplyTypeId() == null) {
            stmt.bindNull(55);
          } else {
            stmt.bindString(55, _tmpReplyInfo.getReplyTypeId());
          }
        } else {
          // Explicit NULLs stop a reused statement from carrying over the reply columns bound for
          // the previous entity.
          stmt.bindNull(52);
          stmt.bindNull(53);
          stmt.bindNull(54);
          stmt.bindNull(55);
        }
        // The embedded CropInfoEntity fills the last four indexes, 56 to 59. Its height, width,
        // left and top are Strings, so they are stored as TEXT, not as numbers.
        final CropInfoEntity _tmpCropInfo = value.getCropInfo();
        if (_tmpCropInfo != null) {
          if (_tmpCropInfo.getImageHeight() == null) {
            stmt.bindNull(56);
          } else {
            stmt.bindString(56, _tmpCropInfo.getImageHeight());
          }
          if (_tmpCropInfo.getImageWidth() == null) {
            stmt.bindNull(57);
          } else {
            stmt.bindString(57, _tmpCropInfo.getImageWidth());
          }
          if (_tmpCropInfo.getLeft() == null) {
            stmt.bindNull(58);
          } else {
            stmt.bindString(58, _tmpCropInfo.getLeft());
          }
          if (_tmpCropInfo.getTop() == null) {
            stmt.bindNull(59);
          } else {
            stmt.bindString(59, _tmpCropInfo.getTop());
          }
        } else {
          // Four explicit NULLs when there is no crop data. The readers treat four NULLs as "no
          // CropInfoEntity".
          stmt.bindNull(56);
          stmt.bindNull(57);
          stmt.bindNull(58);
          stmt.bindNull(59);
        }
      }
    };
    // Removes one row chosen by its userId. Room's handle runs the bound DELETE and reports how
    // many rows were affected, a count that the delete method below discards.
    this.__deletionAdapterOfMessageUsers = new EntityDeletionOrUpdateAdapter<MessageUsers>(__db) {
      @Override
      public String createQuery() {
        // A userId with no row deletes nothing and raises no error. A null userId never equals
        // anything in SQL, so it deletes nothing either.
        return "DELETE FROM `user_tab` WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageUsers value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
      }
    };
    // Rewrites one existing row in full. It shares the column order of the insertion adapter but
    // never creates a row.
    this.__updateAdapterOfMessageUsers = new EntityDeletionOrUpdateAdapter<MessageUsers>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes SQLite stop this statement and throw on a constraint violation. Because
        // update runs inside a transaction that then ends without being marked successful, nothing
        // from that call is committed. A userId with no row updates zero rows silently.
        return "UPDATE OR ABORT `user_tab` SET `userId` = ?,`age` = ?,`body` = ?,`disability` = ?,`avatar` = ?,`blockedMe` = ?,`created` = ?,`topTime` = ?,`distance` = ?,`ethnicity` = ?,`gender` = ?,`haveKids` = ?,`headline` = ?,`height` = ?,`intervalTime` = ?,`lastActiveTime` = ?,`lastMessage` = ?,`lastMessageSenderId` = ?,`lastHistoryId` = ?,`liked` = ?,`likedMe` = ?,`hidden` = ?,`hiddenGender` = ?,`marital` = ?,`member` = ?,`messageType` = ?,`status` = ?,`newMessageCnt` = ?,`online` = ?,`hiddenOnline` = ?,`photoCnt` = ?,`roomId` = ?,`username` = ?,`verified` = ?,`verifiedIncome` = ?,`visitedMeCnt` = ?,`canAccessMyPrivate` = ?,`real_chat` = ?,`reaction_type` = ?,`matched_expired` = ?,`matched_expired_time` = ?,`sent_message_status` = ?,`sent_message_to_user_status` = ?,`isStaff` = ?,`draft` = ?,`city` = ?,`cityId` = ?,`country` = ?,`countryId` = ?,`state` = ?,`stateId` = ?,`replyContent` = ?,`history_id` = ?,`to_username` = ?,`replyTypeId` = ?,`imageHeight` = ?,`imageWidth` = ?,`left` = ?,`top` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageUsers value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        stmt.bindLong(2, value.getAge());
        stmt.bindLong(3, value.getBody());
        stmt.bindLong(4, value.getDisability());
        if (value.getAvatar() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAvatar());
        }
        stmt.bindLong(6, value.getBlockedMe());
        stmt.bindLong(7, value.getCreated());
        stmt.bindLong(8, value.getTopTime());
        stmt.bindDouble(9, value.getDistance());
        stmt.bindLong(10, value.getEthnicity());
        stmt.bindLong(11, value.getGender());
        if (value.getHaveKids() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getHaveKids());
        }
        if (value.getHeadline() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getHeadline());
        }
        stmt.bindLong(14, value.getHeight());
        if (value.getIntervalTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getIntervalTime());
        }
        if (value.getLastActiveTime() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLastActiveTime());
        }
        if (value.getLastMessage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLastMessage());
        }
        if (value.getLastMessageSenderId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLastMessageSenderId());
        }
        if (value.getLastHistoryId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLastHistoryId());
        }
        stmt.bindLong(20, value.getLiked());
        stmt.bindLong(21, value.getLikedMe());
        stmt.bindLong(22, value.getHidden());
        stmt.bindLong(23, value.getHiddenGender());
        stmt.bindLong(24, value.getMarital());
        stmt.bindLong(25, value.getMember());
        if (value.getMessageType() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getMessageType());
        }
        stmt.bindLong(27, value.getStatus());
        stmt.bindLong(28, value.getNewMessageCnt());
        stmt.bindLong(29, value.getOnline());
        stmt.bindLong(30, value.getHiddenOnline());
        stmt.bindLong(31, value.getPhotoCnt());
        if (value.getRoomId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getRoomId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getUsername());
        }
        stmt.bindLong(34, value.getVerified());
        stmt.bindLong(35, value.getVerifiedIncome());
        stmt.bindLong(36, value.getVisitedMeCnt());
        stmt.bindLong(37, value.getCanAccessMyPrivate());
        stmt.bindLong(38, value.getRealChat());
        stmt.bindLong(39, value.getReactionType());
        stmt.bindLong(40, value.getMatchedExpired());
        stmt.bindLong(41, value.getMatchedExpiredTime());
        stmt.bindLong(42, value.getSentMessageStatus());
        stmt.bindLong(43, value.getSentMessageToUserStatus());
        stmt.bindLong(44, value.isStaff());
        if (value.getDraft() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getDraft());
        }
        // Same Location rule as on insert: a null Location writes six NULLs over whatever the row
        // held before.
        final Location _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
          if (_tmpLocation.getCity() == null) {
            stmt.bindNull(46);
          } else {
            stmt.bindString(46, _tmpLocation.getCity());
          }
          if (_tmpLocation.getCityId() == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindString(47, _tmpLocation.getCityId());
          }
          if (_tmpLocation.getCountry() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindString(48, _tmpLocation.getCountry());
          }
          if (_tmpLocation.getCountryId() == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindString(49, _tmpLocation.getCountryId());
          }
          if (_tmpLocation.getState() == null) {
            stmt.bindNull(50);
          } else {
            stmt.bindString(50, _tmpLocation.getState());
          }
          if (_tmpLocation.getStateId() == null) {
            stmt.bindNull(51);
          } else {
            stmt.bindString(51, _tmpLocation.getStateId());
          }
        } else {
          stmt.bindNull(46);
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
        }
        // A null ReplyInfo on the entity erases any reply columns stored for that row.
        final ReplyInfo _tmpReplyInfo = value.getReplyInfo();
        if (_tmpReplyInfo != null) {
          if (_tmpReplyInfo.getReplyContent() == null) {
            stmt.bindNull(52);
          } else {
            stmt.bindString(52, _tmpReplyInfo.getReplyContent());
          }
          if (_tmpReplyInfo.getHistory_id() == null) {
            stmt.bindNull(53);
          } else {
            stmt.bindString(53, _tmpReplyInfo.getHistory_id());
          }
          if (_tmpReplyInfo.getTo_username() == null) {
            stmt.bindNull(54);
          } else {
            stmt.bindString(54, _tmpReplyInfo.getTo_username());
          }
          if (_tmpReplyInfo.getReplyTypeId() == null) {
            stmt.bindNull(55);
          } else {
            stmt.bindString(55, _tmpReplyInfo.getReplyTypeId());
          }
        } else {
          stmt.bindNull(52);
          stmt.bindNull(53);
          stmt.bindNull(54);
          stmt.bindNull(55);
        }
        // A null CropInfoEntity likewise clears the four crop columns of the existing row.
        final CropInfoEntity _tmpCropInfo = value.getCropInfo();
        if (_tmpCropInfo != null) {
          if (_tmpCropInfo.getImageHeight() == null) {
            stmt.bindNull(56);
          } else {
            stmt.bindString(56, _tmpCropInfo.getImageHeight());
          }
          if (_tmpCropInfo.getImageWidth() == null) {
            stmt.bindNull(57);
          } else {
            stmt.bindString(57, _tmpCropInfo.getImageWidth());
          }
          if (_tmpCropInfo.getLeft() == null) {
            stmt.bindNull(58);
          } else {
            stmt.bindString(58, _tmpCropInfo.getLeft());
          }
          if (_tmpCropInfo.getTop() == null) {
            stmt.bindNull(59);
          } else {
            stmt.bindString(59, _tmpCropInfo.getTop());
          }
        } else {
          stmt.bindNull(56);
          stmt.bindNull(57);
          stmt.bindNull(58);
          stmt.bindNull(59);
        }
        // Index 60 is the WHERE userId value, bound a second time from the same getter. If it is
        // null, the comparison is never true and no row changes.
        if (value.getUserId() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindString(60, value.getUserId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of user_tab goes, and there is nothing to bind.
        final String _query = "DELETE FROM user_tab";
        return _query;
      }
    };
    this.__preparedStmtOfUpDateLastCanAccessMyPrivate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // canAccessMyPrivate is set from index 1, and the row is chosen by userId at index 2.
        final String _query = "Update user_tab set canAccessMyPrivate = ? WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfCleanUpUnReadCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only userId is bound. Once this runs, the row no longer passes the newMessageCnt > 0
        // filter of getAllUnReadUsers, so that LiveData drops it on its next refresh.
        final String _query = "Update user_tab set newMessageCnt = 0 WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTopTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // topTime decides the pinned-first grouping in every list query. Any value above 0 puts
        // the row in the first group. Writing 0 or a negative value moves it back among the
        // unpinned rows.
        final String _query = "Update user_tab set topTime = ? WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDraft = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The draft at index 1 may be NULL to clear it, and userId is at index 2. getDraftByUserId
        // reads the draft back as part of the whole row.
        final String _query = "Update user_tab set draft = ? WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserListMatchStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Three integers are bound at indexes 1 to 3 in the order liked, likedMe, matched_expired,
        // and userId at index 4. Swapping two of the int arguments in the caller would not be
        // caught, since all three are ints.
        final String _query = "Update user_tab set liked = ? ,likedMe=? ,matched_expired = ? WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSentMessageStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // sent_message_status comes from index 1 and userId from index 2. The separate
        // sent_message_to_user_status column is left untouched by this statement.
        final String _query = "Update user_tab set sent_message_status = ? WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateConversationReactionByRoomId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on roomId, so every row sharing that roomId receives the same reaction_type.
        // reaction_type is at index 1 and roomId at index 2. A roomId with no rows changes
        // nothing.
        final String _query = "UPDATE user_tab SET  reaction_type =? WHERE  roomId = ? ";
        return _query;
      }
    };
  }

  /**
   * Suspends until one entity has been written through the INSERT OR REPLACE adapter.
   * CoroutinesRoom.execute with true moves the Callable onto Room's transaction dispatcher, unless
   * the caller is already inside a Room transaction, in which case it runs in place. The Callable
   * then opens its own transaction, which nests inside any outer one.
   */
  @Override
  public Object insert(final MessageUsers messageUsers, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Begin, mark successful, then end in finally: this is the commit protocol. If the insert
        // throws, setTransactionSuccessful is skipped and endTransaction rolls the write back
        // before the exception reaches the coroutine.
        __db.beginTransaction();
        try {
          __insertionAdapterOfMessageUsers.insert(messageUsers);
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the value a Kotlin suspend function with no result returns through
          // the Continuation.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Writes the whole list in one transaction, so either every element is stored or, if one fails,
   * none is. An empty list commits nothing. Two elements with the same key leave the later one in
   * the table, because REPLACE removes the earlier row. For example, [u1 age 20, u1 age 30] ends
   * with age 30.
   */
  @Override
  public Object insertList(final List<? extends MessageUsers> messageUsersList,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The list overload of the adapter binds and executes once per element on a single
          // acquired statement. That is why the explicit NULL bindings in bind matter: they keep
          // one element's values from leaking into the next.
          __insertionAdapterOfMessageUsers.insert(messageUsersList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Suspends until the row with the entity's userId is gone. The count of removed rows from handle
   * is dropped, so callers cannot tell a deleted row from a missing one.
   */
  @Override
  public Object delete(final MessageUsers messageUsers, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds only userId and executes the DELETE inside the transaction opened just
          // above.
          __deletionAdapterOfMessageUsers.handle(messageUsers);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Rewrites every column of the matching row from the passed entity. The entity must be complete:
   * any field left at a default overwrites the stored value. A userId with no row is a silent
   * no-op, not an insert.
   */
  @Override
  public Object update(final MessageUsers messageUsers, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An abort on a constraint conflict throws out of handle. setTransactionSuccessful is
          // then skipped, so the finally block rolls back.
          __updateAdapterOfMessageUsers.handle(messageUsers);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Uses the same full-row update adapter as update. Despite the name, it writes all 59 columns,
   * not only the last-message fields. Callers should pass the full stored entity with the new
   * message fields changed, or other columns are reset.
   */
  @Override
  public Object upDateLastMessage(final MessageUsers messageUsers,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfMessageUsers.handle(messageUsers);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Opens one suspending transaction with withTransaction and runs the interface's default
   * pullToRefresh body inside it, with this DAO as the receiver. Suspend DAO calls made by that
   * body run on the transaction's thread and join it. Their writes therefore commit together, and
   * if the body throws, none of them do.
   */
  @Override
  public Object pullToRefresh(final List<MessageUsers> messageUsersList,
      final Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(__db,
        new Function1<Continuation<? super Unit>, Object>() {
          @Override
          public Object invoke(Continuation<? super Unit> __cont) {
            // DefaultImpls holds the Kotlin interface's default method body. It is called here
            // with this instance so that the DAO calls it makes go through the adapters above.
            return MessageUsersDao.DefaultImpls.pullToRefresh(MessageUsersDao_Impl.this, messageUsersList, __cont);
          }
        }, continuation);
  }

  /**
   * Empties user_tab in one transaction. Any LiveData from getAllUsers or getAllUnReadUsers that
   * is being observed is then refreshed with an empty list.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquire comes before beginTransaction, and release comes in finally after
        // endTransaction. The compiled statement therefore stays reserved for this call until its
        // transaction is closed, even when execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of removed rows, which is not used.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Releasing after endTransaction returns the cached statement for reuse. Without this
          // release, every later deleteAll would compile a fresh statement.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Suspends while setting canAccessMyPrivate on one row. Binding happens inside the Callable on
   * Room's thread, and the transaction is opened only after both arguments are in place.
   */
  @Override
  public Object upDateLastCanAccessMyPrivate(final String userId, final int canAccessMyPrivate,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpDateLastCanAccessMyPrivate.acquire();
        int _argIndex = 1;
        // Arguments are rebound on every call because the shared statement keeps the bindings of
        // its previous use. For example, userId "u7" with value 1 binds 1 at index 1 and "u7" at
        // index 2.
        _stmt.bindLong(_argIndex, canAccessMyPrivate);
        _argIndex = 2;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpDateLastCanAccessMyPrivate.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Sets newMessageCnt to 0 for one userId. An unknown or null userId changes nothing and raises
   * no error. The invalidation tracker then refreshes the unread LiveData, so that row disappears
   * from it.
   */
  @Override
  public Object cleanUpUnReadCount(final String userId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfCleanUpUnReadCount.acquire();
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfCleanUpUnReadCount.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Writes the pin value for one userId. For example, 1700 makes the row sort among the pinned
   * rows and 0 unpins it, but between two pinned rows created still decides the order, not the
   * topTime values themselves.
   */
  @Override
  public Object updateTopTime(final String userId, final long msgTopTime,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTopTime.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, msgTopTime);
        _argIndex = 2;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateTopTime.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Stores the draft text of one conversation row. A null draftStr clears the column to NULL
   * rather than storing an empty string.
   */
  @Override
  public Object updateDraft(final String userId, final String draftStr,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDraft.acquire();
        int _argIndex = 1;
        // The draft is bound first because the SQL names draft before the WHERE clause. userId
        // follows at index 2.
        if (draftStr == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, draftStr);
        }
        _argIndex = 2;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateDraft.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Updates liked, likedMe and matched_expired together in one statement and one transaction, so a
   * reader never sees only some of the three changed.
   */
  @Override
  public Object updateUserListMatchStatus(final String userId, final int liked, final int likedMe,
      final int matchedExpired, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserListMatchStatus.acquire();
        int _argIndex = 1;
        // The binding order follows the SQL text: liked at 1, likedMe at 2, matched_expired at 3,
        // and the userId filter at 4.
        _stmt.bindLong(_argIndex, liked);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, likedMe);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, matchedExpired);
        _argIndex = 4;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateUserListMatchStatus.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Writes only sent_message_status for one userId. The rest of the row, including
   * sent_message_to_user_status, keeps its stored values.
   */
  @Override
  public Object updateSentMessageStatus(final String userId, final int sentMessageStatus,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSentMessageStatus.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sentMessageStatus);
        _argIndex = 2;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateSentMessageStatus.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Unlike the other writes, this is a plain blocking method that runs on whichever thread calls
   * it. It changes every row whose roomId matches, and opens and closes its own transaction around
   * that single statement.
   */
  @Override
  public void updateConversationReactionByRoomId(final String roomId, final int reaction_type) {
    // Makes Room reject this blocking call when it comes from a coroutine context inherited from a
    // withTransaction block but is not running on that transaction's thread.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConversationReactionByRoomId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, reaction_type);
    _argIndex = 2;
    // A null roomId is bound as SQL NULL. Since roomId = NULL is never true, no rows change.
    if (roomId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roomId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs before release here as well, so the statement is handed back only once
      // the write is either committed or rolled back.
      __db.endTransaction();
      __preparedStmtOfUpdateConversationReactionByRoomId.release(_stmt);
    }
  }

  /**
   * Returns LiveData holding the whole table in pinned-first order. While the LiveData is
   * observed, the invalidation tracker re-runs the Callable on a background executor each time
   * user_tab is written, so every insert, update or delete in this class pushes a fresh list. The
   * false argument means the read is not wrapped in a transaction.
   */
  @Override
  public LiveData<List<MessageUsers>> getAllUsers() {
    // Pinned rows come first, then the rest, and inside each group the newest created comes first.
    // For example, A(topTime 0, created 50), B(topTime 7, created 10) and C(topTime 3, created 20)
    // come out as C, B, A. The size of topTime does not order pinned rows among themselves.
    final String _sql = "SELECT * FROM user_tab ORDER BY CASE WHEN topTime>0 THEN 1 ELSE 0 END DESC,created DESC";
    // The pooled query takes zero arguments. It is kept for the life of the LiveData because each
    // invalidation executes it again, so it cannot be released after one run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only the table name user_tab is watched. Writes to other tables never trigger a reload of
    // this list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_tab"}, false, new Callable<List<MessageUsers>>() {
      @Override
      public List<MessageUsers> call() throws Exception {
        // Each run opens a new cursor and closes it in finally, so a mapping failure part-way
        // through still frees the cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run and reused for every row.
          // getColumnIndexOrThrow throws IllegalArgumentException when a named column is missing
          // from the result, which fails the whole load instead of returning partial rows.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfDisability = CursorUtil.getColumnIndexOrThrow(_cursor, "disability");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfBlockedMe = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedMe");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "topTime");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfEthnicity = CursorUtil.getColumnIndexOrThrow(_cursor, "ethnicity");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfHaveKids = CursorUtil.getColumnIndexOrThrow(_cursor, "haveKids");
          final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfIntervalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTime");
          final int _cursorIndexOfLastActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActiveTime");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
          final int _cursorIndexOfLastMessageSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageSenderId");
          final int _cursorIndexOfLastHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastHistoryId");
          final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
          final int _cursorIndexOfLikedMe = CursorUtil.getColumnIndexOrThrow(_cursor, "likedMe");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfHiddenGender = CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenGender");
          final int _cursorIndexOfMarital = CursorUtil.getColumnIndexOrThrow(_cursor, "marital");
          final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNewMessageCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "newMessageCnt");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfHiddenOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenOnline");
          final int _cursorIndexOfPhotoCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "photoCnt");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
          final int _cursorIndexOfVerifiedIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "verifiedIncome");
          final int _cursorIndexOfVisitedMeCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "visitedMeCnt");
          final int _cursorIndexOfCanAccessMyPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "canAccessMyPrivate");
          final int _cursorIndexOfRealChat = CursorUtil.getColumnIndexOrThrow(_cursor, "real_chat");
          final int _cursorIndexOfReactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_type");
          final int _cursorIndexOfMatchedExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "matched_expired");
          final int _cursorIndexOfMatchedExpiredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "matched_expired_time");
          final int _cursorIndexOfSentMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_message_status");
          final int _cursorIndexOfSentMessageToUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_message_to_user_status");
          final int _cursorIndexOfIsStaff = CursorUtil.getColumnIndexOrThrow(_cursor, "isStaff");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
          final int _cursorIndexOfReplyContent = CursorUtil.getColumnIndexOrThrow(_cursor, "replyContent");
          final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "history_id");
          final int _cursorIndexOfToUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "to_username");
          final int _cursorIndexOfReplyTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyTypeId");
          final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHeight");
          final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "imageWidth");
          final int _cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "left");
          final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
          // The capacity is preset from getCount. An empty table yields an empty list, never null.
          final List<MessageUsers> _result = new ArrayList<MessageUsers>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageUsers _item;
            final String _tmpUserId;
            // Nullable TEXT columns are checked with isNull before getString. Columns backing
            // primitive fields, such as age just below, are read directly with getInt, getLong or
            // getFloat.
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final int _tmpBody;
            _tmpBody = _cursor.getInt(_cursorIndexOfBody);
            final int _tmpDisability;
            _tmpDisability = _cursor.getInt(_cursorIndexOfDisability);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            final int _tmpBlockedMe;
            _tmpBlockedMe = _cursor.getInt(_cursorIndexOfBlockedMe);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final long _tmpTopTime;
            _tmpTopTime = _cursor.getLong(_cursorIndexOfTopTime);
            // distance is read as a float to match the float argument the MessageUsers constructor
            // takes.
            final float _tmpDistance;
            _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            final int _tmpEthnicity;
            _tmpEthnicity = _cursor.getInt(_cursorIndexOfEthnicity);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            final String _tmpHaveKids;
            if (_cursor.isNull(_cursorIndexOfHaveKids)) {
              _tmpHaveKids = null;
            } else {
              _tmpHaveKids = _cursor.getString(_cursorIndexOfHaveKids);
            }
            final String _tmpHeadline;
            if (_cursor.isNull(_cursorIndexOfHeadline)) {
              _tmpHeadline = null;
            } else {
              _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline);
            }
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final String _tmpIntervalTime;
            if (_cursor.isNull(_cursorIndexOfIntervalTime)) {
              _tmpIntervalTime = null;
            } else {
              _tmpIntervalTime = _cursor.getString(_cursorIndexOfIntervalTime);
            }
            final String _tmpLastActiveTime;
            if (_cursor.isNull(_cursorIndexOfLastActiveTime)) {
              _tmpLastActiveTime = null;
            } else {
              _tmpLastActiveTime = _cursor.getString(_cursorIndexOfLastActiveTime);
            }
            final String _tmpLastMessage;
            if (_cursor.isNull(_cursorIndexOfLastMessage)) {
              _tmpLastMessage = null;
            } else {
              _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
            }
            final String _tmpLastMessageSenderId;
            if (_cursor.isNull(_cursorIndexOfLastMessageSenderId)) {
              _tmpLastMessageSenderId = null;
            } else {
              _tmpLastMessageSenderId = _cursor.getString(_cursorIndexOfLastMessageSenderId);
            }
            final String _tmpLastHistoryId;
            if (_cursor.isNull(_cursorIndexOfLastHistoryId)) {
              _tmpLastHistoryId = null;
            } else {
              _tmpLastHistoryId = _cursor.getString(_cursorIndexOfLastHistoryId);
            }
            final int _tmpLiked;
            _tmpLiked = _cursor.getInt(_cursorIndexOfLiked);
            final int _tmpLikedMe;
            _tmpLikedMe = _cursor.getInt(_cursorIndexOfLikedMe);
            final int _tmpHidden;
            _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
            final int _tmpHiddenGender;
            _tmpHiddenGender = _cursor.getInt(_cursorIndexOfHiddenGender);
            final int _tmpMarital;
            _tmpMarital = _cursor.getInt(_cursorIndexOfMarital);
            final int _tmpMember;
            _tmpMember = _cursor.getInt(_cursorIndexOfMember);
            final String _tmpMessageType;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
              _tmpMessageType = null;
            } else {
              _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpNewMessageCnt;
            _tmpNewMessageCnt = _cursor.getInt(_cursorIndexOfNewMessageCnt);
            final int _tmpOnline;
            _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
            final int _tmpHiddenOnline;
            _tmpHiddenOnline = _cursor.getInt(_cursorIndexOfHiddenOnline);
            final int _tmpPhotoCnt;
            _tmpPhotoCnt = _cursor.getInt(_cursorIndexOfPhotoCnt);
            final String _tmpRoomId;
            if (_cursor.isNull(_cursorIndexOfRoomId)) {
              _tmpRoomId = null;
            } else {
              _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
            }
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final int _tmpVerified;
            _tmpVerified = _cursor.getInt(_cursorIndexOfVerified);
            final int _tmpVerifiedIncome;
            _tmpVerifiedIncome = _cursor.getInt(_cursorIndexOfVerifiedIncome);
            final int _tmpVisitedMeCnt;
            _tmpVisitedMeCnt = _cursor.getInt(_cursorIndexOfVisitedMeCnt);
            final int _tmpCanAccessMyPrivate;
            _tmpCanAccessMyPrivate = _cursor.getInt(_cursorIndexOfCanAccessMyPrivate);
            final int _tmpRealChat;
            _tmpRealChat = _cursor.getInt(_cursorIndexOfRealChat);
            final int _tmpReactionType;
            _tmpReactionType = _cursor.getInt(_cursorIndexOfReactionType);
            final int _tmpMatchedExpired;
            _tmpMatchedExpired = _cursor.getInt(_cursorIndexOfMatchedExpired);
            final long _tmpMatchedExpiredTime;
            _tmpMatchedExpiredTime = _cursor.getLong(_cursorIndexOfMatchedExpiredTime);
            final int _tmpSentMessageStatus;
            _tmpSentMessageStatus = _cursor.getInt(_cursorIndexOfSentMessageStatus);
            final int _tmpSentMessageToUserStatus;
            _tmpSentMessageToUserStatus = _cursor.getInt(_cursorIndexOfSentMessageToUserStatus);
            final int _tmpIsStaff;
            _tmpIsStaff = _cursor.getInt(_cursorIndexOfIsStaff);
            final String _tmpDraft;
            if (_cursor.isNull(_cursorIndexOfDraft)) {
              _tmpDraft = null;
            } else {
              _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
            }
            final Location _tmpLocation;
            // A Location is built only when at least one of its six columns is non-null. For
            // example, a row with only country set yields a Location with country filled and five
            // nulls, while six NULLs yield no Location at all.
            if (_cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCityId) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfCountryId) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfStateId)) {
              _tmpLocation = null;
            } else {
              final String _tmpCity;
              if (_cursor.isNull(_cursorIndexOfCity)) {
                _tmpCity = null;
              } else {
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
              }
              final String _tmpCityId;
              if (_cursor.isNull(_cursorIndexOfCityId)) {
                _tmpCityId = null;
              } else {
                _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
              }
              final String _tmpCountry;
              if (_cursor.isNull(_cursorIndexOfCountry)) {
                _tmpCountry = null;
              } else {
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
              }
              final String _tmpCountryId;
              if (_cursor.isNull(_cursorIndexOfCountryId)) {
                _tmpCountryId = null;
              } else {
                _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
              }
              final String _tmpState;
              if (_cursor.isNull(_cursorIndexOfState)) {
                _tmpState = null;
              } else {
                _tmpState = _cursor.getString(_cursorIndexOfState);
              }
              final String _tmpStateId;
              if (_cursor.isNull(_cursorIndexOfStateId)) {
                _tmpStateId = null;
              } else {
                _tmpStateId = _cursor.getString(_cursorIndexOfStateId);
              }
              _tmpLocation = new Location(_tmpCity,_tmpCityId,_tmpCountry,_tmpCountryId,_tmpState,_tmpStateId);
            }
            final ReplyInfo _tmpReplyInfo;
            // The same all-null test applies to the four reply columns. One non-null history_id is
            // enough to produce a ReplyInfo, with its other fields null.
            if (_cursor.isNull(_cursorIndexOfReplyContent) && _cursor.isNull(_cursorIndexOfHistoryId) && _cursor.isNull(_cursorIndexOfToUsername) && _cursor.isNull(_cursorIndexOfReplyTypeId)) {
              _tmpReplyInfo = null;
            } else {
              final String _tmpReplyContent;
              if (_cursor.isNull(_cursorIndexOfReplyContent)) {
                _tmpReplyContent = null;
              } else {
                _tmpReplyContent = _cursor.getString(_cursorIndexOfReplyContent);
              }
              final String _tmpHistory_id;
              if (_cursor.isNull(_cursorIndexOfHistoryId)) {
                _tmpHistory_id = null;
              } else {
                _tmpHistory_id = _cursor.getString(_cursorIndexOfHistoryId);
              }
              final String _tmpTo_username;
              if (_cursor.isNull(_cursorIndexOfToUsername)) {
                _tmpTo_username = null;
              } else {
                _tmpTo_username = _cursor.getString(_cursorIndexOfToUsername);
              }
              final String _tmpReplyTypeId;
              if (_cursor.isNull(_cursorIndexOfReplyTypeId)) {
                _tmpReplyTypeId = null;
              } else {
                _tmpReplyTypeId = _cursor.getString(_cursorIndexOfReplyTypeId);
              }
              _tmpReplyInfo = new ReplyInfo(_tmpReplyContent,_tmpHistory_id,_tmpTo_username,_tmpReplyTypeId);
            }
            final CropInfoEntity _tmpCropInfo;
            // The crop group is likewise null only when all four of its columns are NULL. Its
            // values stay Strings exactly as they were stored.
            if (_cursor.isNull(_cursorIndexOfImageHeight) && _cursor.isNull(_cursorIndexOfImageWidth) && _cursor.isNull(_cursorIndexOfLeft) && _cursor.isNull(_cursorIndexOfTop)) {
              _tmpCropInfo = null;
            } else {
              final String _tmpImageHeight;
              if (_cursor.isNull(_cursorIndexOfImageHeight)) {
                _tmpImageHeight = null;
              } else {
                _tmpImageHeight = _cursor.getString(_cursorIndexOfImageHeight);
              }
              final String _tmpImageWidth;
              if (_cursor.isNull(_cursorIndexOfImageWidth)) {
                _tmpImageWidth = null;
              } else {
                _tmpImageWidth = _cursor.getString(_cursorIndexOfImageWidth);
              }
              final String _tmpLeft;
              if (_cursor.isNull(_cursorIndexOfLeft)) {
                _tmpLeft = null;
              } else {
                _tmpLeft = _cursor.getString(_cursorIndexOfLeft);
              }
              final String _tmpTop;
              if (_cursor.isNull(_cursorIndexOfTop)) {
                _tmpTop = null;
              } else {
                _tmpTop = _cursor.getString(_cursorIndexOfTop);
              }
              _tmpCropInfo = new CropInfoEntity(_tmpImageHeight,_tmpImageWidth,_tmpLeft,_tmpTop);
            }
            // The constructor takes Location, ReplyInfo and CropInfoEntity right after
            // hiddenGender, before marital, which is not the column order used when binding. A
            // field added to MessageUsers must be placed to match this constructor's signature,
            // not the SQL column list.
            _item = new MessageUsers(_tmpUserId,_tmpAge,_tmpBody,_tmpDisability,_tmpAvatar,_tmpBlockedMe,_tmpCreated,_tmpTopTime,_tmpDistance,_tmpEthnicity,_tmpGender,_tmpHaveKids,_tmpHeadline,_tmpHeight,_tmpIntervalTime,_tmpLastActiveTime,_tmpLastMessage,_tmpLastMessageSenderId,_tmpLastHistoryId,_tmpLiked,_tmpLikedMe,_tmpHidden,_tmpHiddenGender,_tmpLocation,_tmpReplyInfo,_tmpCropInfo,_tmpMarital,_tmpMember,_tmpMessageType,_tmpStatus,_tmpNewMessageCnt,_tmpOnline,_tmpHiddenOnline,_tmpPhotoCnt,_tmpRoomId,_tmpUsername,_tmpVerified,_tmpVerifiedIncome,_tmpVisitedMeCnt,_tmpCanAccessMyPrivate,_tmpRealChat,_tmpReactionType,_tmpMatchedExpired,_tmpMatchedExpiredTime,_tmpSentMessageStatus,_tmpSentMessageToUserStatus,_tmpIsStaff,_tmpDraft);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query can only be returned once this Callable is garbage-collected, which in
      // practice means after the LiveData itself is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same as getAllUsers but limited to rows with unread messages. The list shrinks as
   * cleanUpUnReadCount zeroes counters, and grows when an insert or update writes a positive
   * newMessageCnt.
   */
  @Override
  public LiveData<List<MessageUsers>> getAllUnReadUsers() {
    // For example, rows with newMessageCnt 0, 3 and 1 yield only the last two. Those two are then
    // ordered pinned-first and by created, newest first. A negative count is excluded as well.
    final String _sql = "SELECT * FROM user_tab WHERE newMessageCnt > 0 ORDER BY CASE WHEN topTime>0 THEN 1 ELSE 0 END DESC,created DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The invalidation is table-wide. Any write to user_tab, even one to a row with zero unread,
    // triggers a full re-query and a new list value.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_tab"}, false, new Callable<List<MessageUsers>>() {
      @Override
      public List<MessageUsers> call() throws Exception {
        // The filter is applied by SQLite, so this loop only ever sees rows with a positive
        // counter.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfDisability = CursorUtil.getColumnIndexOrThrow(_cursor, "disability");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfBlockedMe = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedMe");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "topTime");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfEthnicity = CursorUtil.getColumnIndexOrThrow(_cursor, "ethnicity");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfHaveKids = CursorUtil.getColumnIndexOrThrow(_cursor, "haveKids");
          final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfIntervalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTime");
          final int _cursorIndexOfLastActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActiveTime");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
          final int _cursorIndexOfLastMessageSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageSenderId");
          final int _cursorIndexOfLastHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastHistoryId");
          final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
          final int _cursorIndexOfLikedMe = CursorUtil.getColumnIndexOrThrow(_cursor, "likedMe");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfHiddenGender = CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenGender");
          final int _cursorIndexOfMarital = CursorUtil.getColumnIndexOrThrow(_cursor, "marital");
          final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNewMessageCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "newMessageCnt");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfHiddenOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenOnline");
          final int _cursorIndexOfPhotoCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "photoCnt");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
          final int _cursorIndexOfVerifiedIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "verifiedIncome");
          final int _cursorIndexOfVisitedMeCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "visitedMeCnt");
          final int _cursorIndexOfCanAccessMyPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "canAccessMyPrivate");
          final int _cursorIndexOfRealChat = CursorUtil.getColumnIndexOrThrow(_cursor, "real_chat");
          final int _cursorIndexOfReactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_type");
          final int _cursorIndexOfMatchedExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "matched_expired");
          final int _cursorIndexOfMatchedExpiredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "matched_expired_time");
          final int _cursorIndexOfSentMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_message_status");
          final int _cursorIndexOfSentMessageToUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_message_to_user_status");
          final int _cursorIndexOfIsStaff = CursorUtil.getColumnIndexOrThrow(_cursor, "isStaff");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
          final int _cursorIndexOfReplyContent = CursorUtil.getColumnIndexOrThrow(_cursor, "replyContent");
          final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "history_id");
          final int _cursorIndexOfToUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "to_username");
          final int _cursorIndexOfReplyTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyTypeId");
          final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHeight");
          final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "imageWidth");
          final int _cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "left");
          final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
          // The list is sized from the filtered cursor. With no unread rows, observers receive an
          // empty list rather than null.
          final List<MessageUsers> _result = new ArrayList<MessageUsers>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageUsers _item;
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final int _tmpBody;
            _tmpBody = _cursor.getInt(_cursorIndexOfBody);
            final int _tmpDisability;
            _tmpDisability = _cursor.getInt(_cursorIndexOfDisability);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            final int _tmpBlockedMe;
            _tmpBlockedMe = _cursor.getInt(_cursorIndexOfBlockedMe);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final long _tmpTopTime;
            _tmpTopTime = _cursor.getLong(_cursorIndexOfTopTime);
            final float _tmpDistance;
            _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            final int _tmpEthnicity;
            _tmpEthnicity = _cursor.getInt(_cursorIndexOfEthnicity);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            final String _tmpHaveKids;
            if (_cursor.isNull(_cursorIndexOfHaveKids)) {
              _tmpHaveKids = null;
            } else {
              _tmpHaveKids = _cursor.getString(_cursorIndexOfHaveKids);
            }
            final String _tmpHeadline;
            if (_cursor.isNull(_cursorIndexOfHeadline)) {
              _tmpHeadline = null;
            } else {
              _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline);
            }
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final String _tmpIntervalTime;
            if (_cursor.isNull(_cursorIndexOfIntervalTime)) {
              _tmpIntervalTime = null;
            } else {
              _tmpIntervalTime = _cursor.getString(_cursorIndexOfIntervalTime);
            }
            final String _tmpLastActiveTime;
            if (_cursor.isNull(_cursorIndexOfLastActiveTime)) {
              _tmpLastActiveTime = null;
            } else {
              _tmpLastActiveTime = _cursor.getString(_cursorIndexOfLastActiveTime);
            }
            final String _tmpLastMessage;
            if (_cursor.isNull(_cursorIndexOfLastMessage)) {
              _tmpLastMessage = null;
            } else {
              _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
            }
            final String _tmpLastMessageSenderId;
            if (_cursor.isNull(_cursorIndexOfLastMessageSenderId)) {
              _tmpLastMessageSenderId = null;
            } else {
              _tmpLastMessageSenderId = _cursor.getString(_cursorIndexOfLastMessageSenderId);
            }
            final String _tmpLastHistoryId;
            if (_cursor.isNull(_cursorIndexOfLastHistoryId)) {
              _tmpLastHistoryId = null;
            } else {
              _tmpLastHistoryId = _cursor.getString(_cursorIndexOfLastHistoryId);
            }
            final int _tmpLiked;
            _tmpLiked = _cursor.getInt(_cursorIndexOfLiked);
            final int _tmpLikedMe;
            _tmpLikedMe = _cursor.getInt(_cursorIndexOfLikedMe);
            final int _tmpHidden;
            _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
            final int _tmpHiddenGender;
            _tmpHiddenGender = _cursor.getInt(_cursorIndexOfHiddenGender);
            final int _tmpMarital;
            _tmpMarital = _cursor.getInt(_cursorIndexOfMarital);
            final int _tmpMember;
            _tmpMember = _cursor.getInt(_cursorIndexOfMember);
            final String _tmpMessageType;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
              _tmpMessageType = null;
            } else {
              _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpNewMessageCnt;
            _tmpNewMessageCnt = _cursor.getInt(_cursorIndexOfNewMessageCnt);
            final int _tmpOnline;
            _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
            final int _tmpHiddenOnline;
            _tmpHiddenOnline = _cursor.getInt(_cursorIndexOfHiddenOnline);
            final int _tmpPhotoCnt;
            _tmpPhotoCnt = _cursor.getInt(_cursorIndexOfPhotoCnt);
            final String _tmpRoomId;
            if (_cursor.isNull(_cursorIndexOfRoomId)) {
              _tmpRoomId = null;
            } else {
              _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
            }
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final int _tmpVerified;
            _tmpVerified = _cursor.getInt(_cursorIndexOfVerified);
            final int _tmpVerifiedIncome;
            _tmpVerifiedIncome = _cursor.getInt(_cursorIndexOfVerifiedIncome);
            final int _tmpVisitedMeCnt;
            _tmpVisitedMeCnt = _cursor.getInt(_cursorIndexOfVisitedMeCnt);
            final int _tmpCanAccessMyPrivate;
            _tmpCanAccessMyPrivate = _cursor.getInt(_cursorIndexOfCanAccessMyPrivate);
            final int _tmpRealChat;
            _tmpRealChat = _cursor.getInt(_cursorIndexOfRealChat);
            final int _tmpReactionType;
            _tmpReactionType = _cursor.getInt(_cursorIndexOfReactionType);
            final int _tmpMatchedExpired;
            _tmpMatchedExpired = _cursor.getInt(_cursorIndexOfMatchedExpired);
            final long _tmpMatchedExpiredTime;
            _tmpMatchedExpiredTime = _cursor.getLong(_cursorIndexOfMatchedExpiredTime);
            final int _tmpSentMessageStatus;
            _tmpSentMessageStatus = _cursor.getInt(_cursorIndexOfSentMessageStatus);
            final int _tmpSentMessageToUserStatus;
            _tmpSentMessageToUserStatus = _cursor.getInt(_cursorIndexOfSentMessageToUserStatus);
            final int _tmpIsStaff;
            _tmpIsStaff = _cursor.getInt(_cursorIndexOfIsStaff);
            final String _tmpDraft;
            if (_cursor.isNull(_cursorIndexOfDraft)) {
              _tmpDraft = null;
            } else {
              _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
            }
            // Location is rebuilt under the same rule as in getAllUsers: null only when city,
            // cityId, country, countryId, state and stateId are all NULL.
            final Location _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCityId) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfCountryId) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfStateId)) {
              _tmpLocation = null;
            } else {
              final String _tmpCity;
              if (_cursor.isNull(_cursorIndexOfCity)) {
                _tmpCity = null;
              } else {
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
              }
              final String _tmpCityId;
              if (_cursor.isNull(_cursorIndexOfCityId)) {
                _tmpCityId = null;
              } else {
                _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
              }
              final String _tmpCountry;
              if (_cursor.isNull(_cursorIndexOfCountry)) {
                _tmpCountry = null;
              } else {
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
              }
              final String _tmpCountryId;
              if (_cursor.isNull(_cursorIndexOfCountryId)) {
                _tmpCountryId = null;
              } else {
                _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
              }
              final String _tmpState;
              if (_cursor.isNull(_cursorIndexOfState)) {
                _tmpState = null;
              } else {
                _tmpState = _cursor.getString(_cursorIndexOfState);
              }
              final String _tmpStateId;
              if (_cursor.isNull(_cursorIndexOfStateId)) {
                _tmpStateId = null;
              } else {
                _tmpStateId = _cursor.getString(_cursorIndexOfStateId);
              }
              _tmpLocation = new Location(_tmpCity,_tmpCityId,_tmpCountry,_tmpCountryId,_tmpState,_tmpStateId);
            }
            final ReplyInfo _tmpReplyInfo;
            // ReplyInfo is absent only when all four reply columns are NULL.
            if (_cursor.isNull(_cursorIndexOfReplyContent) && _cursor.isNull(_cursorIndexOfHistoryId) && _cursor.isNull(_cursorIndexOfToUsername) && _cursor.isNull(_cursorIndexOfReplyTypeId)) {
              _tmpReplyInfo = null;
            } else {
              final String _tmpReplyContent;
              if (_cursor.isNull(_cursorIndexOfReplyContent)) {
                _tmpReplyContent = null;
              } else {
                _tmpReplyContent = _cursor.getString(_cursorIndexOfReplyContent);
              }
              final String _tmpHistory_id;
              if (_cursor.isNull(_cursorIndexOfHistoryId)) {
                _tmpHistory_id = null;
              } else {
                _tmpHistory_id = _cursor.getString(_cursorIndexOfHistoryId);
              }
              final String _tmpTo_username;
              if (_cursor.isNull(_cursorIndexOfToUsername)) {
                _tmpTo_username = null;
              } else {
                _tmpTo_username = _cursor.getString(_cursorIndexOfToUsername);
              }
              final String _tmpReplyTypeId;
              if (_cursor.isNull(_cursorIndexOfReplyTypeId)) {
                _tmpReplyTypeId = null;
              } else {
                _tmpReplyTypeId = _cursor.getString(_cursorIndexOfReplyTypeId);
              }
              _tmpReplyInfo = new ReplyInfo(_tmpReplyContent,_tmpHistory_id,_tmpTo_username,_tmpReplyTypeId);
            }
            final CropInfoEntity _tmpCropInfo;
            // CropInfoEntity is rebuilt with whichever of its four String columns are present.
            if (_cursor.isNull(_cursorIndexOfImageHeight) && _cursor.isNull(_cursorIndexOfImageWidth) && _cursor.isNull(_cursorIndexOfLeft) && _cursor.isNull(_cursorIndexOfTop)) {
              _tmpCropInfo = null;
            } else {
              final String _tmpImageHeight;
              if (_cursor.isNull(_cursorIndexOfImageHeight)) {
                _tmpImageHeight = null;
              } else {
                _tmpImageHeight = _cursor.getString(_cursorIndexOfImageHeight);
              }
              final String _tmpImageWidth;
              if (_cursor.isNull(_cursorIndexOfImageWidth)) {
                _tmpImageWidth = null;
              } else {
                _tmpImageWidth = _cursor.getString(_cursorIndexOfImageWidth);
              }
              final String _tmpLeft;
              if (_cursor.isNull(_cursorIndexOfLeft)) {
                _tmpLeft = null;
              } else {
                _tmpLeft = _cursor.getString(_cursorIndexOfLeft);
              }
              final String _tmpTop;
              if (_cursor.isNull(_cursorIndexOfTop)) {
                _tmpTop = null;
              } else {
                _tmpTop = _cursor.getString(_cursorIndexOfTop);
              }
              _tmpCropInfo = new CropInfoEntity(_tmpImageHeight,_tmpImageWidth,_tmpLeft,_tmpTop);
            }
            // The argument order must stay identical to the other readers, with the three embedded
            // groups between hiddenGender and marital.
            _item = new MessageUsers(_tmpUserId,_tmpAge,_tmpBody,_tmpDisability,_tmpAvatar,_tmpBlockedMe,_tmpCreated,_tmpTopTime,_tmpDistance,_tmpEthnicity,_tmpGender,_tmpHaveKids,_tmpHeadline,_tmpHeight,_tmpIntervalTime,_tmpLastActiveTime,_tmpLastMessage,_tmpLastMessageSenderId,_tmpLastHistoryId,_tmpLiked,_tmpLikedMe,_tmpHidden,_tmpHiddenGender,_tmpLocation,_tmpReplyInfo,_tmpCropInfo,_tmpMarital,_tmpMember,_tmpMessageType,_tmpStatus,_tmpNewMessageCnt,_tmpOnline,_tmpHiddenOnline,_tmpPhotoCnt,_tmpRoomId,_tmpUsername,_tmpVerified,_tmpVerifiedIncome,_tmpVisitedMeCnt,_tmpCanAccessMyPrivate,_tmpRealChat,_tmpReactionType,_tmpMatchedExpired,_tmpMatchedExpiredTime,_tmpSentMessageStatus,_tmpSentMessageToUserStatus,_tmpIsStaff,_tmpDraft);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query stays in the pool only after this Callable object is finalized, so a LiveData
      // that stays referenced keeps its pooled query alive.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs the same SQL as getAllUsers once and returns a snapshot list, so later writes do not
   * update what the caller holds. The false flag sends it to Room's query dispatcher without a
   * transaction. Cancelling the calling coroutine cancels the background job and the signal
   * created just below.
   */
  @Override
  public Object getAllChatUsers(final Continuation<? super List<MessageUsers>> continuation) {
    final String _sql = "SELECT * FROM user_tab ORDER BY CASE WHEN topTime>0 THEN 1 ELSE 0 END DESC,created DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The CancellationSignal is handed to CoroutinesRoom.execute, which cancels it if the calling
    // coroutine is cancelled before the query finishes.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MessageUsers>>() {
      @Override
      public List<MessageUsers> call() throws Exception {
        // The cursor is read completely inside the Callable, so the caller only ever receives a
        // finished list.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfDisability = CursorUtil.getColumnIndexOrThrow(_cursor, "disability");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfBlockedMe = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedMe");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "topTime");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfEthnicity = CursorUtil.getColumnIndexOrThrow(_cursor, "ethnicity");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfHaveKids = CursorUtil.getColumnIndexOrThrow(_cursor, "haveKids");
          final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfIntervalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTime");
          final int _cursorIndexOfLastActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActiveTime");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
          final int _cursorIndexOfLastMessageSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageSenderId");
          final int _cursorIndexOfLastHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastHistoryId");
          final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
          final int _cursorIndexOfLikedMe = CursorUtil.getColumnIndexOrThrow(_cursor, "likedMe");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfHiddenGender = CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenGender");
          final int _cursorIndexOfMarital = CursorUtil.getColumnIndexOrThrow(_cursor, "marital");
          final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNewMessageCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "newMessageCnt");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfHiddenOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenOnline");
          final int _cursorIndexOfPhotoCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "photoCnt");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
          final int _cursorIndexOfVerifiedIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "verifiedIncome");
          final int _cursorIndexOfVisitedMeCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "visitedMeCnt");
          final int _cursorIndexOfCanAccessMyPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "canAccessMyPrivate");
          final int _cursorIndexOfRealChat = CursorUtil.getColumnIndexOrThrow(_cursor, "real_chat");
          final int _cursorIndexOfReactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_type");
          final int _cursorIndexOfMatchedExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "matched_expired");
          final int _cursorIndexOfMatchedExpiredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "matched_expired_time");
          final int _cursorIndexOfSentMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_message_status");
          final int _cursorIndexOfSentMessageToUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_message_to_user_status");
          final int _cursorIndexOfIsStaff = CursorUtil.getColumnIndexOrThrow(_cursor, "isStaff");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
          final int _cursorIndexOfReplyContent = CursorUtil.getColumnIndexOrThrow(_cursor, "replyContent");
          final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "history_id");
          final int _cursorIndexOfToUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "to_username");
          final int _cursorIndexOfReplyTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyTypeId");
          final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHeight");
          final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "imageWidth");
          final int _cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "left");
          final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
          // An empty table returns an empty list to the coroutine, never null.
          final List<MessageUsers> _result = new ArrayList<MessageUsers>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageUsers _item;
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final int _tmpBody;
            _tmpBody = _cursor.getInt(_cursorIndexOfBody);
            final int _tmpDisability;
            _tmpDisability = _cursor.getInt(_cursorIndexOfDisability);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            final int _tmpBlockedMe;
            _tmpBlockedMe = _cursor.getInt(_cursorIndexOfBlockedMe);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final long _tmpTopTime;
            _tmpTopTime = _cursor.getLong(_cursorIndexOfTopTime);
            final float _tmpDistance;
            _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            final int _tmpEthnicity;
            _tmpEthnicity = _cursor.getInt(_cursorIndexOfEthnicity);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            final String _tmpHaveKids;
            if (_cursor.isNull(_cursorIndexOfHaveKids)) {
              _tmpHaveKids = null;
            } else {
              _tmpHaveKids = _cursor.getString(_cursorIndexOfHaveKids);
            }
            final String _tmpHeadline;
            if (_cursor.isNull(_cursorIndexOfHeadline)) {
              _tmpHeadline = null;
            } else {
              _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline);
            }
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final String _tmpIntervalTime;
            if (_cursor.isNull(_cursorIndexOfIntervalTime)) {
              _tmpIntervalTime = null;
            } else {
              _tmpIntervalTime = _cursor.getString(_cursorIndexOfIntervalTime);
            }
            final String _tmpLastActiveTime;
            if (_cursor.isNull(_cursorIndexOfLastActiveTime)) {
              _tmpLastActiveTime = null;
            } else {
              _tmpLastActiveTime = _cursor.getString(_cursorIndexOfLastActiveTime);
            }
            final String _tmpLastMessage;
            if (_cursor.isNull(_cursorIndexOfLastMessage)) {
              _tmpLastMessage = null;
            } else {
              _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
            }
            final String _tmpLastMessageSenderId;
            if (_cursor.isNull(_cursorIndexOfLastMessageSenderId)) {
              _tmpLastMessageSenderId = null;
            } else {
              _tmpLastMessageSenderId = _cursor.getString(_cursorIndexOfLastMessageSenderId);
            }
            final String _tmpLastHistoryId;
            if (_cursor.isNull(_cursorIndexOfLastHistoryId)) {
              _tmpLastHistoryId = null;
            } else {
              _tmpLastHistoryId = _cursor.getString(_cursorIndexOfLastHistoryId);
            }
            final int _tmpLiked;
            _tmpLiked = _cursor.getInt(_cursorIndexOfLiked);
            final int _tmpLikedMe;
            _tmpLikedMe = _cursor.getInt(_cursorIndexOfLikedMe);
            final int _tmpHidden;
            _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
            final int _tmpHiddenGender;
            _tmpHiddenGender = _cursor.getInt(_cursorIndexOfHiddenGender);
            final int _tmpMarital;
            _tmpMarital = _cursor.getInt(_cursorIndexOfMarital);
            final int _tmpMember;
            _tmpMember = _cursor.getInt(_cursorIndexOfMember);
            final String _tmpMessageType;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
              _tmpMessageType = null;
            } else {
              _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpNewMessageCnt;
            _tmpNewMessageCnt = _cursor.getInt(_cursorIndexOfNewMessageCnt);
            final int _tmpOnline;
            _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
            final int _tmpHiddenOnline;
            _tmpHiddenOnline = _cursor.getInt(_cursorIndexOfHiddenOnline);
            final int _tmpPhotoCnt;
            _tmpPhotoCnt = _cursor.getInt(_cursorIndexOfPhotoCnt);
            final String _tmpRoomId;
            if (_cursor.isNull(_cursorIndexOfRoomId)) {
              _tmpRoomId = null;
            } else {
              _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
            }
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final int _tmpVerified;
            _tmpVerified = _cursor.getInt(_cursorIndexOfVerified);
            final int _tmpVerifiedIncome;
            _tmpVerifiedIncome = _cursor.getInt(_cursorIndexOfVerifiedIncome);
            final int _tmpVisitedMeCnt;
            _tmpVisitedMeCnt = _cursor.getInt(_cursorIndexOfVisitedMeCnt);
            final int _tmpCanAccessMyPrivate;
            _tmpCanAccessMyPrivate = _cursor.getInt(_cursorIndexOfCanAccessMyPrivate);
            final int _tmpRealChat;
            _tmpRealChat = _cursor.getInt(_cursorIndexOfRealChat);
            final int _tmpReactionType;
            _tmpReactionType = _cursor.getInt(_cursorIndexOfReactionType);
            final int _tmpMatchedExpired;
            _tmpMatchedExpired = _cursor.getInt(_cursorIndexOfMatchedExpired);
            final long _tmpMatchedExpiredTime;
            _tmpMatchedExpiredTime = _cursor.getLong(_cursorIndexOfMatchedExpiredTime);
            final int _tmpSentMessageStatus;
            _tmpSentMessageStatus = _cursor.getInt(_cursorIndexOfSentMessageStatus);
            final int _tmpSentMessageToUserStatus;
            _tmpSentMessageToUserStatus = _cursor.getInt(_cursorIndexOfSentMessageToUserStatus);
            final int _tmpIsStaff;
            _tmpIsStaff = _cursor.getInt(_cursorIndexOfIsStaff);
            final String _tmpDraft;
            if (_cursor.isNull(_cursorIndexOfDraft)) {
              _tmpDraft = null;
            } else {
              _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
            }
            final Location _tmpLocation;
            // A Location with all six fields NULL is indistinguishable from a missing Location and
            // comes back as null.
            if (_cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCityId) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfCountryId) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfStateId)) {
              _tmpLocation = null;
            } else {
              final String _tmpCity;
              if (_cursor.isNull(_cursorIndexOfCity)) {
                _tmpCity = null;
              } else {
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
              }
              final String _tmpCityId;
              if (_cursor.isNull(_cursorIndexOfCityId)) {
                _tmpCityId = null;
              } else {
                _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
              }
              final String _tmpCountry;
              if (_cursor.isNull(_cursorIndexOfCountry)) {
                _tmpCountry = null;
              } else {
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
              }
              final String _tmpCountryId;
              if (_cursor.isNull(_cursorIndexOfCountryId)) {
                _tmpCountryId = null;
              } else {
                _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
              }
              final String _tmpState;
              if (_cursor.isNull(_cursorIndexOfState)) {
                _tmpState = null;
              } else {
                _tmpState = _cursor.getString(_cursorIndexOfState);
              }
              final String _tmpStateId;
              if (_cursor.isNull(_cursorIndexOfStateId)) {
                _tmpStateId = null;
              } else {
                _tmpStateId = _cursor.getString(_cursorIndexOfStateId);
              }
              _tmpLocation = new Location(_tmpCity,_tmpCityId,_tmpCountry,_tmpCountryId,_tmpState,_tmpStateId);
            }
            final ReplyInfo _tmpReplyInfo;
            // A ReplyInfo is created as soon as any one of replyContent, history_id, to_username
            // or replyTypeId is non-null.
            if (_cursor.isNull(_cursorIndexOfReplyContent) && _cursor.isNull(_cursorIndexOfHistoryId) && _cursor.isNull(_cursorIndexOfToUsername) && _cursor.isNull(_cursorIndexOfReplyTypeId)) {
              _tmpReplyInfo = null;
            } else {
              final String _tmpReplyContent;
              if (_cursor.isNull(_cursorIndexOfReplyContent)) {
                _tmpReplyContent = null;
              } else {
                _tmpReplyContent = _cursor.getString(_cursorIndexOfReplyContent);
              }
              final String _tmpHistory_id;
              if (_cursor.isNull(_cursorIndexOfHistoryId)) {
                _tmpHistory_id = null;
              } else {
                _tmpHistory_id = _cursor.getString(_cursorIndexOfHistoryId);
              }
              final String _tmpTo_username;
              if (_cursor.isNull(_cursorIndexOfToUsername)) {
                _tmpTo_username = null;
              } else {
                _tmpTo_username = _cursor.getString(_cursorIndexOfToUsername);
              }
              final String _tmpReplyTypeId;
              if (_cursor.isNull(_cursorIndexOfReplyTypeId)) {
                _tmpReplyTypeId = null;
              } else {
                _tmpReplyTypeId = _cursor.getString(_cursorIndexOfReplyTypeId);
              }
              _tmpReplyInfo = new ReplyInfo(_tmpReplyContent,_tmpHistory_id,_tmpTo_username,_tmpReplyTypeId);
            }
            final CropInfoEntity _tmpCropInfo;
            // A crop group with all four fields NULL maps to a null CropInfoEntity on the returned
            // entity.
            if (_cursor.isNull(_cursorIndexOfImageHeight) && _cursor.isNull(_cursorIndexOfImageWidth) && _cursor.isNull(_cursorIndexOfLeft) && _cursor.isNull(_cursorIndexOfTop)) {
              _tmpCropInfo = null;
            } else {
              final String _tmpImageHeight;
              if (_cursor.isNull(_cursorIndexOfImageHeight)) {
                _tmpImageHeight = null;
              } else {
                _tmpImageHeight = _cursor.getString(_cursorIndexOfImageHeight);
              }
              final String _tmpImageWidth;
              if (_cursor.isNull(_cursorIndexOfImageWidth)) {
                _tmpImageWidth = null;
              } else {
                _tmpImageWidth = _cursor.getString(_cursorIndexOfImageWidth);
              }
              final String _tmpLeft;
              if (_cursor.isNull(_cursorIndexOfLeft)) {
                _tmpLeft = null;
              } else {
                _tmpLeft = _cursor.getString(_cursorIndexOfLeft);
              }
              final String _tmpTop;
              if (_cursor.isNull(_cursorIndexOfTop)) {
                _tmpTop = null;
              } else {
                _tmpTop = _cursor.getString(_cursorIndexOfTop);
              }
              _tmpCropInfo = new CropInfoEntity(_tmpImageHeight,_tmpImageWidth,_tmpLeft,_tmpTop);
            }
            // Each row becomes a new MessageUsers instance. The returned list shares nothing with
            // the cursor, which is closed just after.
            _item = new MessageUsers(_tmpUserId,_tmpAge,_tmpBody,_tmpDisability,_tmpAvatar,_tmpBlockedMe,_tmpCreated,_tmpTopTime,_tmpDistance,_tmpEthnicity,_tmpGender,_tmpHaveKids,_tmpHeadline,_tmpHeight,_tmpIntervalTime,_tmpLastActiveTime,_tmpLastMessage,_tmpLastMessageSenderId,_tmpLastHistoryId,_tmpLiked,_tmpLikedMe,_tmpHidden,_tmpHiddenGender,_tmpLocation,_tmpReplyInfo,_tmpCropInfo,_tmpMarital,_tmpMember,_tmpMessageType,_tmpStatus,_tmpNewMessageCnt,_tmpOnline,_tmpHiddenOnline,_tmpPhotoCnt,_tmpRoomId,_tmpUsername,_tmpVerified,_tmpVerifiedIncome,_tmpVisitedMeCnt,_tmpCanAccessMyPrivate,_tmpRealChat,_tmpReactionType,_tmpMatchedExpired,_tmpMatchedExpiredTime,_tmpSentMessageStatus,_tmpSentMessageToUserStatus,_tmpIsStaff,_tmpDraft);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released in finally because this query serves a single run. Releasing returns it to
          // RoomSQLiteQuery's pool, so nothing may use _statement after this point.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Blocking lookup of the rows whose userId appears in the given array, run on the caller's
   * thread. The result follows the pinned-first, newest-created order of the SQL, not the order of
   * the array. Ids with no row are simply absent, and a repeated id still yields its row only
   * once.
   */
  @Override
  public List<MessageUsers> getUsersByIds(final String[] list) {
    // The IN list is built per call because its placeholder count depends on the input. For
    // example, three ids produce "IN (?,?,?)", _argCount becomes 3 and the pooled query is
    // acquired for three arguments.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM user_tab WHERE userId IN (");
    // list must be non-null, since its length sizes the placeholder list. An empty array gives "IN
    // ()" with no arguments bound.
    final int _inputSize = list.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY CASE WHEN topTime>0 THEN 1 ELSE 0 END DESC,created DESC");
    final String _sql = _stringBuilder.toString();
    // The 0 stands for the fixed arguments before the IN list, of which there are none, so the
    // argument count equals the array length.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound at indexes 1, 2, 3 and onward in array order. A null element is bound as SQL
    // NULL, which never equals a userId, so it contributes no row.
    for (String _item : list) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Checked right before the query: Room rejects this blocking read when it is made from a
    // coroutine context inherited from a withTransaction block but off that transaction's thread.
    __db.assertNotSuspendingTransaction();
    // The read runs without a transaction on the calling thread. A write committing in between two
    // such calls can change what the next call returns.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfDisability = CursorUtil.getColumnIndexOrThrow(_cursor, "disability");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfBlockedMe = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedMe");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "topTime");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfEthnicity = CursorUtil.getColumnIndexOrThrow(_cursor, "ethnicity");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfHaveKids = CursorUtil.getColumnIndexOrThrow(_cursor, "haveKids");
      final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfIntervalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTime");
      final int _cursorIndexOfLastActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActiveTime");
      final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
      final int _cursorIndexOfLastMessageSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageSenderId");
      final int _cursorIndexOfLastHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastHistoryId");
      final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
      final int _cursorIndexOfLikedMe = CursorUtil.getColumnIndexOrThrow(_cursor, "likedMe");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
      final int _cursorIndexOfHiddenGender = CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenGender");
      final int _cursorIndexOfMarital = CursorUtil.getColumnIndexOrThrow(_cursor, "marital");
      final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfNewMessageCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "newMessageCnt");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
      final int _cursorIndexOfHiddenOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenOnline");
      final int _cursorIndexOfPhotoCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "photoCnt");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
      final int _cursorIndexOfVerifiedIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "verifiedIncome");
      final int _cursorIndexOfVisitedMeCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "visitedMeCnt");
      final int _cursorIndexOfCanAccessMyPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "canAccessMyPrivate");
      final int _cursorIndexOfRealChat = CursorUtil.getColumnIndexOrThrow(_cursor, "real_chat");
      final int _cursorIndexOfReactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_type");
      final int _cursorIndexOfMatchedExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "matched_expired");
      final int _cursorIndexOfMatchedExpiredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "matched_expired_time");
      final int _cursorIndexOfSentMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_message_status");
      final int _cursorIndexOfSentMessageToUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_message_to_user_status");
      final int _cursorIndexOfIsStaff = CursorUtil.getColumnIndexOrThrow(_cursor, "isStaff");
      final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
      final int _cursorIndexOfReplyContent = CursorUtil.getColumnIndexOrThrow(_cursor, "replyContent");
      final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "history_id");
      final int _cursorIndexOfToUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "to_username");
      final int _cursorIndexOfReplyTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyTypeId");
      final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHeight");
      final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "imageWidth");
      final int _cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "left");
      final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
      // With no matching ids, the caller gets an empty list, never null.
      final List<MessageUsers> _result = new ArrayList<MessageUsers>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Named _item_1 because _item already names the loop variable over the input ids in this
        // method.
        final MessageUsers _item_1;
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final int _tmpBody;
        _tmpBody = _cursor.getInt(_cursorIndexOfBody);
        final int _tmpDisability;
        _tmpDisability = _cursor.getInt(_cursorIndexOfDisability);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        final int _tmpBlockedMe;
        _tmpBlockedMe = _cursor.getInt(_cursorIndexOfBlockedMe);
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        final long _tmpTopTime;
        _tmpTopTime = _cursor.getLong(_cursorIndexOfTopTime);
        final float _tmpDistance;
        _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        final int _tmpEthnicity;
        _tmpEthnicity = _cursor.getInt(_cursorIndexOfEthnicity);
        final int _tmpGender;
        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        final String _tmpHaveKids;
        if (_cursor.isNull(_cursorIndexOfHaveKids)) {
          _tmpHaveKids = null;
        } else {
          _tmpHaveKids = _cursor.getString(_cursorIndexOfHaveKids);
        }
        final String _tmpHeadline;
        if (_cursor.isNull(_cursorIndexOfHeadline)) {
          _tmpHeadline = null;
        } else {
          _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline);
        }
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final String _tmpIntervalTime;
        if (_cursor.isNull(_cursorIndexOfIntervalTime)) {
          _tmpIntervalTime = null;
        } else {
          _tmpIntervalTime = _cursor.getString(_cursorIndexOfIntervalTime);
        }
        final String _tmpLastActiveTime;
        if (_cursor.isNull(_cursorIndexOfLastActiveTime)) {
          _tmpLastActiveTime = null;
        } else {
          _tmpLastActiveTime = _cursor.getString(_cursorIndexOfLastActiveTime);
        }
        final String _tmpLastMessage;
        if (_cursor.isNull(_cursorIndexOfLastMessage)) {
          _tmpLastMessage = null;
        } else {
          _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        }
        final String _tmpLastMessageSenderId;
        if (_cursor.isNull(_cursorIndexOfLastMessageSenderId)) {
          _tmpLastMessageSenderId = null;
        } else {
          _tmpLastMessageSenderId = _cursor.getString(_cursorIndexOfLastMessageSenderId);
        }
        final String _tmpLastHistoryId;
        if (_cursor.isNull(_cursorIndexOfLastHistoryId)) {
          _tmpLastHistoryId = null;
        } else {
          _tmpLastHistoryId = _cursor.getString(_cursorIndexOfLastHistoryId);
        }
        final int _tmpLiked;
        _tmpLiked = _cursor.getInt(_cursorIndexOfLiked);
        final int _tmpLikedMe;
        _tmpLikedMe = _cursor.getInt(_cursorIndexOfLikedMe);
        final int _tmpHidden;
        _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
        final int _tmpHiddenGender;
        _tmpHiddenGender = _cursor.getInt(_cursorIndexOfHiddenGender);
        final int _tmpMarital;
        _tmpMarital = _cursor.getInt(_cursorIndexOfMarital);
        final int _tmpMember;
        _tmpMember = _cursor.getInt(_cursorIndexOfMember);
        final String _tmpMessageType;
        if (_cursor.isNull(_cursorIndexOfMessageType)) {
          _tmpMessageType = null;
        } else {
          _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpNewMessageCnt;
        _tmpNewMessageCnt = _cursor.getInt(_cursorIndexOfNewMessageCnt);
        final int _tmpOnline;
        _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
        final int _tmpHiddenOnline;
        _tmpHiddenOnline = _cursor.getInt(_cursorIndexOfHiddenOnline);
        final int _tmpPhotoCnt;
        _tmpPhotoCnt = _cursor.getInt(_cursorIndexOfPhotoCnt);
        final String _tmpRoomId;
        if (_cursor.isNull(_cursorIndexOfRoomId)) {
          _tmpRoomId = null;
        } else {
          _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        }
        final String _tmpUsername;
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null;
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        }
        final int _tmpVerified;
        _tmpVerified = _cursor.getInt(_cursorIndexOfVerified);
        final int _tmpVerifiedIncome;
        _tmpVerifiedIncome = _cursor.getInt(_cursorIndexOfVerifiedIncome);
        final int _tmpVisitedMeCnt;
        _tmpVisitedMeCnt = _cursor.getInt(_cursorIndexOfVisitedMeCnt);
        final int _tmpCanAccessMyPrivate;
        _tmpCanAccessMyPrivate = _cursor.getInt(_cursorIndexOfCanAccessMyPrivate);
        final int _tmpRealChat;
        _tmpRealChat = _cursor.getInt(_cursorIndexOfRealChat);
        final int _tmpReactionType;
        _tmpReactionType = _cursor.getInt(_cursorIndexOfReactionType);
        final int _tmpMatchedExpired;
        _tmpMatchedExpired = _cursor.getInt(_cursorIndexOfMatchedExpired);
        final long _tmpMatchedExpiredTime;
        _tmpMatchedExpiredTime = _cursor.getLong(_cursorIndexOfMatchedExpiredTime);
        final int _tmpSentMessageStatus;
        _tmpSentMessageStatus = _cursor.getInt(_cursorIndexOfSentMessageStatus);
        final int _tmpSentMessageToUserStatus;
        _tmpSentMessageToUserStatus = _cursor.getInt(_cursorIndexOfSentMessageToUserStatus);
        final int _tmpIsStaff;
        _tmpIsStaff = _cursor.getInt(_cursorIndexOfIsStaff);
        final String _tmpDraft;
        if (_cursor.isNull(_cursorIndexOfDraft)) {
          _tmpDraft = null;
        } else {
          _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
        }
        final Location _tmpLocation;
        // A Location is built only when at least one of its six columns holds a value. A row with
        // none gets a null Location.
        if (_cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCityId) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfCountryId) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfStateId)) {
          _tmpLocation = null;
        } else {
          final String _tmpCity;
          if (_cursor.isNull(_cursorIndexOfCity)) {
            _tmpCity = null;
          } else {
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
          }
          final String _tmpCityId;
          if (_cursor.isNull(_cursorIndexOfCityId)) {
            _tmpCityId = null;
          } else {
            _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
          }
          final String _tmpCountry;
          if (_cursor.isNull(_cursorIndexOfCountry)) {
            _tmpCountry = null;
          } else {
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
          }
          final String _tmpCountryId;
          if (_cursor.isNull(_cursorIndexOfCountryId)) {
            _tmpCountryId = null;
          } else {
            _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
          }
          final String _tmpState;
          if (_cursor.isNull(_cursorIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = _cursor.getString(_cursorIndexOfState);
          }
          final String _tmpStateId;
          if (_cursor.isNull(_cursorIndexOfStateId)) {
            _tmpStateId = null;
          } else {
            _tmpStateId = _cursor.getString(_cursorIndexOfStateId);
          }
          _tmpLocation = new Location(_tmpCity,_tmpCityId,_tmpCountry,_tmpCountryId,_tmpState,_tmpStateId);
        }
        final ReplyInfo _tmpReplyInfo;
        // The same any-column-present rule decides between a ReplyInfo and null.
        if (_cursor.isNull(_cursorIndexOfReplyContent) && _cursor.isNull(_cursorIndexOfHistoryId) && _cursor.isNull(_cursorIndexOfToUsername) && _cursor.isNull(_cursorIndexOfReplyTypeId)) {
          _tmpReplyInfo = null;
        } else {
          final String _tmpReplyContent;
          if (_cursor.isNull(_cursorIndexOfReplyContent)) {
            _tmpReplyContent = null;
          } else {
            _tmpReplyContent = _cursor.getString(_cursorIndexOfReplyContent);
          }
          final String _tmpHistory_id;
          if (_cursor.isNull(_cursorIndexOfHistoryId)) {
            _tmpHistory_id = null;
          } else {
            _tmpHistory_id = _cursor.getString(_cursorIndexOfHistoryId);
          }
          final String _tmpTo_username;
          if (_cursor.isNull(_cursorIndexOfToUsername)) {
            _tmpTo_username = null;
          } else {
            _tmpTo_username = _cursor.getString(_cursorIndexOfToUsername);
          }
          final String _tmpReplyTypeId;
          if (_cursor.isNull(_cursorIndexOfReplyTypeId)) {
            _tmpReplyTypeId = null;
          } else {
            _tmpReplyTypeId = _cursor.getString(_cursorIndexOfReplyTypeId);
          }
          _tmpReplyInfo = new ReplyInfo(_tmpReplyContent,_tmpHistory_id,_tmpTo_username,_tmpReplyTypeId);
        }
        final CropInfoEntity _tmpCropInfo;
        // The crop group follows the same rule: four NULL columns give a null CropInfoEntity.
        if (_cursor.isNull(_cursorIndexOfImageHeight) && _cursor.isNull(_cursorIndexOfImageWidth) && _cursor.isNull(_cursorIndexOfLeft) && _cursor.isNull(_cursorIndexOfTop)) {
          _tmpCropInfo = null;
        } else {
          final String _tmpImageHeight;
          if (_cursor.isNull(_cursorIndexOfImageHeight)) {
            _tmpImageHeight = null;
          } else {
            _tmpImageHeight = _cursor.getString(_cursorIndexOfImageHeight);
          }
          final String _tmpImageWidth;
          if (_cursor.isNull(_cursorIndexOfImageWidth)) {
            _tmpImageWidth = null;
          } else {
            _tmpImageWidth = _cursor.getString(_cursorIndexOfImageWidth);
          }
          final String _tmpLeft;
          if (_cursor.isNull(_cursorIndexOfLeft)) {
            _tmpLeft = null;
          } else {
            _tmpLeft = _cursor.getString(_cursorIndexOfLeft);
          }
          final String _tmpTop;
          if (_cursor.isNull(_cursorIndexOfTop)) {
            _tmpTop = null;
          } else {
            _tmpTop = _cursor.getString(_cursorIndexOfTop);
          }
          _tmpCropInfo = new CropInfoEntity(_tmpImageHeight,_tmpImageWidth,_tmpLeft,_tmpTop);
        }
        // The constructor order is the same as in the other three readers. All four must change
        // together if MessageUsers gains or reorders a parameter.
        _item_1 = new MessageUsers(_tmpUserId,_tmpAge,_tmpBody,_tmpDisability,_tmpAvatar,_tmpBlockedMe,_tmpCreated,_tmpTopTime,_tmpDistance,_tmpEthnicity,_tmpGender,_tmpHaveKids,_tmpHeadline,_tmpHeight,_tmpIntervalTime,_tmpLastActiveTime,_tmpLastMessage,_tmpLastMessageSenderId,_tmpLastHistoryId,_tmpLiked,_tmpLikedMe,_tmpHidden,_tmpHiddenGender,_tmpLocation,_tmpReplyInfo,_tmpCropInfo,_tmpMarital,_tmpMember,_tmpMessageType,_tmpStatus,_tmpNewMessageCnt,_tmpOnline,_tmpHiddenOnline,_tmpPhotoCnt,_tmpRoomId,_tmpUsername,_tmpVerified,_tmpVerifiedIncome,_tmpVisitedMeCnt,_tmpCanAccessMyPrivate,_tmpRealChat,_tmpReactionType,_tmpMatchedExpired,_tmpMatchedExpiredTime,_tmpSentMessageStatus,_tmpSentMessageToUserStatus,_tmpIsStaff,_tmpDraft);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is returned after the cursor closes, on both the normal and the exception
      // path.
      _statement.release();
    }
  }

  /**
   * Suspends and returns the whole stored row for one userId, not only its draft, or null when no
   * row matches. The read is one-shot and cancellable, like getAllChatUsers.
   */
  @Override
  public Object getDraftByUserId(final String userId, final Continuation<? super MessageUsers> continuation) {
    // LIMIT 1 stops the read after the first matching row, so at most one row is ever mapped.
    final String _sql = "SELECT * FROM user_tab WHERE  userId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The argument is bound on the caller's thread before the work is handed to Room. Only the
    // cursor reading happens inside the Callable.
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means no transaction and Room's query dispatcher. The signal lets
    // cancellation of the caller reach the pending call.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MessageUsers>() {
      @Override
      public MessageUsers call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfDisability = CursorUtil.getColumnIndexOrThrow(_cursor, "disability");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfBlockedMe = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedMe");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "topTime");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfEthnicity = CursorUtil.getColumnIndexOrThrow(_cursor, "ethnicity");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfHaveKids = CursorUtil.getColumnIndexOrThrow(_cursor, "haveKids");
          final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfIntervalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTime");
          final int _cursorIndexOfLastActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActiveTime");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
          final int _cursorIndexOfLastMessageSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageSenderId");
          final int _cursorIndexOfLastHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastHistoryId");
          final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
          final int _cursorIndexOfLikedMe = CursorUtil.getColumnIndexOrThrow(_cursor, "likedMe");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfHiddenGender = CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenGender");
          final int _cursorIndexOfMarital = CursorUtil.getColumnIndexOrThrow(_cursor, "marital");
          final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNewMessageCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "newMessageCnt");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfHiddenOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenOnline");
          final int _cursorIndexOfPhotoCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "photoCnt");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
          final int _cursorIndexOfVerifiedIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "verifiedIncome");
          final int _cursorIndexOfVisitedMeCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "visitedMeCnt");
          final int _cursorIndexOfCanAccessMyPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "canAccessMyPrivate");
          final int _cursorIndexOfRealChat = CursorUtil.getColumnIndexOrThrow(_cursor, "real_chat");
          final int _cursorIndexOfReactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_type");
          final int _cursorIndexOfMatchedExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "matched_expired");
          final int _cursorIndexOfMatchedExpiredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "matched_expired_time");
          final int _cursorIndexOfSentMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_message_status");
          final int _cursorIndexOfSentMessageToUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_message_to_user_status");
          final int _cursorIndexOfIsStaff = CursorUtil.getColumnIndexOrThrow(_cursor, "isStaff");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
          final int _cursorIndexOfReplyContent = CursorUtil.getColumnIndexOrThrow(_cursor, "replyContent");
          final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "history_id");
          final int _cursorIndexOfToUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "to_username");
          final int _cursorIndexOfReplyTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "replyTypeId");
          final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHeight");
          final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "imageWidth");
          final int _cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "left");
          final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
          final MessageUsers _result;
          // moveToFirst returns false on an empty result. That is the only path that gives null,
          // for an unknown userId and for a null userId alike.
          if(_cursor.moveToFirst()) {
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final int _tmpBody;
            _tmpBody = _cursor.getInt(_cursorIndexOfBody);
            final int _tmpDisability;
            _tmpDisability = _cursor.getInt(_cursorIndexOfDisability);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            final int _tmpBlockedMe;
            _tmpBlockedMe = _cursor.getInt(_cursorIndexOfBlockedMe);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final long _tmpTopTime;
            _tmpTopTime = _cursor.getLong(_cursorIndexOfTopTime);
            final float _tmpDistance;
            _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            final int _tmpEthnicity;
            _tmpEthnicity = _cursor.getInt(_cursorIndexOfEthnicity);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            final String _tmpHaveKids;
            if (_cursor.isNull(_cursorIndexOfHaveKids)) {
              _tmpHaveKids = null;
            } else {
              _tmpHaveKids = _cursor.getString(_cursorIndexOfHaveKids);
            }
            final String _tmpHeadline;
            if (_cursor.isNull(_cursorIndexOfHeadline)) {
              _tmpHeadline = null;
            } else {
              _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline);
            }
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final String _tmpIntervalTime;
            if (_cursor.isNull(_cursorIndexOfIntervalTime)) {
              _tmpIntervalTime = null;
            } else {
              _tmpIntervalTime = _cursor.getString(_cursorIndexOfIntervalTime);
            }
            final String _tmpLastActiveTime;
            if (_cursor.isNull(_cursorIndexOfLastActiveTime)) {
              _tmpLastActiveTime = null;
            } else {
              _tmpLastActiveTime = _cursor.getString(_cursorIndexOfLastActiveTime);
            }
            final String _tmpLastMessage;
            if (_cursor.isNull(_cursorIndexOfLastMessage)) {
              _tmpLastMessage = null;
            } else {
              _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
            }
            final String _tmpLastMessageSenderId;
            if (_cursor.isNull(_cursorIndexOfLastMessageSenderId)) {
              _tmpLastMessageSenderId = null;
            } else {
              _tmpLastMessageSenderId = _cursor.getString(_cursorIndexOfLastMessageSenderId);
            }
            final String _tmpLastHistoryId;
            if (_cursor.isNull(_cursorIndexOfLastHistoryId)) {
              _tmpLastHistoryId = null;
            } else {
              _tmpLastHistoryId = _cursor.getString(_cursorIndexOfLastHistoryId);
            }
            final int _tmpLiked;
            _tmpLiked = _cursor.getInt(_cursorIndexOfLiked);
            final int _tmpLikedMe;
            _tmpLikedMe = _cursor.getInt(_cursorIndexOfLikedMe);
            final int _tmpHidden;
            _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
            final int _tmpHiddenGender;
            _tmpHiddenGender = _cursor.getInt(_cursorIndexOfHiddenGender);
            final int _tmpMarital;
            _tmpMarital = _cursor.getInt(_cursorIndexOfMarital);
            final int _tmpMember;
            _tmpMember = _cursor.getInt(_cursorIndexOfMember);
            final String _tmpMessageType;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
              _tmpMessageType = null;
            } else {
              _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpNewMessageCnt;
            _tmpNewMessageCnt = _cursor.getInt(_cursorIndexOfNewMessageCnt);
            final int _tmpOnline;
            _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
            final int _tmpHiddenOnline;
            _tmpHiddenOnline = _cursor.getInt(_cursorIndexOfHiddenOnline);
            final int _tmpPhotoCnt;
            _tmpPhotoCnt = _cursor.getInt(_cursorIndexOfPhotoCnt);
            final String _tmpRoomId;
            if (_cursor.isNull(_cursorIndexOfRoomId)) {
              _tmpRoomId = null;
            } else {
              _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
            }
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final int _tmpVerified;
            _tmpVerified = _cursor.getInt(_cursorIndexOfVerified);
            final int _tmpVerifiedIncome;
            _tmpVerifiedIncome = _cursor.getInt(_cursorIndexOfVerifiedIncome);
            final int _tmpVisitedMeCnt;
            _tmpVisitedMeCnt = _cursor.getInt(_cursorIndexOfVisitedMeCnt);
            final int _tmpCanAccessMyPrivate;
            _tmpCanAccessMyPrivate = _cursor.getInt(_cursorIndexOfCanAccessMyPrivate);
            final int _tmpRealChat;
            _tmpRealChat = _cursor.getInt(_cursorIndexOfRealChat);
            final int _tmpReactionType;
            _tmpReactionType = _cursor.getInt(_cursorIndexOfReactionType);
            final int _tmpMatchedExpired;
            _tmpMatchedExpired = _cursor.getInt(_cursorIndexOfMatchedExpired);
            final long _tmpMatchedExpiredTime;
            _tmpMatchedExpiredTime = _cursor.getLong(_cursorIndexOfMatchedExpiredTime);
            final int _tmpSentMessageStatus;
            _tmpSentMessageStatus = _cursor.getInt(_cursorIndexOfSentMessageStatus);
            final int _tmpSentMessageToUserStatus;
            _tmpSentMessageToUserStatus = _cursor.getInt(_cursorIndexOfSentMessageToUserStatus);
            final int _tmpIsStaff;
            _tmpIsStaff = _cursor.getInt(_cursorIndexOfIsStaff);
            final String _tmpDraft;
            if (_cursor.isNull(_cursorIndexOfDraft)) {
              _tmpDraft = null;
            } else {
              _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
            }
            final Location _tmpLocation;
            // The single row's Location follows the all-NULL-means-null rule used by every reader
            // here.
            if (_cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCityId) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfCountryId) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfStateId)) {
              _tmpLocation = null;
            } else {
              final String _tmpCity;
              if (_cursor.isNull(_cursorIndexOfCity)) {
                _tmpCity = null;
              } else {
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
              }
              final String _tmpCityId;
              if (_cursor.isNull(_cursorIndexOfCityId)) {
                _tmpCityId = null;
              } else {
                _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
              }
              final String _tmpCountry;
              if (_cursor.isNull(_cursorIndexOfCountry)) {
                _tmpCountry = null;
              } else {
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
              }
              final String _tmpCountryId;
              if (_cursor.isNull(_cursorIndexOfCountryId)) {
                _tmpCountryId = null;
              } else {
                _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
              }
              final String _tmpState;
              if (_cursor.isNull(_cursorIndexOfState)) {
                _tmpState = null;
              } else {
                _tmpState = _cursor.getString(_cursorIndexOfState);
              }
              final String _tmpStateId;
              if (_cursor.isNull(_cursorIndexOfStateId)) {
                _tmpStateId = null;
              } else {
                _tmpStateId = _cursor.getString(_cursorIndexOfStateId);
              }
              _tmpLocation = new Location(_tmpCity,_tmpCityId,_tmpCountry,_tmpCountryId,_tmpState,_tmpStateId);
            }
            final ReplyInfo _tmpReplyInfo;
            // A ReplyInfo is present on the result whenever any of its four columns is set.
            if (_cursor.isNull(_cursorIndexOfReplyContent) && _cursor.isNull(_cursorIndexOfHistoryId) && _cursor.isNull(_cursorIndexOfToUsername) && _cursor.isNull(_cursorIndexOfReplyTypeId)) {
              _tmpReplyInfo = null;
            } else {
              final String _tmpReplyContent;
              if (_cursor.isNull(_cursorIndexOfReplyContent)) {
                _tmpReplyContent = null;
              } else {
                _tmpReplyContent = _cursor.getString(_cursorIndexOfReplyContent);
              }
              final String _tmpHistory_id;
              if (_cursor.isNull(_cursorIndexOfHistoryId)) {
                _tmpHistory_id = null;
              } else {
                _tmpHistory_id = _cursor.getString(_cursorIndexOfHistoryId);
              }
              final String _tmpTo_username;
              if (_cursor.isNull(_cursorIndexOfToUsername)) {
                _tmpTo_username = null;
              } else {
                _tmpTo_username = _cursor.getString(_cursorIndexOfToUsername);
              }
              final String _tmpReplyTypeId;
              if (_cursor.isNull(_cursorIndexOfReplyTypeId)) {
                _tmpReplyTypeId = null;
              } else {
                _tmpReplyTypeId = _cursor.getString(_cursorIndexOfReplyTypeId);
              }
              _tmpReplyInfo = new ReplyInfo(_tmpReplyContent,_tmpHistory_id,_tmpTo_username,_tmpReplyTypeId);
            }
            final CropInfoEntity _tmpCropInfo;
            // A CropInfoEntity is present whenever any of its four columns is set.
            if (_cursor.isNull(_cursorIndexOfImageHeight) && _cursor.isNull(_cursorIndexOfImageWidth) && _cursor.isNull(_cursorIndexOfLeft) && _cursor.isNull(_cursorIndexOfTop)) {
              _tmpCropInfo = null;
            } else {
              final String _tmpImageHeight;
              if (_cursor.isNull(_cursorIndexOfImageHeight)) {
                _tmpImageHeight = null;
              } else {
                _tmpImageHeight = _cursor.getString(_cursorIndexOfImageHeight);
              }
              final String _tmpImageWidth;
              if (_cursor.isNull(_cursorIndexOfImageWidth)) {
                _tmpImageWidth = null;
              } else {
                _tmpImageWidth = _cursor.getString(_cursorIndexOfImageWidth);
              }
              final String _tmpLeft;
              if (_cursor.isNull(_cursorIndexOfLeft)) {
                _tmpLeft = null;
              } else {
                _tmpLeft = _cursor.getString(_cursorIndexOfLeft);
              }
              final String _tmpTop;
              if (_cursor.isNull(_cursorIndexOfTop)) {
                _tmpTop = null;
              } else {
                _tmpTop = _cursor.getString(_cursorIndexOfTop);
              }
              _tmpCropInfo = new CropInfoEntity(_tmpImageHeight,_tmpImageWidth,_tmpLeft,_tmpTop);
            }
            // Exactly one MessageUsers is built from the first row, with the same constructor
            // argument order as the list readers.
            _result = new MessageUsers(_tmpUserId,_tmpAge,_tmpBody,_tmpDisability,_tmpAvatar,_tmpBlockedMe,_tmpCreated,_tmpTopTime,_tmpDistance,_tmpEthnicity,_tmpGender,_tmpHaveKids,_tmpHeadline,_tmpHeight,_tmpIntervalTime,_tmpLastActiveTime,_tmpLastMessage,_tmpLastMessageSenderId,_tmpLastHistoryId,_tmpLiked,_tmpLikedMe,_tmpHidden,_tmpHiddenGender,_tmpLocation,_tmpReplyInfo,_tmpCropInfo,_tmpMarital,_tmpMember,_tmpMessageType,_tmpStatus,_tmpNewMessageCnt,_tmpOnline,_tmpHiddenOnline,_tmpPhotoCnt,_tmpRoomId,_tmpUsername,_tmpVerified,_tmpVerifiedIncome,_tmpVisitedMeCnt,_tmpCanAccessMyPrivate,_tmpRealChat,_tmpReactionType,_tmpMatchedExpired,_tmpMatchedExpiredTime,_tmpSentMessageStatus,_tmpSentMessageToUserStatus,_tmpIsStaff,_tmpDraft);
          } else {
            // A missing row yields null, so callers must handle that case before reading the
            // draft.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released in finally because the query was acquired for this single call. Releasing
          // returns it to the pool whether mapping succeeded or threw.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns an empty list because every column here maps directly to an int, long, float or
   * String, so this DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
