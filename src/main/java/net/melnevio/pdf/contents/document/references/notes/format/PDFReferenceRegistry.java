/*
 * Keeps formatted references both in a list, in registration order, and in a map keyed by ID.
 * Lookups by ID go through the map, while iteration and labels follow the list. Adding an ID a
 * second time appends it to the list again but leaves only the latest object in the map. Labels
 * are the 1-based position of the mapped object within the list.
 */
package net.melnevio.pdf.contents.document.references.notes.format;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.melnevio.pdf.contents.document.references.notes.PDFReferenceSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFReferenceRegistry<T_REFERENCE extends PDFFormattedReference> implements Iterable<T_REFERENCE> {

    @NotNull
    private final List<T_REFERENCE> order;

    @NotNull
    private final Map<String, T_REFERENCE> references;

    public PDFReferenceRegistry() {
        order = new ArrayList<>();
        references = new HashMap<>();
    }

    /**
     * Both collections are cleared together so the list and the map stay in step.
     */
    public void clear() {
        order.clear();
        references.clear();
    }

    /**
     * Returns this so that calls can be chained.
     */
    public @NotNull PDFReferenceRegistry<T_REFERENCE> add(@NotNull T_REFERENCE formattedReference) {
        order.add(formattedReference);
        references.put(formattedReference.getID(), formattedReference);
        return this;
    }

    public @NotNull PDFReferenceRegistry<T_REFERENCE> add(@NotNull PDFReferenceRegistry<T_REFERENCE> references) {
        for (T_REFERENCE formattedReference : references) {
            add(formattedReference);
        }
        return this;
    }

    public @NotNull PDFReferenceRegistry<T_REFERENCE> add(@NotNull List<T_REFERENCE> references) {
        for (T_REFERENCE formattedReference : references) {
            add(formattedReference);
        }
        return this;
    }

    public boolean contains(@Nullable String id) {
        return id != null && references.containsKey(id);
    }

    public boolean contains(@Nullable PDFReferenceSource reference) {
        return reference != null && references.containsKey(reference.getID());
    }

    public boolean contains(@Nullable PDFFormattedReference reference) {
        return reference != null && references.containsKey(reference.getID());
    }

    public boolean isEmpty() {
        return order.isEmpty();
    }

    public @Nullable T_REFERENCE get(@Nullable String id) {
        return id == null ? null : references.get(id);
    }

    public @Nullable String getLabel(@Nullable String id) {
        return getLabel(get(id));
    }

    public @Nullable String getLabel(@Nullable PDFReferenceSource note) {
        return note == null ? null : getLabel(get(note.getID()));
    }

    /**
     * The lookup goes through the map, so the position of the object registered under that ID is
     * used. An unregistered ID gives -1 from indexOf, so the label is "0". For example, the third
     * reference added gets "3".
     */
    public @Nullable String getLabel(@Nullable T_REFERENCE formattedReference) {
        if (formattedReference == null) return null;
        // The label is the 1-based position in registration order
        return String.valueOf(order.indexOf(get(formattedReference.getID())) + 1);
    }

    @Override
    public @NotNull Iterator<T_REFERENCE> iterator() {
        return order.iterator();
    }
}
