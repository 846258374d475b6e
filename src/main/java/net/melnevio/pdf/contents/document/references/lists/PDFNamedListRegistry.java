package net.melnevio.pdf.contents.document.references.lists;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides the registry for the named lists.
 */
public class PDFNamedListRegistry {
    /**
     * The lists.
     */
    @NotNull
    private final Map<String, PDFNamedList> namedListMap = new HashMap<>();

    /**
     * Retrieves a list from the registry.
     *
     * @param name The name of the list to retrieve.
     * @return The list.
     */
    public PDFNamedList getList(@NotNull String name) {
        // An unknown name creates and registers an empty list, so this never returns null. Use
        // contains to test for a name without creating one.
        if(namedListMap.containsKey(name)) {
            return namedListMap.get(name);
        } else {
            PDFNamedList list = new PDFNamedList(name);
            namedListMap.put(name, list);
            return list;
        }
    }

    /**
     * Checks if a name is registered.
     *
     * @param name The name to check.
     * @return The result of the check.
     */
    public boolean contains(@Nullable String name) {
        // Unlike getList, this never registers a list.
        return namedListMap.containsKey(name);
    }

    /**
     * Checks if a list was registered.
     *
     * @param list The list to check.
     * @return The result of the check.
     */
    public boolean contains(@NotNull PDFNamedList list) {
        // containsValue scans every registered list. A list built outside the registry is never
        // found, even if it has the same name as a registered one.
        return namedListMap.containsValue(list);
    }
}
