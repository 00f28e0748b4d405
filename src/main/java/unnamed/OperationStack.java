/*
 * Holds one board's redo operations, and java.util.Stack synchronizes each of its calls.
 */
package unnamed;

import com.tool.doodlesdk.board.operations.BaseOperation;

import java.util.Stack;

/** The redo stack of one board: operations taken off by undo, newest on top. */
public final class OperationStack {
    public final Stack<BaseOperation> stack = new Stack<>();
}
