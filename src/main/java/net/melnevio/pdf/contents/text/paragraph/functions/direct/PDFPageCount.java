package net.melnevio.pdf.contents.text.paragraph.functions.direct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.document.history.PDFDocumentObserver;
import net.melnevio.pdf.contents.text.paragraph.functions.PDFFunction;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.streams.PDFDocumentStream;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/// Class to create a text instruction which points to the actual page count.
/// The class is used to determine the page count of generated documents.
///
/// Example:
///
/// The following prototype illustrates how to use the class to create onto a text paragraph.
///
/// Since the formatter class needed in this example is not maintained here, the snippet shows just the idea.
/// ```
/// public class MyPageWriter {
///     MyHeadline(PDFdocument document,
///                MyHeadline headline) {
///
///         final PDFPageWriter pageWriter = document.getPageWriter(null);
///         final PDFPageCount pageCount = new PDFPageCount(formatter.getParagraph().getParameterList());
///
///         formatter.getParagraph().add(text("Page")).add(white()).add(pageCount);
///         if (formatter.format(textWriter, 0, 0, true)) {
///             pageWriter.setIndexPageFlag(true);
///             pageWriter.write();
///         }
///     }
/// }
/// ```
public class PDFPageCount extends PDFCharacterSequence implements PDFTextContentFunction {

    /// Separate runs to be used for a encoded string.
    @NotNull
    private final List<PDFRun<?>>       separate = new ArrayList<>();

    /// Create a text instruction related to the actual page count.
    ///
    /// @param parameters The formatting parameter set.
    public PDFPageCount(@NotNull final PDFParameterMap parameters) {
        super(parameters);

        // A provisional count of "1" gives the sequence text and width before the first update.
        append("1");
    }

    /// Copy constructor.
    public PDFPageCount(@NotNull final PDFPageCount pageCount) throws ConverterException {
        // The copy takes the current text, so it shows the same count as the source until its own
        // next update.
        super(pageCount.toString(), pageCount.parameters().copy());

        separate.addAll(pageCount.separate);
    }

    /// Set the separate runs to be used to encode the function as a string.
    ///
    /// @param separate The separate runs to be used to determine the formatting parameters.
    ///
    /// @return The target text function.
    @Override
    @NotNull
    public PDFFunction setSeparate(@NotNull final List<PDFRun<?>> separate) {
        this.separate.clear();
        this.separate.addAll(separate);

        return this;
    }

    /// Get the separate runs to be used to encode the function as a string.
    ///
    /// @return The separate runs to be used to determine the formatting parameters.
    @Override
    @NotNull
    public List<PDFRun<?>> getSeparate() {
        return separate;
    }

    /// Method to update the content of the function.
    /// The function must update the instruction content due to the intended target page.
    ///
    /// @param page The target page the instruction to be placed in.
    @Override
    public void update(@NotNull final PDFPageStream page) {
        // The count is read from the document that owns the page, not from the page itself.
        final PDFDocumentStream document = page.parent();
        final PDFDocumentObserver documentObserver = document.getDocumentObserver();

        // Each update registers another condition. It reports true when the final page count
        // differs from the count shown. For example, if 3 is shown but the document ends with 4
        // pages, the condition requests a repaint.
        documentObserver.addRepaintCondition(() -> document.getPageCount() != documentObserver.getPreRenderingPageCount());

        // The value shown is the observer's pre-rendering count, not document.getPageCount(); the
        // condition above covers any mismatch.
        final String preCount = String.valueOf(documentObserver.getPreRenderingPageCount());

        // Clearing before appending replaces the old count instead of adding to it.
        clear();
        append(preCount);
    }

    /// Method to get a copy of the current instance.
    ///
    /// @return The request instance copy.
    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    @NotNull
    public PDFPageCount copy() throws ConverterException {
        return new PDFPageCount(this);
    }

    /// Method to obtain the instruction to present the function output.
    ///
    /// @return The instruction to be used.
    @Override
    @NotNull
    public List<PDFTextInstruction> toTextInstructions() {
        return Collections.singletonList(this);
    }

    /// Method to get a copy of the current instance.
    ///
    /// @param parent The intended parent paragraph.
    ///
    /// @return The request instance copy.
    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    @NotNull
    public PDFPageCount copyFunction(@Nullable final Object parent) throws ConverterException {
        return new PDFPageCount(this);
    }
}
