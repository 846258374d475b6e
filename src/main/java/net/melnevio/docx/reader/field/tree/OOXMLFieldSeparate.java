/*
 * Container for the part of a field that follows its separate marker. A SEPARATE order closes only
 * this node and returns its parent. An END order closes this node and then passes the same run and
 * order to the parent, so the enclosing container closes as well.
 */
package net.melnevio.docx.reader.field.tree;

import net.melnevio.docx.reader.field.OOXMLFieldControlOrder;
import net.melnevio.docx.reader.field.OOXMLFieldReader;

import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLFieldSeparate extends OOXMLAbstractFieldContainer {

    public OOXMLFieldSeparate(@NotNull OOXMLFieldReader fieldReader, @NotNull XWPFRun separate, @NotNull OOXMLFieldControlOrder controlOrder, @Nullable OOXMLFieldContainer parent) {
        super(fieldReader, separate, controlOrder, parent);
    }

    @Nullable
    public OOXMLFieldContainer close(@NotNull XWPFRun closingElement, @NotNull OOXMLFieldControlOrder controlOrder) {
        if (OOXMLFieldControlOrder.END.equals(controlOrder)) {
            super.close(closingElement, controlOrder);
            OOXMLFieldContainer parent = parent();
            if (parent != null) {
                // The result is whatever the parent's close returns; for a body receiving END,
                // that is the body's own parent.
                return parent.close(closingElement, controlOrder);
            } else {
                return null;
            }
        } else if (OOXMLFieldControlOrder.SEPARATE.equals(controlOrder)) {
            return super.close(closingElement, controlOrder);
        }
        // Any other order leaves this node open and keeps it as the current container.
        return this;
    }

}
