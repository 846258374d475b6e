/*
 * Enumerates three property sources: paragraph, run and table.
 */
package net.melnevio.docx.contents.text.properties.run;

public enum OOXMLRunPropertiesSource {
    PARAGRAPH, RUN, TABLE
}
