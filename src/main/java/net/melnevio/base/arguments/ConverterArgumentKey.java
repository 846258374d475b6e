/*
 * Lists every recognised converter setting, each pairing an external name with a creator lambda
 * that builds a fresh map argument holding the default value and the extractor for raw input.
 * ConverterArguments resolves string names through find and calls createMapArgument whenever it
 * stores or first reads a setting. Each call therefore produces a new argument and, for the
 * provider keys, a new default instance. Extractors that return null make the argument fall back
 * to its default.
 */
package net.melnevio.base.arguments;

import java.util.Locale;

import net.melnevio.base.arguments.map.ConverterMapArgument;
import net.melnevio.base.arguments.map.ConverterMapArgumentCreator;
import net.melnevio.base.arguments.map.ConverterMapArgumentValueExtractor;
import net.melnevio.base.arguments.map.ConverterMappedArgument;
import net.melnevio.base.converter.report.DefaultProblemReport;
import net.melnevio.pdf.contents.document.info.PDFLocale;
import net.melnevio.pdf.syntax.font.provider.DefaultPDFontProvider;
import net.melnevio.pdf.syntax.image.DefaultPDImageProvider;

import org.apache.commons.lang3.LocaleUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum ConverterArgumentKey {
    UNKNOWN("unknown", key -> new ConverterMappedArgument<String>(key, "unknown", ConverterMapArgumentValueExtractor.STRING_EXTRACTOR)),
    TABLES_EVALUATE_NEIGHBOURING_CELL_BORDERS("tablesNeighbouringBorders", key -> new ConverterMappedArgument<>(key, true, ConverterMapArgumentValueExtractor.BOOLEAN_EXTRACTOR)),
    /**
     * Non-positive or unparsable input becomes null, so the default applies: "0" gives 3, "5"
     * gives 5.
     */
    PAGES_MAX_RENDERING_ATTEMPTS("maxPageRenderingAttempts", key -> new ConverterMappedArgument<>(key, 3, val -> { Integer in = ConverterMapArgumentValueExtractor.INTEGER_EXTRACTOR.extract(val); return in == null || in <= 0 ? null : in; })),
    /**
     * Values of 1 or less are rejected along with unparsable ones: "1" falls back to 1000 while
     * "2" is kept.
     */
    LINE_MAX_OVERFLOW_ATTEMPTS("lineMaxOverflowAttempts", key -> new ConverterMappedArgument<>(key, 1000, val -> { Integer in = ConverterMapArgumentValueExtractor.INTEGER_EXTRACTOR.extract(val); return in == null || in <= 1 ? null : in; })),
    CONVERTER_FONT_FOLDER("converterFontFolder", key -> new ConverterMappedArgument<String>(key, "C:\\Windows\\Fonts", ConverterMapArgumentValueExtractor.STRING_EXTRACTOR)),
    CONVERTER_DEFAULT_FONT("converterDefaultFont", key -> new ConverterMappedArgument<String>(key, "Go Noto Current", ConverterMapArgumentValueExtractor.STRING_EXTRACTOR)),
    CONVERTER_DEBUG_MODE("converterDebugMode", key -> new ConverterMappedArgument<>(key, false, ConverterMapArgumentValueExtractor.BOOLEAN_EXTRACTOR)),
    CONVERTER_DEBUG_FLATE_COMPRESSION("converterDebugFlateCompression", key -> new ConverterMappedArgument<>(key, true, ConverterMapArgumentValueExtractor.BOOLEAN_EXTRACTOR)),
    CONVERTER_TAG_DOCUMENT("converterTagDocument", key -> new ConverterMappedArgument<>(key, true, ConverterMapArgumentValueExtractor.BOOLEAN_EXTRACTOR)),
    /**
     * The string form of the input goes through LocaleUtils.toLocale, so "de_DE" yields a German
     * locale; any failure falls back to Locale.US.
     */
    CONVERTER_LOCALE("converterLocale", key -> new ConverterMappedArgument<>(key, new PDFLocale(Locale.US), val -> {
        Locale loc;
        try {
            loc = LocaleUtils.toLocale(ConverterMapArgumentValueExtractor.STRING_EXTRACTOR.extract(val));
        } catch(IllegalArgumentException exception) {
            return new PDFLocale(Locale.US);
        }
        // toLocale returns null for null input, which also maps to Locale.US.
        return new PDFLocale(loc == null ? Locale.US : loc);
    })),
    CONVERTER_INTERACTIVE_FORMS_ENABLED("converterInteractiveForms", key -> new ConverterMappedArgument<>(key, false, ConverterMapArgumentValueExtractor.BOOLEAN_EXTRACTOR)),
    /**
     * Accepts only ratios above zero; "0" or "-1" leave the default 0.001.
     */
    ZIP_SECURE_MIN_INFLATE_RATIO("zipSecureMinInflateRatio", key -> new ConverterMappedArgument<>(key, 0.001F, val -> { Float in = ConverterMapArgumentValueExtractor.FLOAT_EXTRACTOR.extract(val); return in != null && in > 0 ? in : null; })),
    DOCUMENT_PRODUCER("documentProducer", key -> new ConverterMappedArgument<String>(key, "webPDF", ConverterMapArgumentValueExtractor.STRING_EXTRACTOR)),
    /**
     * The extractor rejects zero and below, so the default -1 cannot be set through it and appears
     * only when no valid value was given; the two dimension keys below follow the same rule.
     */
    PAGES_MAX_NUMBER("pagesMaxNumber", key -> new ConverterMappedArgument<>(key, -1, val -> { Integer in = ConverterMapArgumentValueExtractor.INTEGER_EXTRACTOR.extract(val); return in == null || in <= 0 ? null : in; })),
    PAGES_DIMENSION_WIDTH("pagesDimensionWidth", key -> new ConverterMappedArgument<>(key, -1F, val -> { Float in = ConverterMapArgumentValueExtractor.FLOAT_EXTRACTOR.extract(val); return in != null && in > 0 ? in : null; })),
    PAGES_DIMENSION_HEIGHT("pagesDimensionHeight", key -> new ConverterMappedArgument<>(key, -1F, val -> { Float in = ConverterMapArgumentValueExtractor.FLOAT_EXTRACTOR.extract(val); return in != null && in > 0 ? in : null; })),
    /**
     * Unlike the dimensions above, margins accept zero; only negative or unparsable input falls
     * back to -1.
     */
    PAGES_MARGIN_TOP("pagesMarginTop", key -> new ConverterMappedArgument<>(key, -1F, val -> { Float in = ConverterMapArgumentValueExtractor.FLOAT_EXTRACTOR.extract(val); return in != null && in >= 0 ? in : null; })),
    PAGES_MARGIN_BOTTOM("pagesMarginBottom", key -> new ConverterMappedArgument<>(key, -1F, val -> { Float in = ConverterMapArgumentValueExtractor.FLOAT_EXTRACTOR.extract(val); return in != null && in >= 0 ? in : null; })),
    PAGES_MARGIN_LEFT("pagesMarginLeft", key -> new ConverterMappedArgument<>(key, -1F, val -> { Float in = ConverterMapArgumentValueExtractor.FLOAT_EXTRACTOR.extract(val); return in != null && in >= 0 ? in : null; })),
    PAGES_MARGIN_RIGHT("pagesMarginRight", key -> new ConverterMappedArgument<>(key, -1F, val -> { Float in = ConverterMapArgumentValueExtractor.FLOAT_EXTRACTOR.extract(val); return in != null && in >= 0 ? in : null; })),
    /**
     * Pass-through extractors store whatever object is given with no type check, and the type is
     * applied only when read through ConverterArguments.get. The default provider is built anew
     * each time this creator runs.
     */
    FONT_MANAGER("fontManager", key -> new ConverterMappedArgument<>(key, new DefaultPDFontProvider(), val -> val)),
    IMAGE_PROVIDER("imageProvider", key -> new ConverterMappedArgument<>(key, new DefaultPDImageProvider(), val -> val)),
    PROBLEM_REPORT("problemReport", key -> new ConverterMappedArgument<>(key, new DefaultProblemReport(), val -> val)),

    ;

    @NotNull
    private final String key;
    @NotNull
    private final ConverterMapArgumentCreator argumentCreator;

    ConverterArgumentKey(@NotNull String key, @NotNull ConverterMapArgumentCreator argumentCreator) {
        this.key = key;
        this.argumentCreator = argumentCreator;
    }

    @NotNull
    public String getKey() {
        return key;
    }

    @NotNull
    public ConverterMapArgument<?> createMapArgument() {
        return argumentCreator.createArgument(this);
    }

    @Nullable
    public static ConverterArgumentKey find(@Nullable String key) {
        if(key == null) {
            return null;
        }
        for (ConverterArgumentKey arg : values()) {
            if (arg.getKey().equals(key.trim())) return arg;
        }
        return null;
    }
}
