/*
 * Room database over the six chat tables that exposes ChatSessionDao and is opened once per
 * process through getDatabase.
 */
package com.pritario.feature.genie.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    version = 1,
    entities = [
        ChatSession::class,
        ChatUserMessage::class,
        ChatGenieMessage::class,
        ChatGenieLink::class,
        ChatGenieLinkMessage::class,
        ChatGenieShareInfo::class,
    ]
)
abstract class GenieDatabase : RoomDatabase() {
    abstract fun chatSessionDao(): ChatSessionDao

    companion object {
        /**
         * applicationContext keeps the singleton from holding an Activity; destructive migration
         * drops all chat data when the version changes without a migration.
         */
        private fun buildDatabase(context: Context): GenieDatabase =
            Room.databaseBuilder(
                context.applicationContext,
                GenieDatabase::class.java,
                "genie.db"
            ).fallbackToDestructiveMigration().build()

        @Volatile
        var instance: GenieDatabase? = null

        fun getDatabase(context: Context): GenieDatabase =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two databases.
                instance ?: buildDatabase(context).also { instance = it }
            }

    }
}
