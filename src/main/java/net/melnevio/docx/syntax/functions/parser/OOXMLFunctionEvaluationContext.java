package net.melnevio.docx.syntax.functions.parser;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Context for formula evaluation, holds variable values.
 */
public class OOXMLFunctionEvaluationContext {

    /**
     * Backed by a HashMap, so a null value is stored like any other; getVariable then returns null
     * both for it and for a missing name, and only hasVariable tells them apart.
     */
    @NotNull
    private final Map<String, Object> variables = new HashMap<>();

    /**
     * Sets a variable value.
     *
     * @param name  Variable name
     * @param value Variable value (can be null)
     * @return this context for builder-style chaining
     */
    @NotNull
    public OOXMLFunctionEvaluationContext setVariable(@NotNull String name, @Nullable Object value) {
        // Setting an existing name replaces its value.
        variables.put(name, value);
        return this;
    }

    /**
     * Gets a variable value.
     *
     * @param name Variable name
     * @return Variable value or null if not found
     */
    @Nullable
    public Object getVariable(@NotNull String name) {
        return variables.get(name);
    }

    /**
     * Checks if a variable exists in the context.
     *
     * @param name Variable name
     * @return true if the variable exists
     */
    public boolean hasVariable(@NotNull String name) {
        return variables.containsKey(name);
    }
}
