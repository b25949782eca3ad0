package com.pritario.genieapp.chat

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder

/**
 * Базовый сериализатор коллекций: элементы читаются в промежуточный
 * builder, из которого затем строится итоговая коллекция.
 */
abstract class CollectionLikeSerializer : KSerializer<Any> {

    /** Создаёт пустой «builder», в который будем достраивать десериализованный коллекцию. */
    abstract fun createBuilder(): Any

    /** Возвращает длину результата по текущему состоянию builder'а. */
    abstract fun builderSize(builder: Any): Int

    /** Резервирует место под [size] элементов. */
    abstract fun ensureCapacity(builder: Any, size: Int)

    /** Итератор по элементам. */
    abstract fun builderIterator(builder: Any): Iterator<*>

    /** Длина переданной коллекции-источника. */
    abstract fun elementCount(collection: Any): Int

    /** Десериализует коллекцию без исходного значения. */
    override fun deserialize(decoder: Decoder): Any = merge(decoder, null)

    /**
     * Дочитывает элементы в builder, созданный из [previous],
     * либо в новый пустой builder.
     */
    fun merge(decoder: Decoder, previous: Any?): Any {
        // With previous, new elements are appended to a builder holding its elements. Otherwise
        // decoding starts from empty.
        val builder = previous?.let { toBuilder(it) } ?: createBuilder()
        // Decoded indices are shifted by this count. If previous holds 3 elements, element index 0
        // lands at index 3.
        val startIndex = builderSize(builder)
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Sequential mode reads the size first, then all elements in order, with no per-element
        // indices.
        if (compositeDecoder.decodeSequentially()) {
            val size = readSize(compositeDecoder, builder)
            readAll(compositeDecoder, builder, startIndex, size)
        } else {
            while (true) {
                val idx = compositeDecoder.decodeElementIndex(descriptor)
                // Any index other than DECODE_DONE is read with index checking on.
                if (idx == CompositeDecoder.DECODE_DONE) break
                readElement(compositeDecoder, startIndex + idx, builder, true)
            }
        }
        // All elements are consumed before the structure ends and the builder becomes the result.
        compositeDecoder.endStructure(descriptor)
        return toResult(builder)
    }

    /** Читает один элемент по [index] и кладёт его в [builder]. */
    abstract fun readElement(
        compositeDecoder: CompositeDecoder,
        index: Int,
        builder: Any,
        checkIndex: Boolean = true,
    )

    /** Читает все оставшиеся элементы из [compositeDecoder] в [builder]. */
    abstract fun readAll(
        compositeDecoder: CompositeDecoder,
        builder: Any,
        startIndex: Int,
        size: Int,
    )

    /** Читает размер коллекции и резервирует место в builder'е. */
    fun readSize(compositeDecoder: CompositeDecoder, builder: Any): Int {
        // Capacity is reserved for the decoded count before any element is read.
        val size = compositeDecoder.decodeCollectionSize(descriptor)
        ensureCapacity(builder, size)
        return size
    }

    /** Конвертирует вспомогательную [collection] в мутабельный builder. */
    abstract fun toBuilder(collection: Any): Any?

    /** Возвращает неизменяемое представление коллекции из [builder]. */
    abstract fun toResult(builder: Any): Any
}
