package net.melnevio.pdf.contents.document.info;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * A locale can be used for the PDF document to specify the language as well as the country of the content.
 *
 */
public class PDFLocale {

    /**
     * The Java locale used to produce the PDF representation of the locale
     */
    @NotNull
    private final Locale locale;

    /**
     * Creates a new PDF locale for a Java locale
     *
     * @param locale the Java locale used for this PDF locale
     */
    public PDFLocale(@NotNull Locale locale) {
        this.locale = locale;
    }

    /**
     * @return the Java locale used for this PDF locale
     */
    @NotNull
    public Locale getLocale() {
        return locale;
    }

    @Override
    public String toString() {
        String language = getLocale().getLanguage();
        String country = getLocale().getCountry();
        // Locale reports missing parts as empty strings
        boolean hasLanguage = language != null && !language.isEmpty();
        boolean hasCountry = country != null && !country.isEmpty();

        // A locale with neither language nor country falls back to "en-US".
        if (!hasLanguage && !hasCountry) {
            return "en-US";
        }

        if (hasLanguage && hasCountry) {
            // E.g. Locale.GERMANY gives "de-DE".
            return locale.getLanguage() + "-" + getLocale().getCountry();
        }

        // With only one part present, that part is returned alone, e.g. language "fr" gives "fr".
        return hasLanguage ? language : country;
    }
}
