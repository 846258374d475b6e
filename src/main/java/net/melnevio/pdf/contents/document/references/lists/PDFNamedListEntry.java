package net.melnevio.pdf.contents.document.references.lists;

import net.melnevio.pdf.contents.text.runs.functions.PDFFunctionRun;
import net.melnevio.pdf.streams.PDFPageStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents an entry in a {@link PDFNamedList NamedList}.
 */
public class PDFNamedListEntry {
    /**
     * The parent of the entry.
     */
    @NotNull
    private final PDFNamedList parent;

    /**
     * The target of the entry (in the PDF file).
     */
    @NotNull
    private final PDFPageStream pageTarget;

    /**
     * The PDF run to find the list entry in.
     */
    @Nullable
    private PDFFunctionRun<?> containingRun;

    /**
     * @param parent The parent list.
     * @param pageTarget The target of the item in the PDF file.
     */
    public PDFNamedListEntry(@NotNull PDFNamedList parent, @NotNull PDFPageStream pageTarget) {
        // The constructor does not add the entry to its parent. PDFNamedList.addEntry creates the
        // entry and registers it.
        this.parent = parent;
        this.pageTarget = pageTarget;
    }

    /**
     * Retrieves the parent of this list entry.
     *
     * @return The parent.
     */
    @NotNull
    public PDFNamedList parent() {
        return parent;
    }

    /**
     * Retrieves the page, in which the target of the list entry is located.
     *
     * @return The page.
     */
    @NotNull
    public PDFPageStream getPageTarget() {
        return pageTarget;
    }

    /**
     * Retrieves the number of this list element.
     *
     * @return The list number.
     */
    public int getListNumber() {
        // The number is one-based and is computed on every call from the entry's current position,
        // so it shifts when earlier entries are removed. An entry no longer in its parent yields
        // 0.
        return parent().indexOf(this) + 1;
    }

    /**
     * Sets the containing run.
     *
     * @param run The containing run.
     */
    public void setContainingRun(@Nullable PDFFunctionRun<?> run) {
        this.containingRun = run;
    }

    /**
     * Retrieves the containing run.
     *
     * @return The containing run.
     */
    @Nullable
    public PDFFunctionRun<?> getContainingRun() {
        return containingRun;
    }
}
