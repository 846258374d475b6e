package net.melnevio.pdf.contents.text.paragraph.functions.direct;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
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

/// Class to create a text instruction which points to the actual date.
/// Actual means the date at which the document was last processed.
///
/// The function is used to format text which inserts the actual date when finishing the document.
/// In such cases it is not possible to insert the actual date first.
///
/// Example:
///
/// The following prototype illustrates how to use the class to create onto a text paragraph.
///
/// Since the formatter class needed in this example is not maintained here, the snippet shows just the idea.
/// ```
/// public class MyWriter {
///     MyWriter(PDFstream document,
///              MyHeadline headline) {
///
///         final PDFStoryWriter storyWriter = document.getStoryWriter(headline.getLevel(), null,true);
///         final PDFTextWriter textWriter = storyWriter.getTextWriter();
///         final PDFFormatter formatter = new PDFFormatter().setText(headline.getText());
///
///         formatter.getParagraph().add(new PDFDate(formatter.getParagraph().getParameterList(), "dd.mm.yyyy"));
///
///         formatter.format(textWriter, formatter.getParagraph(), 0, 0, true);
///         storyWriter.write();
///     }
/// }
/// ```
public class PDFDate extends PDFCharacterSequence implements PDFTextContentFunction {

    /// The date format to be used.
    @NotNull
    private final String                dateFormat;

    /// Separate runs to be used for a encoded string.
    @NotNull
    private final List<PDFRun<?>>       separate = new ArrayList<>();

    /// Create a text instruction related to the actual date.
    ///
    /// @param parameters The formatting parameter set.
    /// @param dateFormat The date format to be used.
    public PDFDate(@NotNull final PDFParameterMap parameters,
                   @NotNull final String          dateFormat) {
        // The parameter map is kept as given; only the copy constructor copies it.
        super(parameters);

        this.dateFormat = dateFormat;
        // The date is formatted once at construction so the sequence already has text before the
        // first update. SimpleDateFormat rejects an invalid pattern with IllegalArgumentException,
        // so a bad format fails here and not later.
        append(new SimpleDateFormat(dateFormat).format(new Date()));
    }

    /// Copy constructor.
    public PDFDate(@NotNull final PDFDate date) throws ConverterException {
        // The copy takes the current text instead of formatting again, so it shows the same date
        // as the source until its own next update.
        super(date.toString(), date.parameters().copy());

        dateFormat = date.getDateFormat();
        // Only the list is new; the copy shares the same PDFRun instances with the source.
        separate.addAll(date.separate);
    }

    /// Set the separate runs to be used to encode the function as a string.
    ///
    /// @param separate The separate runs to be used to determine the formatting parameters.
    ///
    /// @return The target text function.
    @Override
    @NotNull
    public PDFFunction setSeparate(@NotNull final List<PDFRun<?>> separate) {
        // Clearing first makes this a replacement of the runs, not an addition to them.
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
        // This is the live list, not a copy; changes made by the caller change this instance.
        return separate;
    }

    /// Method to get the date format to be used.
    ///
    /// @return The timestamp format expression.
    @NotNull
    public String getDateFormat() {
        return dateFormat;
    }

    /// Method to update the content of the function.
    /// The function must update the instruction content due to the intended target page.
    ///
    /// @param page The target page the instruction to be placed in.
    @Override
    public void update(@NotNull final PDFPageStream page) {
        // The date is taken again at each update, so the text shows the time of the latest update,
        // not of construction. The page is not used.
        clear();
        append(new SimpleDateFormat(dateFormat).format(new Date()));
    }

    /// Method to get a copy of the current instance.
    ///
    /// @return The request instance copy.
    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    @NotNull
    public PDFDate copy() throws ConverterException {
        return new PDFDate(this);
    }

    /// Method to obtain the instruction to present the function output.
    ///
    /// @return The instruction to be used.
    @Override
    @NotNull
    public List<PDFTextInstruction> toTextInstructions() {
        // The function itself is the single instruction that is rendered.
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
    public PDFDate copyFunction(@Nullable final Object parent) throws ConverterException {
        // The parent is ignored; this gives the same result as copy().
        return new PDFDate(this);
    }
}
