package net.melnevio.docx.syntax.functions.parser;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.docx.syntax.functions.parser.result.OOXMLFunctionSwitchToken;

import org.jetbrains.annotations.NotNull;

/**
 * Static helpers for field instruction text. Quotes are tracked, so a backslash inside "..." never
 * starts a switch.
 */
public class OOXMLFunctionUtils {

    private OOXMLFunctionUtils() {}

    /**
     * Parses switch tokens from a raw OOXML function string.
     * <p>
     * Switch format: \\symboldefinition-symbol [value]
     * Strings are quoted with double-quotes.
     *
     * @param expression Raw OOXML function string including switches
     * @return List of parsed switch tokens with definition and value
     */
    @NotNull
    public static List<OOXMLFunctionSwitchToken> parseSwitchTokens(@NotNull String expression) {
        List<OOXMLFunctionSwitchToken> switches = new ArrayList<>();
        boolean inQuotes = false;
        int i = 0;

        while (i < expression.length()) {
            char ch = expression.charAt(i);

            // Example: DATE \@ "dd.MM.yyyy" \* MERGEFORMAT gives ('@', dd.MM.yyyy) and ('*',
            // MERGEFORMAT).
            if (ch == '"') {
                inQuotes = !inQuotes;
                i++;
                continue;
            }

            if (inQuotes) {
                i++;
                continue;
            }

            if (ch != '\\') {
                i++;
                continue;
            }

            int symbolIndex = i + 1;
            // A trailing lone backslash produces no token.
            if (symbolIndex >= expression.length()) {
                break;
            }

            char definition = expression.charAt(symbolIndex);
            int valueIndex = symbolIndex + 1;

            while (valueIndex < expression.length() && Character.isWhitespace(expression.charAt(valueIndex))) {
                valueIndex++;
            }

            String value = null;

            // A switch directly followed by another gets a null value; i stays on that backslash
            // so the next pass reads it.
            if (valueIndex < expression.length() && expression.charAt(valueIndex) == '\\') {
                switches.add(new OOXMLFunctionSwitchToken(definition, null));
                i = valueIndex;
                continue;
            }

            // Quoted values lose their quotes; "" gives an empty string, and an unclosed quote
            // takes the rest of the text and ends the loop.
            if (valueIndex < expression.length() && expression.charAt(valueIndex) == '"') {
                int start = valueIndex + 1;
                int end = start;
                while (end < expression.length() && expression.charAt(end) != '"') {
                    end++;
                }
                if (end > start) {
                    value = expression.substring(start, end);
                } else {
                    value = "";
                }
                i = end + 1;
            } else if (valueIndex < expression.length() && !Character.isWhitespace(expression.charAt(valueIndex))) {
                int start = valueIndex;
                int end = start;
                while (end < expression.length() && !Character.isWhitespace(expression.charAt(end))) {
                    end++;
                }
                value = expression.substring(start, end);
                i = end;
            } else {
                // Nothing follows the definition character, so the value stays null.
                i = valueIndex;
            }

            switches.add(new OOXMLFunctionSwitchToken(definition, value));
        }

        return switches;
    }

    /**
     * Strips all switches from a raw OOXML function string, leaving only the expression part.
     * <p>
     * Removes portions starting with backslash outside of quoted strings.
     *
     * @param expression Raw OOXML function string including switches
     * @return Cleaned expression without switches
     */
    @NotNull
    public static String stripSwitches(@NotNull String expression) {
        StringBuilder result = new StringBuilder();
        boolean inQuotes = false;
        int i = 0;

        while (i < expression.length()) {
            char ch = expression.charAt(i);

            // Quoted text is copied with its quotes. Whitespace before a switch is kept: DATE \@
            // "d" becomes "DATE ", which evaluateToResult trims.
            if (ch == '"') {
                inQuotes = !inQuotes;
                result.append(ch);
                i++;
                continue;
            }

            if (inQuotes) {
                result.append(ch);
                i++;
                continue;
            }

            if (ch != '\\') {
                result.append(ch);
                i++;
                continue;
            }

            // skipSwitch returns the last skipped index, so continue right after it
            i = skipSwitch(expression, i) + 1;
        }

        return result.toString();
    }

    /**
     * Extracts the datetime format from switches, or returns the default format.
     *
     * @param defaultFormat Default date format to use
     * @param switches      List of switch definitions
     * @return Date format pattern
     */
    @NotNull
    public static String extractDateTimeFormat(@NotNull String defaultFormat,
                                               @NotNull List<OOXMLFunctionSwitchToken> switches) {
        String dateFormat = defaultFormat;
        for (OOXMLFunctionSwitchToken switchArg : switches) {
            // A later @ switch overrides an earlier one, and a null value keeps the previous
            // format. After trimming, one quote is removed from each end.
            if (switchArg.getDefinition() == '@') {
                String val = switchArg.getValue();
                if (val != null) {
                    dateFormat = val.trim();
                    if (dateFormat.startsWith("\"")) {
                        dateFormat = dateFormat.substring(1);
                    }
                    if (dateFormat.endsWith("\"")) {
                        dateFormat = dateFormat.substring(0, dateFormat.length() - 1);
                    }
                }
            }
        }
        return dateFormat;
    }

    /**
     * Extracts the first token from an OOXML instruction.
     * <p>
     * Tokens are separated by whitespace or by opening parenthesis.
     * Examples:
     * - "DATE \@ "dd.MM.yyyy"" -> "DATE"
     * - "DATE(  )"              -> "DATE"
     * - "  QUOTE"               -> "QUOTE"
     *
     * @param instruction Raw OOXML instruction without switches
     * @return First token in that instruction without leading/trailing whitespace
     */
    @NotNull
    public static String extractFirstToken(@NotNull String instruction) {
        int i = 0;
        while (i < instruction.length() && Character.isWhitespace(instruction.charAt(i))) {
            i++;
        }
        int start = i;
        while (i < instruction.length()) {
            char ch = instruction.charAt(i);
            if (Character.isWhitespace(ch) || ch == '(') {
                break;
            }
            i++;
        }
        // Empty or all-whitespace input gives "".
        return start < i ? instruction.substring(start, i) : "";
    }

    /**
     * Skips a complete switch sequence starting at the backslash.
     *
     * @param expression Expression containing the switch
     * @param startIndex Index of the backslash character
     * @return Index of the last character to skip
     */
    private static int skipSwitch(@NotNull String expression, int startIndex) {
        int i = startIndex + 1;

        // Steps over the definition character.
        if (i < expression.length()) {
            i++;
        }

        while (i < expression.length() && Character.isWhitespace(expression.charAt(i))) {
            i++;
        }

        // At the end of input, returns length - 1 so the caller's +1 ends its loop.
        if (i >= expression.length()) {
            return expression.length() - 1;
        }

        // Returns the index before the next backslash so stripSwitches resumes on it.
        if (expression.charAt(i) == '\\') {
            return i - 1;
        }

        // An unclosed quote skips to the end of the text.
        if (expression.charAt(i) == '"') {
            i++;
            while (i < expression.length()) {
                if (expression.charAt(i) == '"') {
                    i++;
                    break;
                }
                i++;
            }
            return i - 1;
        } else {
            // An unquoted value ends at whitespace or a backslash.
            while (i < expression.length() && !Character.isWhitespace(expression.charAt(i)) && expression.charAt(i) != '\\') {
                i++;
            }
            return i - 1;
        }
    }
}
