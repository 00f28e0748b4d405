/*
 * Lets DataStore persist AdStateProto in its protobuf binary form. readFrom falls back to the
 * default instance when the stream is malformed or unreadable, so a damaged file reads as empty
 * state rather than failing the read. writeTo writes the message bytes straight to the stream.
 */
package com.tool.doodle.presentation.ad.core.storage

import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * [AdStateProto] 的 DataStore 序列化器。
 *
 * 将 Protobuf 消息序列化为二进制字节流，反序列化时解析字节流；解析或读取失败时返回默认实例。
 *
 * @see androidx.datastore.core.Serializer
 */
object AdStateSerializer : Serializer<AdStateProto> {

    private const val TAG = "AdStateSerializer"

    override val defaultValue: AdStateProto
        get() = AdStateProto.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): AdStateProto {
        return try {
            AdStateProto.parseFrom(input)
        } catch (e: InvalidProtocolBufferException) {
            defaultValue
        } catch (e: IOException) {
            defaultValue
        }
    }

    override suspend fun writeTo(t: AdStateProto, output: OutputStream) {
        t.writeTo(output)
    }
}
