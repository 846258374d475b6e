package net.melnevio.docx.reader.table;

import net.melnevio.base.syntax.logic.Precedence;

/**
 * Encompasses the precedence levels of OOXML table borders.
 */
public enum OOXMLBorderPrecedence implements Precedence {
    /**
     * Highest precedence: cell borders.
     */
    CELL(3),
    /**
     * Medium precedence: row borders.
     */
    ROW(2),
    /**
     * Lowest precedence: table borders.
     */
    TABLE(1);

    /**
     * The precedence level (internal number).
     */
    private final int precedenceLevel;

    /**
     * Default constructor setting the precedence level.
     *
     * @param precedenceLevel   Precedence level (internal representation)
     */
    OOXMLBorderPrecedence(final int precedenceLevel) {
        this.precedenceLevel = precedenceLevel;
    }

    /**
     * Higher levels win: a cell border (3) outranks a row border (2), which outranks a table
     * border (1) on the same edge.
     */
    @Override
    public int getPrecedenceLevel() {
        return precedenceLevel;
    }
}
