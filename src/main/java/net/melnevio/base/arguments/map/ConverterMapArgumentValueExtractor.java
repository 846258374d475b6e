/*
 * Converts raw setting input into typed values and returns null when the input is null or cannot
 * be converted, so the calling argument falls back to its default. Each extractor accepts its own
 * type as is and otherwise works on the String.valueOf form of the input.
 */
package net.melnevio.base.arguments.map;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public interface ConverterMapArgumentValueExtractor<T_VALUE> {
    public static ConverterMapArgumentValueExtractor<String> STRING_EXTRACTOR = value -> {
        if(value == null) {
            return null;
        }
        if(value instanceof String) {
            return (String) value;
        }
        return String.valueOf(value);
    };

    public static ConverterMapArgumentValueExtractor<Boolean> BOOLEAN_EXTRACTOR = value -> {
        if(value instanceof Boolean) {
            return (Boolean) value;
        }
        String stringRepresentation = STRING_EXTRACTOR.extract(value);
        if(stringRepresentation == null) {
            return null;
        }
        // Only null yields null; "TRUE", "t" and "1" give true, and any other text, such as "yes",
        // gives false.
        return stringRepresentation.equalsIgnoreCase("true") || stringRepresentation.equalsIgnoreCase("t") || stringRepresentation.equals("1");
    };

    public static ConverterMapArgumentValueExtractor<Integer> INTEGER_EXTRACTOR = value -> {
        if(value instanceof Integer) {
            return (Integer) value;
        }
        String stringRepresentation = STRING_EXTRACTOR.extract(value);
        if(stringRepresentation == null) {
            return null;
        }
        try {
            // A Long 5 passes through its string "5" and becomes 5, while "5.0" or an out-of-range
            // number fails parsing and yields null.
            return Integer.parseInt(stringRepresentation);
        } catch (NumberFormatException ex) {
            return null;
        }
    };

    public static ConverterMapArgumentValueExtractor<Float> FLOAT_EXTRACTOR = value -> {
        if(value instanceof Float) {
            return (Float) value;
        }
        String stringRepresentation = STRING_EXTRACTOR.extract(value);
        if(stringRepresentation == null) {
            return null;
        }
        try {
            // A Double 1.5 becomes "1.5" and then 1.5f.
            return Float.parseFloat(stringRepresentation);
        } catch (NumberFormatException ex) {
            return null;
        }
    };

    public static ConverterMapArgumentValueExtractor<File> FILE_EXTRACTOR = value -> {
        File val;
        if(value instanceof File){
            val = (File) value;
        } else {
            String stringValue = STRING_EXTRACTOR.extract(value);
            if(stringValue == null) {
                return null;
            }
            // No existence check is made, so any string becomes a File path.
            val = new File(stringValue);
        }
        return val;
    };

    @Nullable
    T_VALUE extract(@Nullable Object value);
}
