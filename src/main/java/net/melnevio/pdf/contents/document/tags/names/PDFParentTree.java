/*
 * Builds the structure tree's parent tree by walking the tag tree once in the constructor; the
 * result is a number tree mapping StructParents and StructParent keys back to structure elements.
 * Keys come from one counter in ascending order. Each page gets one key whose value is an array
 * indexed by MCID, and each reference object on that page gets its own key whose value is the
 * element itself. The same keys are written onto the pages, annotations and dictionaries, and the
 * next unused key is stored as ParentTreeNextKey.
 */
package net.melnevio.pdf.contents.document.tags.names;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.pdf.contents.annotation.PDFAnnotation;
import net.melnevio.pdf.contents.document.tags.PDFTagRoot;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagElement;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagMCIDNode;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagNode;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagObjectReference;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagVirtualPage;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNull;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;

public class PDFParentTree implements COSObjectable {
    @NotNull
    private final COSDictionary parent = new COSDictionary();
    private int nextNumber = 0;

    public PDFParentTree(@NotNull PDFTagRoot tagRoot) {
        COSArray nums = new COSArray();
        for (PDFTagVirtualPage page : tagRoot.document()) {
            // Keys interleave with pages. For example, page 0 takes key 0, its two reference
            // objects take 1 and 2, and the next page takes 3, which keeps the Nums array in
            // ascending key order.
            int parent = nextNumber();
            page.getPageStream().getPage().setStructParents(parent);
            nums.add(COSInteger.get(parent));
            COSArray pageArray = new COSArray();
            nums.add(pageArray);

            List<PDFTagNode<?>> pageContents = this.process(page);
            // Content nodes are ordered by the MCID of their first MCID kid, with 0 used if none
            // is found. The array below is filled by index, so its layout follows the MCIDs
            // themselves.
            pageContents.sort((o1, o2) -> {
                int id1 = 0;
                int id2 = 0;

                for (PDFTagNode<?> kid : o1.kids()) {
                    if (kid instanceof PDFTagMCIDNode) {
                        id1 = ((PDFTagMCIDNode) kid).getMCID();
                        break;
                    }
                }
                for (PDFTagNode<?> kid : o2.kids()) {
                    if (kid instanceof PDFTagMCIDNode) {
                        id2 = ((PDFTagMCIDNode) kid).getMCID();
                        break;
                    }
                }
                return Integer.compare(id1, id2);
            });
            for (PDFTagNode<?> content : pageContents) {
                for (PDFTagNode<?> kid : content.kids()) {
                    if (kid instanceof PDFTagMCIDNode) {
                        int mcid = ((PDFTagMCIDNode) kid).getMCID();
                        // The array is padded with nulls up to the MCID so the entry can be set by
                        // index. For example, MCIDs 0 and 2 give [element0, null, element2].
                        while (pageArray.size() <= mcid) {
                            pageArray.add(COSNull.NULL);
                        }
                        pageArray.set(mcid, content.getCOSObject());
                    }
                }
            }

            for (PDFTagElement referencedObject : page.getReferenceObjects()) {
                parent = this.nextNumber();
                nums.add(COSInteger.get(parent));
                nums.add(referencedObject.getCOSObject());
                for (PDFTagNode<?> node : referencedObject.kids()) {
                    if (node instanceof PDFTagObjectReference) {
                        COSObjectable object = ((PDFTagObjectReference) node).getReferencedObject();
                        if (object instanceof PDFAnnotation annotation) {
                            annotation.setStructureParent(parent);
                        }
                        if (object instanceof COSDictionary dictionary) {
                            // Plain dictionaries get the StructParent key directly, while
                            // annotations go through their own setter.
                            dictionary.setInt(COSName.STRUCT_PARENT, parent);
                        }
                    }
                }
            }
        }

        this.parent.setItem(COSName.NUMS, nums);
        // Calling nextNumber here yields the count of keys handed out, which is the first unused
        // key.
        this.parent.setInt(COSName.PARENT_TREE_NEXT_KEY, nextNumber());
    }

    private int nextNumber() {
        int number = this.nextNumber;
        this.nextNumber++;
        return number;
    }

    /**
     * Performs a depth-first collection of nodes that own MCIDs. A node is added once per MCID kid
     * it has, ahead of whatever recursion into its other kids returns. For example, a page whose
     * kids are P(MCID 0) and Sect(P(MCID 1)) yields [outer P, inner P].
     */
    private @NotNull List<PDFTagNode<?>> process(@NotNull PDFTagNode<?> node) {
        List<PDFTagNode<?>> contents = new ArrayList<>();
        List<PDFTagNode<?>> descendants = new ArrayList<>();

        for (PDFTagNode<?> kid : node.kids()) {
            if (kid instanceof PDFTagMCIDNode) {
                contents.add(node);
            } else {
                descendants.addAll(this.process(kid));
            }
        }

        contents.addAll(descendants);
        return contents;
    }

    @Override
    public @NotNull COSBase getCOSObject() {
        return this.parent;
    }
}
