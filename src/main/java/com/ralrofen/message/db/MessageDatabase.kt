package com.ralrofen.message.db

import androidx.room.Room
import androidx.room.RoomDatabase
import com.ralrofen.libs.BaseApplication

/**
 * The app's store of conversations (table user_tab). room-compiler does not run: its
 * implementation is the hand-written MessageDatabase_Impl, which Room.databaseBuilder finds by
 * name.
 */
abstract class MessageDatabase : RoomDatabase() {

    abstract fun messageUsersDao(): MessageUsersDao

    companion object {
        private const val NAME = "message_users.db"

        @Volatile
        private var instance: MessageDatabase? = null

        fun getInstance(): MessageDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(BaseApplication.gContext, MessageDatabase::class.java, NAME)
                .build()
                .also { instance = it }
        }
    }
}
