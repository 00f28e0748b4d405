/*
 * Lists the kinds of board operation; drawing is the only one.
 */
package com.tool.doodlesdk.board.operations;

/** The kind of a board operation. */
public enum OperationType {
    DRAW
}
