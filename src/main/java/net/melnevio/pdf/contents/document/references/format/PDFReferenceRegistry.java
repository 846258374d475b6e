package net.melnevio.pdf.contents.document.references.format;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.melnevio.pdf.contents.document.references.PDFReferenceSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A registry for references (typically used for footnotes or endnotes) in the order of their (raw) declaration.
 */
public class PDFReferenceRegistry<T_REFERENCE extends PDFFormattedReference> implements Iterable<T_REFERENCE> {

    /** The sorted reference list that stores the prepared references till they are rendered (see {@link #iterator()}). */
    @NotNull
    private final List<T_REFERENCE> order = new ArrayList<>();
    /** The fast reference map that stores the prepared references by their IDs. */
    @NotNull
    private final Map<String, T_REFERENCE> references = new HashMap<>();

    /**
     * Removes all currently stored references.
     */
    public void clear() {
        // Both collections are cleared together, because order and references must always hold the
        // same references.
        order.clear();
        references.clear();
    }

    /**
     * Adds the given reference to the registry.
     *
     * @param formattedReference the reference to register.
     *
     * @return this instance, so that further modifications may be chained.
     */
    @NotNull
    public PDFReferenceRegistry<T_REFERENCE> add(@NotNull T_REFERENCE formattedReference) {
        // A duplicate ID appends a second entry to order but replaces the map entry. Iteration
        // then yields both, while get and getLabel resolve to the newest.
        order.add(formattedReference);
        references.put(formattedReference.getID(), formattedReference);
        return this;
    }

    /**
     * Adds all references of the given registry to this registry.
     *
     * @param references the registry containing the references that should be added to this registry.
     *
     * @return this instance, so that further modifications may be chained.
     */
    @NotNull
    public PDFReferenceRegistry<T_REFERENCE> add(@NotNull PDFReferenceRegistry<T_REFERENCE> references) {
        // This iterates the argument while appending to this registry. Passing the registry itself
        // would change order during iteration, and the ArrayList iterator would throw
        // ConcurrentModificationException.
        for (T_REFERENCE formattedReference : references) {
            add(formattedReference);
        }
        return this;
    }

    /**
     * Adds all given <code>references</code> to this registry.
     *
     * @param references the list of references that should be added to this registry.
     *
     * @return this instance, so that further modifications may be chained.
     */
    @NotNull
    public PDFReferenceRegistry<T_REFERENCE> add(@NotNull List<T_REFERENCE> references) {
        for (T_REFERENCE formattedReference : references) {
            add(formattedReference);
        }
        return this;
    }

    /**
     * Checks whether there is a reference with the given ID in this registry.
     *
     * @param id the ID of the reference that should be present in this registry.
     *
     * @return <code>true</code> if the reference in question is known to this registry, otherwise <code>false</code>.
     */
    public boolean contains(@Nullable String id) {
        // Lookups compare IDs only, so a different object that carries a registered ID counts as
        // contained.
        return (id != null) && references.containsKey(id);
    }

    /**
     * Checks whether there is a reference with the ID of the given <code>reference</code> in this registry.
     *
     * @param reference the source that should be present in this registry (it's ID has to match the ID of the registered reference only).
     *
     * @return <code>true</code> if the reference in question is known to this registry, otherwise <code>false</code>.
     */
    public boolean contains(@Nullable PDFReferenceSource reference) {
        return (reference != null) && references.containsKey(reference.getID());
    }

    /**
     * Checks whether there is a reference with the ID of the given <code>reference</code> in this registry.
     *
     * @param reference the reference that should be present in this registry (it's ID has to match the ID of the registered reference only).
     *
     * @return <code>true</code> if the reference in question is known to this registry, otherwise <code>false</code>.
     */
    public boolean contains(@Nullable PDFFormattedReference reference) {
        return (reference != null) && references.containsKey(reference.getID());
    }

    /**
     * Returns whether this registry is empty.
     *
     * @return <code>true</code> if this registry is empty, meaning it does not contain any references, otherwise <code>false</code>.
     */
    public boolean isEmpty() {
        // This checks order, which also counts duplicate entries, rather than the ID map.
        return order.isEmpty();
    }

    /**
     * Returns the reference with the given ID or <code>null</code> if no reference with this ID is known.
     *
     * @param id the ID of the reference to return.
     *
     * @return the reference with the given ID or <code>null</code> if the ID is unknown to the registry.
     */
    @Nullable
    public T_REFERENCE get(@Nullable String id) {
        return (id == null) ? null : references.get(id);
    }

    /**
     * Returns the label of the reference with the given ID as it can be found within the reference registry.
     * This label will just be the number as string, starting the numbering with <code>1</code>, i.e., although sometimes referred to as index,
     * the referenced numbering inherently starts at <code>1</code> in this configuration.
     *
     * @param id the ID of the reference of which the label should be returned.
     *
     * @return the label of the reference.
     */
    @Nullable
    public String getLabel(@Nullable String id) {
        return getLabel(get(id));
    }

    /**
     * Returns the label of the given <code>note</code> as it can be found within the reference registry.
     * This label will just be the number as string, starting the numbering with <code>1</code>, i.e., although sometimes referred to as index,
     * the referenced numbering inherently starts at <code>1</code> in this configuration.
     *
     * @param note the note of which the label should be returned.
     *
     * @return the label of the reference.
     */
    @Nullable
    public String getLabel(@Nullable PDFReferenceSource note) {
        // Resolving goes through the source's ID, so a source and the formatted reference
        // registered with that ID get the same label.
        return (note == null) ? null : getLabel(get(note.getID()));
    }

    /**
     * Returns the label of the given <code>formattedReference</code> as it can be found within the reference registry.
     * This label will just be the number as string, starting the numbering with <code>1</code>, i.e., although sometimes referred to as index,
     * the referenced numbering inherently starts at <code>1</code> in this configuration.
     *
     * @param formattedReference the reference of which the label should be returned.
     *
     * @return the label of the reference.
     */
    @Nullable
    public String getLabel(@Nullable T_REFERENCE formattedReference) {
        // The label is the 1-based position of the instance registered under the ID; for order [a,
        // b, c] the label of b is "2". An unregistered reference makes indexOf return -1, so the
        // label is "0", not null. The lookup is linear in the number of references.
        return (formattedReference == null) ? null : String.valueOf(order.indexOf(get(formattedReference.getID())) + 1);
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public Iterator<T_REFERENCE> iterator() {
        // Iteration follows insertion order, which is also the numbering order used by getLabel.
        return order.iterator();
    }

}
