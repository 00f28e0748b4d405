package unnamed;

/** Ends a shape's toString: appends the sequence and the closing character. */
public final class ShapeFormatter {
    public static String format(StringBuilder builder, long sequence, char end) {
        return builder.append(sequence).append(end).toString();
    }
}
