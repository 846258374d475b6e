package net.melnevio.pdf.contents.text.attributes.font;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontLanguage;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Font definition for a set of PDF runs.
 */
public class PDFFontNames extends PDFOperation implements PDFParameter {
    /**
     * Each script slot is null until set; the has...Slot methods test exactly that. Slots are
     * independent, so any mix may be filled.
     */
    private @Nullable String ascii;
    private @Nullable String hansi;
    private @Nullable String eastAsia;
    private @Nullable String complexScript;

    /**
     * Hint and language are optional and also default to null.
     */
    private @Nullable PDFFontHint hint;
    private @Nullable PDFontLanguage language;

    /**
     * Defines the font to use for ascii code.
     *
     * @param ascii Font to use for ascii unicode-range.
     * @return Instance of current object
     */
    public @NotNull PDFFontNames setAscii(final @Nullable String ascii) {
        // Setters return this for chaining, as copy() does. Passing null clears the slot again.
        this.ascii = ascii;
        return this;
    }

    /**
     * Returns the font to use for this slot.
     * <p>
     * If there is no slot defined, it uses {@code null}.
     *
     * @return Font to use for ascii unicode-range
     */
    public @Nullable String getAscii() {
        return ascii;
    }

    /**
     * Returns if the ascii slot has been set.
     *
     * @return {@code true} if and only if the slot has been set, {@code false} otherwise
     */
    public boolean hasAsciiSlot() {
        return ascii != null;
    }

    /**
     * Defines the font to use for Latin-Sprache.
     *
     * @param hansi Font to use for HansI characters.
     * @return Instance of current object
     */
    public @NotNull PDFFontNames setHansi(final @Nullable String hansi) {
        this.hansi = hansi;
        return this;
    }

    /**
     * Returns the font to use for this slot.
     * <p>
     * If there is no slot defined, it uses {@code null}.
     *
     * @return Font to use for Latin-Sprache
     */
    public @Nullable String getHansi() {
        return hansi;
    }

    /**
     * Returns if this HansI slot has been set.
     *
     * @return {@code true} if and only if the slot has been set, {@code false} otherwise
     */
    public boolean hasHansiSlot() {
        return hansi != null;
    }

    /**
     * Defines the font to use for asian language-script.
     *
     * @param eastAsia Font to use for asian characters.
     * @return Instance of current object
     */
    public @NotNull PDFFontNames setEastAsia(final @Nullable String eastAsia) {
        this.eastAsia = eastAsia;
        return this;
    }

    /**
     * Returns the font to use for this slot.
     * <p>
     * If there is no slot defined, it uses {@code null}.
     *
     * @return Font to use for asian language-script
     */
    public @Nullable String getEastAsia() {
        return eastAsia;
    }

    /**
     * Returns if the eastAsia slot has been set.
     *
     * @return {@code true} if and only if the slot has been set, {@code false} otherwise
     */
    public boolean hasEastAsiaSlot() {
        return eastAsia != null;
    }

    /**
     * Defines the font to use for complex-script  / rtl-script.
     *
     * @param complexScript Font to use for complex-script.
     * @return Instance of current object
     */
    public @NotNull PDFFontNames setComplexScript(final @Nullable String complexScript) {
        this.complexScript = complexScript;
        return this;
    }

    /**
     * Returns the font to use for this slot.
     * <p>
     * If there is no slot defined, it uses {@code null}.
     *
     * @return Font to use for complex-script / rtl-script
     */
    public @Nullable String getComplexScript() {
        return complexScript;
    }

    /**
     * Returns if the complexScript slot has been set.
     *
     * @return {@code true} if and only if the slot has been set, {@code false} otherwise
     */
    public boolean hasComplexScriptSlot() {
        return complexScript != null;
    }

    /**
     * Defines the relation to a unicode xml-file.
     *
     * @param hint The hint to the unicode xml-file
     * @return Instance of current object
     */
    public @NotNull PDFFontNames setHint(final @Nullable PDFFontHint hint) {
        this.hint = hint;
        return this;
    }

    /**
     * Returns the relation to a unicode xml-file (hintAscii).
     * ASCII table as default.
     *
     * @return The hint to the unicode xml-file ({@code null} as default)
     */
    public @Nullable PDFFontHint getHint() {
        return hint;
    }

    /**
     * Sets the language.
     *
     * @param language The language
     * @return Instance of current object
     */
    public @NotNull PDFFontNames setLanguage(final @Nullable PDFontLanguage language) {
        this.language = language;
        return this;
    }

    /**
     * Returns the language.
     *
     * @return The language
     */
    public @Nullable PDFontLanguage getLanguage() {
        return language;
    }

    /**
     * Strings and the enum hint are shared. The language is copied through its own copy(), so
     * changing the copy's language leaves this instance alone.
     */
    @Override
    public @NotNull PDFFontNames copy() throws ConverterException {
        return new PDFFontNames()
                .setAscii(getAscii())
                .setHansi(getHansi())
                .setEastAsia(getEastAsia())
                .setComplexScript(getComplexScript())
                .setHint(getHint())
                .setLanguage(getLanguage() != null ? getLanguage().copy() : null);
    }

    @Override
    public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexRunParameter.FONT_NAMES;
    }

    @Override
    public String toString() {
        // Lists only non-null entries, separated by "; ". Example: ascii "Arial" and hint DEFAULT
        // give fontNames{ascii="Arial"; hint="DEFAULT"}. With nothing set the result is
        // "fontNames{}".
        final StringBuilder val = new StringBuilder("fontNames{");
        boolean first = true;
        if (getAscii() != null) {
            first = false;
            val.append("ascii=\"").append(getAscii()).append("\"");
        }
        if (getHansi() != null) {
            // The separator goes before every entry except the first one printed, so any slot may
            // be the first.
            if (!first)
                val.append("; ");
            first = false;
            val.append("hansi=\"").append(getHansi()).append("\"");
        }
        if (getEastAsia() != null) {
            if (!first)
                val.append("; ");
            first = false;
            val.append("eastAsia=\"").append(getEastAsia()).append("\"");
        }
        if (getComplexScript() != null) {
            if (!first)
                val.append("; ");
            first = false;
            val.append("complexScript=\"").append(getComplexScript()).append("\"");
        }
        if (getHint() != null) {
            if (!first)
                val.append("; ");
            first = false;
            val.append("hint=\"").append(getHint()).append("\"");
        }
        // The language comes last and is printed by its own toString, without a key. Nothing
        // follows it, so first is not updated.
        if (getLanguage() != null) {
            if (!first)
                val.append("; ");
            val.append(getLanguage());
        }
        return val.append("}").toString();
    }
}
