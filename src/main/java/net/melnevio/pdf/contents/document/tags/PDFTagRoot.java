/*
 * Acts as the root of the structure tree: it creates and owns the Document element under which
 * other tags hang, and answers document, current-page and ID-tree lookups through that element or
 * its own ID tree. Its COS dictionary is built lazily on first request. At that point it attaches
 * the role map, a parent tree computed from the tree's state at that moment, and the ID tree.
 * Writing only registers the root in the document catalog, so the tag tree should be complete
 * before the dictionary is first requested.
 */
package net.melnevio.pdf.contents.document.tags;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.pdf.contents.document.tags.names.PDFIDTree;
import net.melnevio.pdf.contents.document.tags.names.PDFParentTree;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagAbstractNode;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagDocument;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagVirtualPage;
import net.melnevio.pdf.contents.document.tags.type.PDFTagCustomNodeType;
import net.melnevio.pdf.contents.document.tags.type.PDFTagStandardNodeType;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFTagRoot extends PDFTagAbstractNode<PDFTagDocument> implements Writable<PDFStoryStream>, COSObjectable {
    @NotNull
    private final PDFTagDocument documentTag;

    @NotNull
    private final PDFIDTree idTree = new PDFIDTree();
    @Nullable
    private COSDictionary cosBase;

    public PDFTagRoot() {
        super(null, COSName.STRUCT_TREE_ROOT);
        // The Document element is created with this root as its parent and added as a kid here, so
        // document() never returns null.
        this.documentTag = new PDFTagDocument(this);
        this.documentTag.setStructureType(PDFTagStandardNodeType.DOCUMENT);
        this.addKid(this.documentTag);
    }

    @Override
    public @Nullable PDFTagVirtualPage currentPage() {
        return this.document().currentPage();
    }

    @Override
    public @NotNull PDFTagDocument document() {
        return this.documentTag;
    }

    @Override
    public @NotNull PDFTagRoot root() {
        return this;
    }

    @Override
    @NotNull
    public PDFIDTree idTree() {
        return this.idTree;
    }

    @Override
    @NotNull
    public COSDictionary getCOSObject() {
        // The dictionary is built once and cached. PDFParentTree reads the tag tree only in its
        // constructor, so pages or MCIDs added after this first call are not reflected in the
        // attached parent tree.
        if (this.cosBase == null) {
            this.cosBase = super.getCOSObject();
            this.cosBase.setItem(COSName.ROLE_MAP, PDFTagCustomNodeType.toCOSDictionary());
            this.cosBase.setItem(COSName.PARENT_TREE, new PDFParentTree(this));
            this.cosBase.setItem(COSName.ID_TREE, idTree);
        }
        return this.cosBase;
    }

    @Override
    public void translate(@NotNull COSArray kids) {
        // do nothing
    }

    public void reset() {
        this.document().reset();
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        // This call only stores this object in the catalog under StructTreeRoot. The dictionary
        // content itself comes from getCOSObject.
        stream.document().getDocumentCatalog().getCOSObject().setItem(COSName.STRUCT_TREE_ROOT, this);
    }

    @Override
    public String toString() {
        // When no structure type is set, the PART type's name is used as the label.
        return "ROOT{type=" + (this.getStructureType() != null ? this.getStructureType().toString() : PDFTagStandardNodeType.PART.toString()) + "}";
    }
}
