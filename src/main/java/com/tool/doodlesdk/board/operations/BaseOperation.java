/*
 * Pairs a shape with the kind of action applied to it and orders these records by a sequence
 * number. Ordering, equality and hashing all read only seq, so operations stay indistinguishable
 * until setSeq gives each one its own value. The shape and type play no part in any comparison.
 */
package com.tool.doodlesdk.board.operations;

import androidx.annotation.NonNull;

import com.tool.doodlesdk.board.shapes.BaseShape;

/**
 * Uses the raw Comparable, so compareTo casts its argument to BaseOperation, and comparing against
 * any other type throws ClassCastException.
 */
public class BaseOperation implements Comparable {

    protected BaseShape shape;

    protected OperationType type;

    protected long seq = 0;

    public BaseOperation(OperationType type, BaseShape shape) {
        this.type = type;
        this.shape = shape;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        if (o == null) {
            return 0;
        } else {
            BaseOperation tmp = (BaseOperation) o;
            if (seq > tmp.getSeq()) {
                return 1;
            } else if (seq < tmp.getSeq()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof BaseOperation))
            return false;

        BaseOperation that = (BaseOperation) o;

        return seq == that.seq;
    }

    public long getSeq() {
        return seq;
    }

    public BaseShape getShape() {
        return shape;
    }

    public OperationType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit seq into an int the same way Long.hashCode does, so operations that are
        // equal by seq hash alike.
        return (int) (seq ^ (seq >>> 32));
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setShape(BaseShape shape) {
        this.shape = shape;
    }

    @Override
    public String toString() {
        return "BaseOperation{" +
                ", shape=" + shape +
                ", seq=" + seq +
                '}';
    }
}
