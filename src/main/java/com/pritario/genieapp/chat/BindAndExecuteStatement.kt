/*
 * A Room shared statement that binds one entity and then runs it as an insert, reusing one
 * compiled statement through acquire and release.
 */
package com.pritario.genieapp.chat

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

abstract class BindAndExecuteStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    abstract fun bind(statement: SupportSQLiteStatement, entity: Any?)

    /**
     * The row id is dropped. The finally block returns the statement even when bind or the insert
     * throws.
     */
    fun execute(entity: Any?) {
        val statement = acquire()
        try {
            bind(statement, entity)
            statement.executeInsert()
        } finally {
            release(statement)
        }
    }

    /**
     * Same as execute, but returns the row id from executeInsert.
     */
    fun executeInsert(entity: Any?): Long {
        val statement = acquire()
        try {
            bind(statement, entity)
            return statement.executeInsert()
        } finally {
            release(statement)
        }
    }
}
