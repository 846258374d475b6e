package net.melnevio.docx.reader.field.functions;

import java.util.List;

import net.melnevio.docx.syntax.functions.OOXMLFunctionSwitch;

import org.jetbrains.annotations.NotNull;

/**
 * Provides shared general utilities for processing field functions.
 */
public class OOXMLFunctionUtils {

    /**
     * Block utility instantiation.
     */
    private OOXMLFunctionUtils() {}

    /**
     * Searches for a date or time format switch in the switches of this function.
     * @param defaultFormat The default date-time format to return, if no switch was specified.
     * @param switches The list of function switches which should be searched.
     * @return The Java-style date-time format String.
     */
    @NotNull
    public static String extractDateTimeFormat(@NotNull String defaultFormat,
                                               @NotNull List<OOXMLFunctionSwitch> switches) {
        String dateFormat = defaultFormat;
        for(OOXMLFunctionSwitch switchArg : switches) {
            // Only the @ switch is considered, and a later @ overrides an earlier one. A switch
            // without a value keeps the previous format.
            switch(switchArg.getDefinition()) {
                case '@': {
                    String val = switchArg.getValue();
                    if(val != null) {
                        dateFormat = val.trim();
                        // One surrounding quote is removed from each end. For example,
                        // "dd.MM.yyyy" in quotes becomes dd.MM.yyyy.
                        if(dateFormat.startsWith("\""))
                            dateFormat = dateFormat.substring(1);
                        if(dateFormat.endsWith("\""))
                            dateFormat = dateFormat.substring(0, dateFormat.length() - 1);
                    }
                } break;
            }
        }
        return dateFormat;
    }
}
