/*
 * Maps single-letter switch characters to enum constants. `find` compares the given character with
 * each constant's letter in turn and returns null when nothing matches.
 */
package net.melnevio.docx.reader.field.functions.argument;

import org.jetbrains.annotations.Nullable;

public enum OOXMLOutlineArgument {

    INCLUDE_CAPTIONED_ITEMS('a'),
    INCLUDE_BOOKMARKED_ITEMS('b'),

    INCLUDE_MARKED_SEQUENCE_ITEM('c'),

    SELECT_PAGE_NUMBER_SEPARATOR('d'),

    INCLUDE_TC_FIELDS('f'),

    USE_HYPERLINKS('h'),

    INCLUDE_TC_FIELDS_IN_RANGE('l'),

    OMIT_PAGE_NUMBER('n'),

    INCLUDE_HEADING_X_STYLES('o'),
    SELECT_PAGE_NUMBER_PREFIX('p'),

    SELECT_SEQUENCE_PAGE_NUMBER_PREFIX('s'),
    SELECT_ENTRY_BY_STYLE('t'),

    USE_OUTLINE_LEVEL('u'),

    PRESERVE_TABS('w'),
    PRESERVE_NEW_LINES('x'),

    HIDE_TAB_LEADERS_IN_WEB_VIEW('z');

    private final char value;

    OOXMLOutlineArgument(char value) {
        this.value = value;
    }

    public char getValue() {
        return value;
    }

    @Nullable
    public static OOXMLOutlineArgument find(@Nullable Character value) {
        // Null input and an unknown letter both give null, so callers must check the result.
        if (value == null) {
            return null;
        }

        for (OOXMLOutlineArgument argument : OOXMLOutlineArgument.values()) {
            // The Character is unboxed and compared exactly, so 'H' does not match 'h', and
            // letters such as 'e' or 'g' have no constant and give null.
            if (argument.getValue() == value) {
                return argument;
            }
        }

        return null;
    }

}
