package net.melnevio.pdf.contents.document.tags.structure;

import java.util.List;

import net.melnevio.pdf.contents.document.tags.PDFTagRoot;
import net.melnevio.pdf.contents.document.tags.names.PDFIDTree;
import net.melnevio.pdf.contents.document.tags.structure.attributes.PDFTagAdditionalAttributes;
import net.melnevio.pdf.contents.document.tags.type.PDFTagNodeType;
import net.melnevio.pdf.streams.PDFPageStream;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node represents a logical structure for the PDF document tags.
 *
 * @param <T_ELEMENTS> {@link PDFTagNode}-child-implementation.
 */
public interface PDFTagNode<T_ELEMENTS extends PDFTagNode<?>> extends COSObjectable, Iterable<T_ELEMENTS> {

    /**
     * Sets a marker, indicating, that, if true, this tag node has directly a page content.
     *
     * @param value set boolean
     */
    void setPageContent(boolean value);

    /**
     * Is page content boolean.
     *
     * @return the boolean
     */
    boolean isPageContent();

    /**
     * Returns the parent node, or {@code this} if no parent was set
     *
     * @return the parent node, or itself.
     */
    @NotNull
    PDFTagNode<?> parent();

    /**
     * Returns the current page container of this node.
     *
     * @return the current page.
     */
    @Nullable
    PDFTagVirtualPage currentPage();

    /**
     * Removes a {@link PDFTagNode} from {@link PDFTagNode#kids() this.kids}.
     *
     * @param node the node to remove
     */
    void removeKid(@NotNull T_ELEMENTS node);

    /**
     * Removes a {@link PDFTagNode} from {@link PDFTagNode#kids() this.kids} without its element type.
     *
     * @param node the node to remove
     */
    void removeKidUntyped(@NotNull PDFTagNode<?> node);

    /**
     * Returns a {@link PDFTagVirtualPage}, that is matching to a given {@link PDFPageStream}.
     * <p> The returned page is registered to the document.
     *
     * @param stream the stream
     * @return a {@link PDFTagVirtualPage}, matching to the given {@link PDFPageStream}
     */
    @NotNull
    PDFTagVirtualPage matchingPage(@NotNull PDFPageStream stream);

    /**
     * Returns the document tag of this node.
     *
     * @return the document tag.
     */
    @NotNull
    PDFTagDocument document();

    /**
     * Returns the root of this node.
     *
     * @return the root
     */
    @NotNull
    PDFTagRoot root();

    /**
     * Returns the ID tree.
     *
     * @return the ID tree
     */
    @NotNull
    PDFIDTree idTree();

    /**
     * Sets the id for this node.
     *
     * @param id the id
     * @return itself
     */
    @NotNull
    PDFTagNode<T_ELEMENTS> setID(@NotNull String id);

    /**
     * Returns the id. For more information: {@link #setID(String)}.
     *
     * @return the id
     */
    @Nullable
    String getID();

    /**
     * Returns the current kids.
     *
     * @return the kids
     */
    @NotNull
    List<T_ELEMENTS> kids();

    /**
     * Returns if this node has no kids.
     *
     * @return if this node has no kids.
     */
    boolean isEmpty();

    /**
     * Translates this node to the kid data stored in a kid array.
     *
     * @param kids the kids
     */
    void translate(@NotNull COSArray kids);

    /**
     * This allows tag-objects, that are kids of other tags but have parent-entry on their own (e.g. object-reference) and don't have to create a parent entry
     * by themselves.
     * <p> Returns true by default.
     *
     * @return if this tag needs a parent entry, false otherwise.
     */
    default boolean requiresParentEntry() {
        // Object references and form tags return false. For such kids, the parent's getCOSObject()
        // does not add P to their dictionaries. Dictionaries carrying OBJ are skipped regardless
        // of this flag.
        return true;
    }

    /**
     * Sets the alt.
     *
     * @param alt the alt
     * @return itself
     */
    @NotNull
    PDFTagNode<T_ELEMENTS> setAlt(@Nullable String alt);

    /**
     * Returns the alt.
     *
     * @return the alt
     */
    @Nullable
    String getAlt();

    /**
     * Returns the A.
     *
     * @return the A
     */
    @NotNull
    PDFTagAdditionalAttributes getAdditionalAttributes();

    /**
     * Returns if this node has additional attributes.
     *
     * @return if this node has additional attributes.
     */
    boolean hasAdditionalAttributes();

    /**
     * Sets the structure type.
     *
     * @param structureType the structure type
     * @return itself
     */
    @NotNull
    PDFTagNode<T_ELEMENTS> setStructureType(@Nullable PDFTagNodeType structureType);

    /**
     * Returns the structure type, or {@code null} if none.
     *
     * @return the structure type, or {@code null} if none.
     * @see #hasStructureType(PDFTagNodeType)
     */
    @Nullable
    PDFTagNodeType getStructureType();

    /**
     * Returns true, if the given {@link PDFTagNodeType} is equal to the one stored.
     * <p> Implemented as: {@link #getStructureType()} == type.
     *
     * @param type The {@link PDFTagNodeType}
     * @return True if the stored StructureType is equals to the given one.
     */
    boolean hasStructureType(@NotNull PDFTagNodeType type);

    /**
     * Sets the type.
     *
     * @param type the type
     * @return this node
     */
    @NotNull
    PDFTagNode<T_ELEMENTS> setType(@Nullable COSName type);

    /**
     * Returns the type.
     *
     * @return the type
     */
    @Nullable
    COSName getType();

    /**
     * Returns a list of integers, containing all {@link PDFTagMCIDNode#getMCID()} of this node and all subsequent nodes.
     *
     * @return the integer list
     */
    @NotNull
    List<Integer> containedMCIDs();

}
