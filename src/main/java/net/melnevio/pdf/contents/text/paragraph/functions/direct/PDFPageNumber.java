package net.melnevio.pdf.contents.text.paragraph.functions.direct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.text.paragraph.functions.PDFFunction;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/// Class to create a text instruction which points to the actual page number.
/// The class is needed to use as a layout option for continuation text.
///
/// Example:
///
/// The following prototype illustrates how to use the class to create onto a text paragraph.
///
/// Since the formatter class needed in this example is not maintained here, the snippet shows just the idea.
/// ```
/// public class MyPageWriter {
///     MyHeadline(PDFstream document,
///                MyHeadline headline) {
///
///         final PDFPageWriter pageWriter = document.getPageWriter(null);
///         final PDFPageNumber pageNumber = new PDFPageNumber(formatter.getParagraph().getParameterList());
///
///         formatter.getParagraph().add(text("Page")).add(white()).add(pageNumber);
///         if (formatter.format(textWriter, 0, 0, true)) {
///             pageWriter.setIndexPageFlag(true);
///             pageWriter.write();
///         }
///     }
/// }
/// ```
public class PDFPageNumber extends PDFCharacterSequence implements PDFTextContentFunction {

    /// Separate runs to be used for a encoded string.
    @NotNull
    private final List<PDFRun<?>>       separate = new ArrayList<>();

    /// The actually written page number.
    private int                         pageNumber = 1;

    /// Create a text instruction related to the actual page number.
    ///
    /// @param parameters The formatting parameter set.
    public PDFPageNumber(@NotNull final PDFParameterMap parameters) {
        super(parameters);

        // The number starts at 1 and stays 1 until the first update.
        append(String.valueOf(pageNumber));
    }

    /// Copy constructor.
    public PDFPageNumber(@NotNull final PDFPageNumber pageNumber) throws ConverterException {
        // Text and number are copied together so that getPageNumber matches the text shown.
        super(pageNumber.toString(), pageNumber.parameters().copy());

        this.pageNumber = pageNumber.getPageNumber();

        separate.addAll(pageNumber.separate);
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

    /// Method to get the actually written page number.
    ///
    /// @return The last written page number.
    public int getPageNumber() {
        return pageNumber;
    }

    /// Method to update the content of the function.
    /// The function must update the instruction content due to the intended target page.
    ///
    /// @param page The target page the instruction to be placed in.
    @Override
    public void update(@NotNull final PDFPageStream page) {
        // Clearing before appending replaces the previous number instead of adding to it.
        clear();

        // The number is stored as well as written, so getPageNumber reports the number of the last
        // page updated.
        pageNumber = page.getPageNumber();
        append(String.valueOf(pageNumber));
    }

    /// Method to get a copy of the current instance.
    ///
    /// @return The request instance copy.
    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    @NotNull
    public PDFPageNumber copy() throws ConverterException {
        return new PDFPageNumber(this);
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
    public PDFPageNumber copyFunction(@Nullable final Object parent) throws ConverterException {
        // The parent is ignored; this gives the same result as copy().
        return new PDFPageNumber(this);
    }
}
