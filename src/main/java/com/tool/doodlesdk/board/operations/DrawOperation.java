/*
 * Binds a shape to the DRAW operation type; ordering comes from BaseOperation.
 */
package com.tool.doodlesdk.board.operations;

import com.tool.doodlesdk.board.shapes.BaseShape;

public class DrawOperation extends BaseOperation {

    public DrawOperation(BaseShape shape) {
        super(OperationType.DRAW, shape);
    }

}
