package net.melnevio.pdf.contents.document.tags.structure;

import net.melnevio.base.exception.TypeException;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.document.form.field.PDFFormField;
import net.melnevio.pdf.contents.document.tags.type.PDFTagStandardNodeType;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element is a logical structure to built up a hierarchy of elements.
 */
public class PDFTagElement extends PDFTagAbstractNode<PDFTagNode<?>> {

    @Nullable
    private COSDictionary base;

    /**
     * Instantiates a new Element.
     *
     * @param parent the parent
     */
    public PDFTagElement(@NotNull PDFTagNode<?> parent) {
        // No structure type is set here, so S is omitted until one is assigned.
        super(parent, COSName.STRUCT_ELEM);
    }

    // ------------------------------------------------------------------------
    // SUB-ELEMENT CREATION
    // ------------------------------------------------------------------------

    /**
     * Creates a {@link PDFTagMCIDNode} and adds it to {@link PDFTagAbstractNode#kids()}.
     *
     * @return the created mcid node
     */
    @NotNull
    public PDFTagMCIDNode addMCID() {
        PDFTagMCIDNode mcid = new PDFTagMCIDNode(this);
        this.addKid(mcid);
        return mcid;
    }

    /**
     * Creates a {@link PDFTagElement} and adds it to {@link PDFTagAbstractNode#kids()}.
     * <p> The new element is then the current position for further sub-elements.
     *
     * @return a new Element as part of the node tree
     */
    @NotNull
    public PDFTagElement addElement() {
        PDFTagElement element = new PDFTagElement(this);
        // The position moves before the kid is added; without a current page, nothing moves.
        this.updateCurrentPosition(element);
        this.addKid(element);
        return element;
    }

    /**
     * Creates a {@link PDFTagObjectReference} and adds it to {@link PDFTagAbstractNode#kids()}.
     *
     * @param object the associated object
     * @return the tag, reference to the associated object
     */
    @NotNull
    public PDFTagObjectReference addObjectReference(@Nullable COSObjectable object) {
        PDFTagObjectReference objectReference = new PDFTagObjectReference(this, object);
        this.addKid(objectReference);
        return objectReference;
    }

    /**
     * Creates a {@link PDFTagForm} and adds it to {@link PDFTagAbstractNode#kids()}.
     * <p> Note: This method doesn't add any widget annotations to the page, it's content stream or the referenced object the mcid list.
     * Any action on the widget has to be applied to the created tag object.
     *
     * @param formField the form field
     * @return the created form node
     */
    @NotNull
    public PDFTagForm addForm(@NotNull PDFFormField formField) {
        PDFTagForm formFieldTag = new PDFTagForm(this, formField);
        this.addKid(formFieldTag);
        return formFieldTag;
    }

    // ------------------------------------------------------------------------
    // CURRENT POSITION MANAGEMENT
    // ------------------------------------------------------------------------

    /**
     * Updates the current position to this element and returns it.
     *
     * @return the current element position.
     */
    @NotNull
    public PDFTagElement goToThis() {
        return this.updateCurrentPosition(this);
    }

    /**
     * Updates the current position to the parent element of this element and returns the new element.
     *
     * @return the new current element position.
     */
    @NotNull
    public PDFTagElement goToParent() {
        PDFTagNode<?> parent = parent();
        try {
            // When the parent is not an element, the cast fails and the position is left
            // unchanged.
            return updateCurrentPosition(TypeUtils.cast(parent, PDFTagElement.class));
        } catch (TypeException e) {
            return this;
        }
    }

    /**
     * Updates the current position to the page container of this element and returns the current position within this page.
     *
     * @return the new current position on the page.
     */
    @NotNull
    public PDFTagElement goToPage() {
        // The page container becomes the position; with no current page, nothing changes.
        return updateCurrentPosition(currentPage());
    }

    /**
     * Returns the current position of the current page of this element.
     *
     * @param node the node
     * @return the current position
     */
    @NotNull
    public PDFTagElement goToCurrent(@NotNull PDFTagNode<?> node) {
        // Returns the page's current position, or this element when there is no current page.
        PDFTagVirtualPage page = currentPage();
        if (page != null) {
            return page.getCurrentPosition();
        }
        return this;
    }

    /**
     * Updates the {@link PDFTagVirtualPage} and returns the new position.
     *
     * @param newPosition the new position
     * @return the new current position
     */
    @NotNull
    public PDFTagElement updateCurrentPosition(@Nullable PDFTagElement newPosition) {
        // Returns newPosition, or this element when it is null. PDFTagPagePart overrides this to
        // keep its own position.
        PDFTagVirtualPage page = currentPage();
        if (page != null) {
            page.updateCurrentPosition(newPosition);
        }
        return newPosition != null ? newPosition : this;
    }

    // ------------------------------------------------------------------------
    // COS-OBJECT
    // ------------------------------------------------------------------------

    @Override
    public void translate(@NotNull COSArray kids) {
        kids.add(this);
    }

    @Override
    public String toString() {
        return "Node{type=" + (this.getStructureType() != null ? this.getStructureType().toString() : PDFTagStandardNodeType.PART.toString()) + "}";
    }

}
