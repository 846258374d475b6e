/*
 * Contract for field tree nodes that own children, are opened by one control order and later
 * closed by another. close returns the container that should be current afterwards, and
 * getContents flattens the subtree into field contents.
 */
package net.melnevio.docx.reader.field.tree;

import java.util.List;

import net.melnevio.docx.reader.field.OOXMLFieldContent;
import net.melnevio.docx.reader.field.OOXMLFieldControlOrder;

import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OOXMLFieldContainer extends OOXMLFieldRun, Iterable<OOXMLFieldRun> {

    @NotNull
    OOXMLFieldControlOrder getBeginOrder();
    @Nullable
    OOXMLFieldControlOrder getCloseOrder();

    @Nullable
    OOXMLFieldContainer close(@NotNull XWPFRun closingElement, @NotNull OOXMLFieldControlOrder controlOrder);
    @Nullable
    XWPFRun getClosingElement();
    boolean isClosed();

    void addChild(@NotNull OOXMLFieldRun child);
    @NotNull
    List<OOXMLFieldRun> getAllChildren();

    boolean isEmpty();
    @NotNull
    List<OOXMLFieldContent> getContents();
}
