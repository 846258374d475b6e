/*
 * Holds one node of a parsed function tree: either a plain string, or a keyword together with the
 * results of its arguments, each of which is a node of this same type. Every public constructor
 * passes into the private one. The string constructors leave the keyword null, the argument list
 * empty and the complex flag false. The keyword constructors take the keyword's text as the string
 * value and set the flag true. Metadata falls back to the shared empty instance when none is
 * given, and all fields are final.
 */
package net.melnevio.docx.syntax.functions.parser.result;

import java.util.List;
import java.util.Objects;

import net.melnevio.docx.syntax.functions.parser.syntax.definition.OOXMLFunctionKeyword;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Result of a parsed Office Open XML function: either a plain string value or a keyword with its argument results.
 */

public class OOXMLFunctionResult {

    @NotNull
    private final String stringValue;

    /**
     * Null for plain string results and set for every keyword result.
     */
    @Nullable
    private final OOXMLFunctionKeyword keyword;
    @NotNull
    private final List<OOXMLFunctionResult> argumentResults;

    @NotNull
    private final OOXMLFunctionResultMetadata metadata;

    /**
     * True only when built through a keyword constructor, so callers can tell the two kinds apart
     * without testing the keyword for null.
     */
    private final boolean complexFunction;

    public OOXMLFunctionResult(@NotNull String stringValue) {
        this(stringValue, null, List.of(), OOXMLFunctionResultMetadata.empty(), false);
    }

    public OOXMLFunctionResult(
            @NotNull String stringValue, @NotNull OOXMLFunctionResultMetadata metadata
    ) {
        this(stringValue, null, List.of(), metadata, false);
    }

    public OOXMLFunctionResult(@NotNull OOXMLFunctionKeyword keyword) {
        this(keyword, List.of(), OOXMLFunctionResultMetadata.empty());
    }

    public OOXMLFunctionResult(
            @NotNull OOXMLFunctionKeyword keyword, @NotNull List<OOXMLFunctionResult> argumentResults
    ) {
        this(keyword, argumentResults, OOXMLFunctionResultMetadata.empty());
    }

    public OOXMLFunctionResult(
            @NotNull OOXMLFunctionKeyword keyword,
            @NotNull List<OOXMLFunctionResult> argumentResults,
            @NotNull OOXMLFunctionResultMetadata metadata
    ) {
        // Calls getKeyword on the argument first, so a null keyword fails here; for GOTO_BUTTON
        // the string value becomes "GOTOBUTTON".
        this(keyword.getKeyword(), keyword, argumentResults, metadata, true);
    }

    private OOXMLFunctionResult(
            @NotNull String stringValue,
            @Nullable OOXMLFunctionKeyword keyword,
            @NotNull List<OOXMLFunctionResult> argumentResults,
            @NotNull OOXMLFunctionResultMetadata metadata,
            boolean complexFunction
    ) {
        this.stringValue = Objects.requireNonNull(stringValue, "stringValue");
        this.keyword = keyword;
        // List.copyOf makes an unmodifiable copy, so later changes to the caller's list do not
        // reach this node, and it rejects null elements.
        this.argumentResults = List.copyOf(argumentResults);
        this.metadata = Objects.requireNonNull(metadata, "metadata");
        this.complexFunction = complexFunction;
    }

    @NotNull
    public String getStringValue() {
        return stringValue;
    }

    public boolean isComplexFunction() {
        return complexFunction;
    }

    @Nullable
    public OOXMLFunctionKeyword getKeyword() {
        return keyword;
    }

    @NotNull
    public List<OOXMLFunctionResult> getArgumentResults() {
        return argumentResults;
    }

    @NotNull
    public OOXMLFunctionResultMetadata getMetadata() {
        return metadata;
    }

}
