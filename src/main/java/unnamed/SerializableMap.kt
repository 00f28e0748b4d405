/*
 * Java Externalizable form of a map. Writing emits a zero flag byte, the entry count, then each
 * key and value in iteration order. Reading rejects any other flag or a negative count and
 * rebuilds the entries in a MutableOrderedMap marked read-only. readResolve then returns that map
 * instead of the wrapper.
 */
package unnamed

import java.io.Externalizable
import java.io.InvalidObjectException
import java.io.ObjectInput
import java.io.ObjectOutput

class SerializableMap(
  private var map: Map<*, *>
) : Externalizable {

  override fun writeExternal(output: ObjectOutput) {
    output.writeByte(0) // Flags.
    output.writeInt(map.size)
    for ((key, value) in map.entries) {
      output.writeObject(key)
      output.writeObject(value)
    }
  }

  override fun readExternal(input: ObjectInput) {
    val flags: Byte = input.readByte()
    if (flags != 0.toByte()) throw InvalidObjectException("Unsupported flags value: $flags")
    val size = input.readInt()
    if (size < 0) throw InvalidObjectException("Illegal size value: $size.")
    val map = MutableOrderedMap<Any?, Any?>(size)
    for (i in 0 until size) {
      // Kotlin evaluates the key argument before the value, so the two reads follow the written
      // order; a repeated key keeps its last value.
      map[input.readObject()] = input.readObject()
    }
    map.checkIsMutable()
    map.isReadOnly = true
    this.map = map
  }

  /**
   * After readExternal this returns the rebuilt map, so the deserialized object is the map itself.
   */
  private fun readResolve(): Any = map

  /**
   * No-args constructor for the special [Externalizable] flow.
   *
   * Note that [readResolve] will be called on the instance created by this constructor.
   */
  constructor() : this(mapOf<Any, Any>())

  companion object {
    private const val serialVersionUID = 0L
  }
}
