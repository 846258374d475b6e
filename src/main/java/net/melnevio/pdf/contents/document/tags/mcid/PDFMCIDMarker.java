/*
 * Writes the opening of a marked-content sequence for one MCID-carrying tag node. The output is
 * the tag name, an inline property dictionary holding the node's MCID and language, then the
 * begin-with-properties operator. The node and locale are fixed at construction, and the two write
 * methods differ only in where the tag name comes from. Neither writes the matching end operator,
 * so the caller must close each sequence it opens.
 */
package net.melnevio.pdf.contents.document.tags.mcid;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.document.info.PDFLocale;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagMCIDNode;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagNode;
import net.melnevio.pdf.contents.document.tags.type.PDFTagNodeType;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.operations.operators.PDFMarkedContentOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFStructureOperator;

import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;

public class PDFMCIDMarker implements Writable<PDFStoryStream> {
    @NotNull
    private final PDFTagMCIDNode mcidNode;
    @NotNull
    private final PDFLocale locale;

    /**
     * The node must be a PDFTagMCIDNode. The constructor declares ConverterException for this cast
     * through TypeUtils.castNotNull.
     */
    public PDFMCIDMarker(@NotNull PDFTagNode<?> node, @NotNull PDFLocale locale) throws ConverterException {
        this.mcidNode = TypeUtils.castNotNull(node, PDFTagMCIDNode.class);
        this.locale = locale;
    }

    public @NotNull PDFTagMCIDNode getNode() {
        return mcidNode;
    }

    public @NotNull PDFLocale getLocale() {
        return locale;
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        // The tag name is the node's structure type name, or P when the node has none. The MCID is
        // written raw so it appears as a bare integer, and the locale's toString goes between the
        // sequence delimiters as the Lang value.
        stream
                .write(this.getNode().getStructureType() != null ? this.getNode().getStructureType().getName() : COSName.P).space()
                .write(PDFStructureOperator.INLINE_DICTIONARY_BEGIN)
                .write(COSName.MCID).space().writeRaw(this.getNode().getMCID()).space()
                .write(COSName.LANG).space().write(PDFStructureOperator.SEQUENCE_BEGIN).write(this.getLocale().toString()).write(PDFStructureOperator.SEQUENCE_END)
                .write(PDFStructureOperator.INLINE_DICTIONARY_CLOSE).space()
                .write(PDFMarkedContentOperator.BEGIN_SEQUENCE_WITH_PROPERTIES);
    }

    /**
     * This produces the same output as write(stream), except that the caller's structure type
     * replaces the node's own and there is no fallback to P.
     */
    public void write(@NotNull PDFStoryStream stream, @NotNull PDFTagNodeType structureType) throws ConverterException {
        stream
                .write(structureType.getName()).space()
                .write(PDFStructureOperator.INLINE_DICTIONARY_BEGIN)
                .write(COSName.MCID).space().writeRaw(this.getNode().getMCID()).space()
                .write(COSName.LANG).space().write(PDFStructureOperator.SEQUENCE_BEGIN).write(this.getLocale().toString()).write(PDFStructureOperator.SEQUENCE_END)
                .write(PDFStructureOperator.INLINE_DICTIONARY_CLOSE).space()
                .write(PDFMarkedContentOperator.BEGIN_SEQUENCE_WITH_PROPERTIES);
    }
}
