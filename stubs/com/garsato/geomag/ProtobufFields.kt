// Stand-in for protobuf's internals: CodedOutputStream writing the wire format, the Writer that
// schemas write fields through, ByteString, generated messages and their schemas, and the message-info
// factories (the generated one, the empty one and the chain of both).
package com.garsato.geomag

import java.io.OutputStream

/** What a schema writes a message's fields through. */
interface FieldWriter

class ByteChunk(@JvmField val bytes: ByteArray) {
    companion object {
        @JvmField val EMPTY = ByteChunk(ByteArray(0))
    }
}

object WireFormatHolder {
    /** The default of a bytes field. */
    @JvmField val defaultValue = ByteChunk.EMPTY
}

/** A generated message: its message info is built by the message itself. */
abstract class ProtoMessage {
    abstract fun buildMessageInfo(): Any
}

interface ProtoSchema {
    fun writeTo(message: ProtoMessage?, writer: FieldWriter?)

    fun getSerializedSize(message: ProtoMessage?): Int
}

/** Writes fields in protobuf's wire format; fieldWriter, made on first use, is what nested messages go through. */
class ProtoWriter(private val out: OutputStream) {
    var fieldWriter: FieldWriter? = null
        get() = field ?: DelegateHolder(this).also { field = it }

    private fun writeVarint(value: Long) {
        var rest = value
        while (rest and 0x7FL.inv() != 0L) {
            out.write(((rest and 0x7F) or 0x80).toInt())
            rest = rest ushr 7
        }
        out.write(rest.toInt())
    }

    private fun writeLittleEndian(value: Long, bytes: Int) = repeat(bytes) { out.write((value ushr (8 * it)).toInt() and 0xFF) }

    fun writeTag(fieldNumber: Int, wireType: Int) = writeVarint(((fieldNumber shl 3) or wireType).toLong())

    fun writeBool(fieldNumber: Int, value: Boolean) = writeUInt64(if (value) 1L else 0L, fieldNumber)

    /** A negative int32 takes ten bytes, as its sign extends to 64 bits. */
    fun writeInt32(fieldNumber: Int, value: Int) = writeUInt64(value.toLong(), fieldNumber)

    fun writeUInt32(fieldNumber: Int, value: Int) = writeUInt64(value.toLong() and 0xFFFFFFFFL, fieldNumber)

    fun writeUInt64(value: Long, fieldNumber: Int) {
        writeTag(fieldNumber, 0)
        writeVarint(value)
    }

    fun writeFixed32(fieldNumber: Int, value: Int) {
        writeTag(fieldNumber, 5)
        writeLittleEndian(value.toLong(), 4)
    }

    fun writeFixed64(value: Long, fieldNumber: Int) {
        writeTag(fieldNumber, 1)
        writeLittleEndian(value, 8)
    }

    fun writeBytes(fieldNumber: Int, value: ByteChunk) {
        writeTag(fieldNumber, 2)
        writeVarint(value.bytes.size.toLong())
        out.write(value.bytes)
    }

    fun writeMessage(fieldNumber: Int, value: ProtoMessage?, schema: ProtoSchema) {
        writeTag(fieldNumber, 2)
        writeVarint(schema.getSerializedSize(value).toLong())
        schema.writeTo(value, fieldWriter)
    }
}

interface MessageInfoSource {
    fun isSupported(messageType: Class<*>): Boolean

    fun messageInfoFor(messageType: Class<*>): Any
}

/** Kind 0 serves generated messages; kind 1 is the empty factory, which serves none. */
class DefaultMessageInfoFactory(@JvmField val kind: Int) : MessageInfoSource {
    override fun isSupported(messageType: Class<*>) = kind == 0 && ProtoMessage::class.java.isAssignableFrom(messageType)

    override fun messageInfoFor(messageType: Class<*>): Any {
        check(kind == 0) { "This should never be called." }
        require(isSupported(messageType)) { "Unsupported message type: " + messageType.name }
        // Protobuf asks for the type's cached default instance and wraps any failure in a
        // RuntimeException. This stub builds a new instance through the no-argument constructor on
        // every call and lets reflection errors through, so a type without such a constructor
        // throws NoSuchMethodException.
        val defaultInstance = messageType.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        return (defaultInstance as ProtoMessage).buildMessageInfo()
    }

    companion object {
        @JvmField val instance = DefaultMessageInfoFactory(0)
    }
}

/** Asks each factory in turn; the first that supports a type gives its message info. */
class MessageInfoFactoryChain : MessageInfoSource {
    @JvmField var factories: Array<MessageInfoSource> = emptyArray()

    override fun isSupported(messageType: Class<*>) = factories.any { it.isSupported(messageType) }

    override fun messageInfoFor(messageType: Class<*>): Any {
        val factory = factories.firstOrNull { it.isSupported(messageType) }
            ?: throw UnsupportedOperationException("No factory is available for message type: " + messageType.name)
        return factory.messageInfoFor(messageType)
    }
}
