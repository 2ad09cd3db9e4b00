/*
 * Room instantiates this subclass, which supplies the open helper, the invalidation tracker and
 * the DAO by hand. createOpenHelper wraps a RoomOpenHelper delegate around the configured SQLite
 * factory. The delegate creates or drops user_tab, and when the database opens it hands the
 * database to Room and starts change tracking. clearAllTables empties the table inside a
 * transaction.
 */
package com.ralrofen.message.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * What room-compiler would write for MessageDatabase: opens the database, creates user_tab with
 * the 59 columns MessageUsersDao_Impl binds and reads, and tracks that table for LiveData.
 */
class MessageDatabase_Impl : MessageDatabase() {

    /**
     * Built on first use and then reused, so every call to messageUsersDao returns the same
     * instance bound to this database.
     */
    private val messageUsersDao: MessageUsersDao by lazy { MessageUsersDao_Impl(this) }

    override fun messageUsersDao(): MessageUsersDao = messageUsersDao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // VERSION is the schema version recorded in the database file.
        val delegate = object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL(CREATE_USER_TAB)
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                // Used when Room recreates the schema; IF EXISTS lets it succeed on a database
                // that never had the table.
                db.execSQL("DROP TABLE IF EXISTS `$TABLE`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            override fun onOpen(db: SupportSQLiteDatabase) {
                // Stores the open database for RoomDatabase and starts the invalidation tracker on
                // it. This is what lets LiveData queries on user_tab refresh after writes.
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            // Always reports the schema as valid. The schema is never checked against the DAO, so
            // CREATE_USER_TAB and MessageUsersDao_Impl's column order must be kept in step by
            // hand.
            override fun onValidateSchema(db: SupportSQLiteDatabase) = RoomOpenHelper.ValidationResult(true, null)
        }
        // IDENTITY is passed as both the identity hash and the legacy hash. RoomOpenHelper records
        // it in the database and compares it on open, so any change to the table needs a new
        // IDENTITY.
        val callback = RoomOpenHelper(config, delegate, IDENTITY, IDENTITY)
        // The factory from the configuration builds the real helper, using the file name given to
        // the database builder and RoomOpenHelper as its callback.
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    /**
     * Only user_tab is observed; the two empty maps mean there are no shadow tables and no views.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, HashMap(), HashMap(), TABLE)

    override fun clearAllTables() {
        // The delete runs on the calling thread, so Room rejects a call from the main thread
        // unless main-thread queries were allowed.
        assertNotMainThread()
        val db = openHelper.writableDatabase
        // Room's begin and end transaction pair lets the invalidation tracker see the delete when
        // the transaction ends.
        beginTransaction()
        try {
            // Deletes the rows but keeps the table and its schema.
            db.execSQL("DELETE FROM `$TABLE`")
            // Without this call, endTransaction in the finally block would roll the delete back.
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    /**
     * No type converters are declared.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> = emptyMap()

    private companion object {
        const val VERSION = 1
        const val IDENTITY = "user_tab-59"
        const val TABLE = "user_tab"

        /** Columns in MessageUsersDao_Impl's bind order; a Kotlin non-null field is NOT NULL. */
        const val CREATE_USER_TAB = "CREATE TABLE IF NOT EXISTS `user_tab` (`userId` TEXT NOT NULL, " +
            "`age` INTEGER NOT NULL, `body` INTEGER NOT NULL, `disability` INTEGER NOT NULL, `avatar` TEXT, " +
            "`blockedMe` INTEGER NOT NULL, `created` INTEGER NOT NULL, `topTime` INTEGER NOT NULL, " +
            "`distance` REAL NOT NULL, `ethnicity` INTEGER NOT NULL, `gender` INTEGER NOT NULL, " +
            "`haveKids` TEXT, `headline` TEXT, `height` INTEGER NOT NULL, `intervalTime` TEXT, " +
            "`lastActiveTime` TEXT, `lastMessage` TEXT, `lastMessageSenderId` TEXT, `lastHistoryId` TEXT, " +
            "`liked` INTEGER NOT NULL, `likedMe` INTEGER NOT NULL, `hidden` INTEGER NOT NULL, " +
            "`hiddenGender` INTEGER NOT NULL, `marital` INTEGER NOT NULL, `member` INTEGER NOT NULL, " +
            "`messageType` TEXT, `status` INTEGER NOT NULL, `newMessageCnt` INTEGER NOT NULL, " +
            "`online` INTEGER NOT NULL, `hiddenOnline` INTEGER NOT NULL, `photoCnt` INTEGER NOT NULL, " +
            "`roomId` TEXT, `username` TEXT, `verified` INTEGER NOT NULL, `verifiedIncome` INTEGER NOT NULL, " +
            "`visitedMeCnt` INTEGER NOT NULL, `canAccessMyPrivate` INTEGER NOT NULL, `real_chat` INTEGER NOT NULL, " +
            "`reaction_type` INTEGER NOT NULL, `matched_expired` INTEGER NOT NULL, " +
            "`matched_expired_time` INTEGER NOT NULL, `sent_message_status` INTEGER NOT NULL, " +
            "`sent_message_to_user_status` INTEGER NOT NULL, `isStaff` INTEGER NOT NULL, `draft` TEXT NOT NULL, " +
            "`city` TEXT NOT NULL, `cityId` TEXT NOT NULL, `country` TEXT NOT NULL, `countryId` TEXT NOT NULL, " +
            "`state` TEXT NOT NULL, `stateId` TEXT NOT NULL, `replyContent` TEXT NOT NULL, " +
            "`history_id` TEXT NOT NULL, `to_username` TEXT NOT NULL, `replyTypeId` TEXT NOT NULL, " +
            "`imageHeight` TEXT NOT NULL, `imageWidth` TEXT NOT NULL, `left` TEXT NOT NULL, `top` TEXT NOT NULL, " +
            "PRIMARY KEY(`userId`))"
    }
}
