/*
 * Wraps a random-access file behind a lock and hands out Source streams that read from a given
 * offset into a segmented Buffer. Subclasses supply the raw read, size and close. The handle and
 * its sources share a closed flag and an open-stream count under the lock. Closing the handle
 * defers the real close while sources are open, and the last source to close then runs it.
 */
package com.pritario.genieapp.chat

import java.io.Closeable
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal abstract class FileHandle(
    val readWrite: Boolean
) : Closeable {
    val lock = ReentrantLock()
    private var closed = false
    private var openStreamCount = 0

    protected abstract fun protectedClose()

    protected abstract fun protectedRead(fileOffset: Long, array: ByteArray, arrayOffset: Int, byteCount: Int): Int

    protected abstract fun protectedSize(): Long

    /**
     * Reads up to byteCount bytes from fileOffset, filling the sink's tail segment up to its
     * 8192-byte limit each pass. It returns the bytes read, or -1 if the end of the file comes
     * before any byte. For example, 10000 bytes into an empty buffer take two passes: 8192, then
     * 1808.
     */
    private fun readFromSink(fileOffset: Long, sink: Buffer, byteCount: Long): Long {
        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
        var fileEndExclusive = fileOffset + byteCount
        var readSize = fileOffset
        while (readSize < fileEndExclusive) {
            val tail = sink.writableSegment(1)
            val toCopy = minOf(fileEndExclusive - readSize, (8192 - tail.limit).toLong()).toInt()
            val bytesRead = protectedRead(readSize, tail.data, tail.limit, toCopy)
            if (bytesRead == -1) {
                // At end of file, an empty tail segment is unlinked and recycled so the buffer
                // keeps no empty segment.
                if (tail.pos == tail.limit) {
                    sink.head = tail.pop()
                    SegmentPool.recycle(tail)
                }
                return if (fileOffset == readSize) -1L else readSize - fileOffset
            }
            tail.limit += bytesRead
            readSize += bytesRead.toLong()
            sink.size += bytesRead.toLong()
        }
        return readSize - fileOffset
    }

    override fun close() {
        // A second close returns early. If streams are still open, protectedClose is left for the
        // last stream to run.
        val skipProtectedClose = lock.withLock {
            if (closed) return
            closed = true
            openStreamCount != 0
        }

        if (!skipProtectedClose) {
            protectedClose()
        }
    }

    fun size(): Long {
        lock.withLock {
            check(!closed) { "closed" }
        }
        return protectedSize()
    }

    /**
     * Each source counts as an open stream until it is closed, which keeps the file open past
     * close().
     */
    fun source(fileOffset: Long): Source {
        lock.withLock {
            check(!closed) { "closed" }
            openStreamCount++
        }
        return FileHandleSource(this, fileOffset)
    }

    private class FileHandleSource(
        private val fileHandle: FileHandle,
        private var position: Long
    ) : Source {
        private var closed = false

        override fun timeout() = Timeout.NONE

        override fun read(sink: Buffer, byteCount: Long): Long {
            check(!closed) { "closed" }
            val result = fileHandle.readFromSink(position, sink, byteCount)
            // A result of -1 means end of file, so the position moves only by bytes actually read.
            if (result != -1L) position += result
            return result
        }

        override fun close() {
            if (closed) return
            closed = true
            val closeFileHandle = fileHandle.lock.withLock {
                fileHandle.openStreamCount--
                fileHandle.openStreamCount == 0 && fileHandle.closed
            }
            if (closeFileHandle) fileHandle.protectedClose()
        }
    }
}
