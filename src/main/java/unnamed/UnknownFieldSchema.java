/*
 * Operations on opaque message and builder objects passed as Object: merging a field by number,
 * moving between builder and immutable forms, and checking or forcing immutability.
 */
package unnamed;

public interface UnknownFieldSchema
{
    Object toImmutable(Object builder);

    void mergeField(int fieldNumber, Object target, Object value);

    com.google.protobuf.y toBuilder(Object message);

    void makeImmutable(Object fullMessage);

    com.google.protobuf.y mergeBuilders(Object mainMessage, Object partialMessage);

    boolean isImmutable(Object message);

    com.google.protobuf.y newBuilderFrom(Object defaultInstance);

    com.google.protobuf.y newBuilder();
}
