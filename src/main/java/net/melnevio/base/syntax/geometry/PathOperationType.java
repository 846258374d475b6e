/*
 * Names the five path segment kinds with the integer codes used by java.awt.geom.PathIterator.
 * find maps a code back to its constant, and any unmatched code yields SEG_CLOSE.
 */
package net.melnevio.base.syntax.geometry;

import org.jetbrains.annotations.NotNull;

public enum PathOperationType {
    SEG_MOVE_TO (0),
    SEG_LINE_TO (1),
    SEG_QUAD_TO (2),
    SEG_CUBIC_TO (3),
    SEG_CLOSE (4);

    private final int type;

    PathOperationType(int type){
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @NotNull
    public static PathOperationType find(int type){
        for(PathOperationType pathOperationType: values()){
            if(type == pathOperationType.getType()){
                return pathOperationType;
            }
        }
        return PathOperationType.SEG_CLOSE;
    }
}
