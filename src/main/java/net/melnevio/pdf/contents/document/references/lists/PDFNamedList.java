package net.melnevio.pdf.contents.document.references.lists;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.pdf.streams.PDFPageStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a list of {@link PDFNamedListEntry NamedListEntries}.
 */
public class PDFNamedList implements Iterable<PDFNamedListEntry> {
    /**
     * The name of the list.
     */
    @NotNull
    private final String name;

    /**
     * The list.
     */
    @NotNull
    private final List<PDFNamedListEntry> entries = new ArrayList<>();

    /**
     * ## Transient ##
     * <p>The active entry of the instruction scanning.</p>
     */
    @Nullable
    private PDFNamedListEntry activeEntry;

    /**
     * @param name The name of the list.
     */
    public PDFNamedList(@NotNull String name) {
        this.name = name;
    }

    /**
     * Adds an entry to the list.
     *
     * @param pageTarget The target page in the PDF file.
     * @return The added entry.
     */
    @NotNull
    public PDFNamedListEntry addEntry(@NotNull PDFPageStream pageTarget) {
        PDFNamedListEntry entry = new PDFNamedListEntry(this, pageTarget);

        entries.add(entry);
        // A new entry always becomes the active one and replaces any previous active entry.
        setActiveEntry(entry);

        return entry;
    }

    /**
     * Removes an entry.
     *
     * @param entry The entry to remove.
     */
    public void removeEntry(@Nullable PDFNamedListEntry entry) {
        // Later entries move down one index, so their list numbers drop by one. The active entry
        // is not cleared, even when it is the entry removed. An entry not in the list changes
        // nothing.
        entries.remove(entry);
    }

    /**
     * Sets the active list entry.
     *
     * @param entry The active list entry.
     */
    public void setActiveEntry(@Nullable PDFNamedListEntry entry) {
        this.activeEntry = entry;
    }

    /**
     * Retrieves the active list entry.
     *
     * @return The active list entry.
     */
    @Nullable
    public PDFNamedListEntry getActiveEntry() {
        return activeEntry;
    }

    /**
     * Closes the active list entry.
     */
    public void closeActiveEntry() {
        activeEntry = null;
    }

    /**
     * Retrieves the name of the list.
     *
     * @return The name.
     */
    @NotNull
    public String getName() {
        return name;
    }

    /**
     * Retrieves the index of the list entry.
     *
     * @param entry The entry to determine the index of.
     * @return The index of the entry.
     */
    public int indexOf(@NotNull PDFNamedListEntry entry) {
        // Returns -1 for an entry not in this list. Entries do not override equals here, so the
        // match is by identity.
        return entries.indexOf(entry);
    }

    /**
     * Retrieves the entries.
     *
     * @return The entries.
     */
    @NotNull
    public List<PDFNamedListEntry> getEntries() {
        // Returns the backing list, so changes made through it alter the numbering of every entry.
        return entries;
    }

    @NotNull
    @Override
    public Iterator<PDFNamedListEntry> iterator() {
        return entries.iterator();
    }
}
