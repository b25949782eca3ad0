package com.pritario.feature.genie.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.pritario.genieapp.chat.AttachmentEntity
import com.pritario.genieapp.chat.ChatMessageEntity
import com.pritario.genieapp.chat.ChatSessionEntity
import com.pritario.genieapp.chat.FeedbackEntity

/**
 * Any schema change needs a version bump. Because of the destructive fallback, a bump without a
 * migration wipes all stored chats.
 */
@Database(
    version = 1,
    entities = [
        ChatSessionEntity::class,
        ChatMessageEntity::class,
        AttachmentEntity::class,
        FeedbackEntity::class,
    ]
)
abstract class GenieDatabase : RoomDatabase() {
    abstract fun chatSessionDao(): ChatSessionDao

    companion object {
        /**
         * Uses the application context so the singleton never holds an Activity.
         */
        private fun buildDatabase(context: Context): GenieDatabase =
            Room.databaseBuilder(
                context.applicationContext,
                GenieDatabase::class.java,
                "genie.db"
            ).fallbackToDestructiveMigration().build()

        /**
         * Volatile plus the second check under the lock ensures only one database is built even
         * when called concurrently.
         */
        @Volatile
        var instance: GenieDatabase? = null

        fun getDatabase(context: Context): GenieDatabase =
            instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }

    }
}
