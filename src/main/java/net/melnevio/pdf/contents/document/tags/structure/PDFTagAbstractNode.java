/*
 * Base tree node for PDF logical-structure tags, holding an ordered kid list, a parent link and
 * the entries of a structure element, and turning them into a PDFBox dictionary. Page, document
 * and root lookups are passed up the parent chain until a subclass answers them, as PDFTagDocument
 * does for the document and the current page. getCOSObject builds the dictionary once and caches
 * it, asking each kid to translate itself into the K array, so values set after the first call are
 * not written.
 */
package net.melnevio.pdf.contents.document.tags.structure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.pdf.contents.document.tags.PDFTagRoot;
import net.melnevio.pdf.contents.document.tags.names.PDFIDTree;
import net.melnevio.pdf.contents.document.tags.structure.attributes.PDFTagAdditionalAttributes;
import net.melnevio.pdf.contents.document.tags.type.PDFTagNodeType;
import net.melnevio.pdf.streams.PDFPageStream;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The abstract node represents a logical structure for the PDF document tags.
 *
 * @param <T_ELEMENTS> {@link PDFTagNode}-child-implementation.
 */
public abstract class PDFTagAbstractNode<T_ELEMENTS extends PDFTagNode<?>> implements PDFTagNode<T_ELEMENTS> {

    /**
     * Kept in insertion order, which becomes the order of the K array; kids() hands out this list
     * itself, so callers' edits change the tree directly.
     */
    @NotNull
    private final List<T_ELEMENTS> kids = new ArrayList<>();

    /**
     * Null means no parent; parent() then answers with this node.
     */
    @Nullable
    private final PDFTagNode<?> parent;

    @Nullable
    private COSName type;

    @Nullable
    private String id;

    @Nullable
    private String alt;

    @Nullable
    private PDFTagNodeType structureType;

    @Nullable
    private PDFTagAdditionalAttributes additionalAttributes;

    /**
     * Cache for getCOSObject; once set, it is returned unchanged.
     */
    @Nullable
    private COSDictionary base;

    /**
     * Starts true; while true and a current page resolves, getCOSObject writes the PG entry.
     */
    private boolean pageContent = true;

    /**
     * Instantiates a new Tag node.
     *
     * @param parent the parent node
     * @param type   the type
     */
    protected PDFTagAbstractNode(@Nullable PDFTagNode<?> parent, @NotNull COSName type) {
        this.parent = parent;
        this.type = type;
    }

    @Override
    public void setPageContent(boolean set) {
        this.pageContent = set;
    }

    @Override
    public boolean isPageContent() {
        return pageContent;
    }

    /**
     * Adds a {@link PDFTagNode} to {@link PDFTagNode#kids()}.
     *
     * @param node the node to add
     */
    protected void addKid(@NotNull T_ELEMENTS node) {
        kids.add(node);
    }

    @Override
    public void removeKid(@NotNull T_ELEMENTS node) {
        kids.remove(node);
    }

    @Override
    public void removeKidUntyped(@NotNull PDFTagNode<?> node) {
        T_ELEMENTS removedKid = null;
        // Matches by reference, so an equal but distinct node is not found; the typed match then
        // goes to removeKid, where List.remove drops the first element equal to it.
        for (T_ELEMENTS kid : this.kids) {
            if (kid == node) {
                removedKid = kid;
                break;
            }
        }
        if (removedKid != null) {
            this.removeKid(removedKid);
        }
    }

    @Override
    @NotNull
    public PDFTagNode<?> parent() {
        return parent == null ? this : parent;
    }

    @Override
    @Nullable
    public PDFTagVirtualPage currentPage() {
        // Answered by the first ancestor that overrides it; PDFTagDocument answers with its last
        // page container.
        return parent().currentPage();
    }

    @Override
    @NotNull
    public PDFTagVirtualPage matchingPage(@NotNull PDFPageStream pageStream) {
        return this.document().matchingPage(pageStream);
    }

    @Override
    @NotNull
    public PDFTagDocument document() {
        return parent().document();
    }

    @Override
    @NotNull
    public PDFTagRoot root() {
        return parent().root();
    }

    @Override
    @NotNull
    public PDFIDTree idTree() {
        return root().idTree();
    }

    @Override
    @NotNull
    public PDFTagNode<T_ELEMENTS> setID(@NotNull String id) {
        this.id = id;
        return this;
    }

    @Override
    @Nullable
    public String getID() {
        return this.id;
    }

    @Override
    @NotNull
    public List<T_ELEMENTS> kids() {
        return kids;
    }

    /**
     * Returns if this node has no kids.
     *
     * @return if this node has no kids.
     */
    @Override
    public boolean isEmpty() {
        return kids.isEmpty();
    }

    // ------------------------------------------------------------------------
    // ITERABLE
    // ------------------------------------------------------------------------

    @Override
    @NotNull
    public Iterator<T_ELEMENTS> iterator() {
        // Goes through kids() rather than the field, so a subclass that overrides kids(), like
        // PDFTagForm, also changes what loops over this node see.
        return kids().iterator();
    }

    // ------------------------------------------------------------------------
    // DICTIONARY_ATTRIBUTES
    // ------------------------------------------------------------------------

    @Override
    @NotNull
    public PDFTagNode<T_ELEMENTS> setAlt(@Nullable String alt) {
        this.alt = alt;
        return this;
    }

    @Override
    @Nullable
    public String getAlt() {
        return this.alt;
    }

    @Override
    @NotNull
    public PDFTagAdditionalAttributes getAdditionalAttributes() {
        // Created on first request, so merely calling this getter makes hasAdditionalAttributes
        // true and adds an A entry on output.
        if (additionalAttributes == null) {
            additionalAttributes = new PDFTagAdditionalAttributes();
            return this.additionalAttributes;
        } else {
            return this.additionalAttributes;
        }
    }

    @Override
    public boolean hasAdditionalAttributes() {
        return additionalAttributes != null;
    }

    @Override
    @NotNull
    public PDFTagNode<T_ELEMENTS> setStructureType(@Nullable PDFTagNodeType type) {
        this.structureType = type;
        return this;
    }

    @Override
    @Nullable
    public PDFTagNodeType getStructureType() {
        return structureType;
    }

    @Override
    public boolean hasStructureType(@NotNull PDFTagNodeType type) {
        // Compares by reference through getStructureType, so an override such as PDFTagMCIDNode's,
        // which returns the parent's type, is honoured.
        return this.getStructureType() == type;
    }

    @Override
    @NotNull
    public PDFTagNode<T_ELEMENTS> setType(@Nullable COSName type) {
        this.type = type;
        return this;
    }

    @Override
    @Nullable
    public COSName getType() {
        return type;
    }

    // ------------------------------------------------------------------------
    // COS-OBJECT
    // ------------------------------------------------------------------------

    @Override
    @NotNull
    public COSDictionary getCOSObject() {
        if (base != null) {
            return base;
        }
        // The cache is assigned before kids are translated, so a kid that puts this node into its
        // own dictionary, such as PDFTagForm's P entry via parent(), gets this same dictionary
        // back instead of starting a second build.
        base = new COSDictionary();

        COSArray kids = new COSArray();
        for (T_ELEMENTS kid : this) {
            // Each kid appends its own form: elements add their dictionary, MCID nodes an integer,
            // and a body page part its kids unwrapped.
            kid.translate(kids);
            // The whole array is rescanned after each kid, so entries from earlier kids are
            // visited again; dictionaries with an OBJ key never get P, and none get it in the pass
            // after a kid whose requiresParentEntry is false.
            for (COSBase kidBase : kids) {
                if (kidBase instanceof COSDictionary kidDict) {
                    if (kid.requiresParentEntry() && !kidDict.containsKey(COSName.OBJ)) {
                        kidDict.setItem(COSName.P, base);
                    }
                }
            }
        }
        // K is written even when there are no kids, as an empty array.
        base.setItem(COSName.K, kids);

        PDFTagVirtualPage currentPage = this.currentPage();
        if (this.isPageContent() && currentPage != null) {
            base.setItem(COSName.PG, currentPage.getPageStream().getPage());
        }

        if (this.getAlt() != null) {
            base.setString(COSName.ALT, this.getAlt());
        }
        if (this.getID() != null) {
            base.setString(COSName.ID, this.getID());
        }
        if (this.hasAdditionalAttributes()) {
            base.setItem(COSName.A, this.getAdditionalAttributes().getCOSObject());
        }
        if (this.getType() != null) {
            base.setItem(COSName.TYPE, this.getType());
        }
        if (this.getStructureType() != null) {
            base.setItem(COSName.S, this.getStructureType().getName());
        }
        return base;
    }

    @Override
    @NotNull
    public List<Integer> containedMCIDs() {
        List<Integer> containedMCIDs = new ArrayList<>();
        // An MCID node contributes just its own id, which getMCID assigns on first call from the
        // current page, or 0 when there is none.
        if (this instanceof PDFTagMCIDNode mcidNode) {
            containedMCIDs.add(mcidNode.getMCID());
            return containedMCIDs;
        }

        // Other nodes concatenate their kids' lists depth first in kid order; for kids MCID 3 and
        // an element holding MCIDs 4 and 5 the result is [3, 4, 5].
        for (PDFTagNode<?> node : this) {
            containedMCIDs.addAll(node.containedMCIDs());
        }
        return containedMCIDs;
    }
}
