/*
 * Declares access to a message's default instance and a check of whether it is initialized.
 */
package unnamed;

public interface MessageOrBuilder {
    com.google.protobuf.MessageLite getDefaultInstanceForType();

    boolean isInitialized();
}
