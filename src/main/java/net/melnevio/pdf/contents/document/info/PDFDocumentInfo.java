package net.melnevio.pdf.contents.document.info;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A document info contains several informations about the document in global.<br>
 * It notes the authors name,  allows some time and date representations and some info about the creator and producer.
 *
 */
public class PDFDocumentInfo {

    /**
     * The title of the document
     */
    @Nullable
    private String title;

    /**
     * The author of the document
     */
    @Nullable
    private String author;

    /**
     * The subject of the document
     */
    @Nullable
    private String subject;

    /**
     * The keywords of the document
     */
    @Nullable
    private String keywords;

    /**
     * The creator of the document
     */
    @Nullable
    private String creator;

    /**
     * The producer of the document
     */
    @Nullable
    private String producer;

    /**
     * The creation date of the document
     */
    @Nullable
    private String creationDate;

    /**
     * The modification date of the document
     */
    @Nullable
    private String modificationDate;

    // ################################# //
    // ########### Setters/Getters ##### //
    // ################################# //

    public void setTitle(@Nullable String title) {
        // Setters store values as given with no checks. Null means the entry is left out when
        // writing.
        this.title = title;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public void setAuthor(@Nullable String author) {
        this.author = author;
    }

    @Nullable
    public String getAuthor() {
        return author;
    }

    public void setSubject(@Nullable String subject) {
        this.subject = subject;
    }

    @Nullable
    public String getSubject() {
        return subject;
    }

    public void setKeywords(@Nullable String keywords) {
        this.keywords = keywords;
    }

    @Nullable
    public String getKeywords() {
        return keywords;
    }

    public void setCreator(@Nullable String creator) {
        this.creator = creator;
    }

    @Nullable
    public String getCreator() {
        return creator;
    }

    public void setProducer(@Nullable String producer) {
        this.producer = producer;
    }

    @Nullable
    public String getProducer() {
        return producer;
    }

    /**
     * Kept as a plain string. No conversion to PDF date syntax happens here or in writeToPDF.
     */
    public void setCreationDate(@Nullable String creationDate) {
        this.creationDate = creationDate;
    }

    @Nullable
    public String getCreationDate() {
        return creationDate;
    }

    public void setModificationDate(@Nullable String modificationDate) {
        this.modificationDate = modificationDate;
    }

    @Nullable
    public String getModificationDate() {
        return modificationDate;
    }

    // ################################# //
    // ########### Other methods ####### //
    // ################################# //

    public void writeToPDF(@NotNull COSDictionary info) {
        // Only non-null fields are written. Existing entries in the dictionary for null fields are
        // left untouched, not removed.
        if (title != null) {
            info.setString(COSName.TITLE, title);
        }

        if (author != null) {
            info.setString(COSName.AUTHOR, author);
        }

        if (subject != null) {
            info.setString(COSName.SUBJECT, subject);
        }

        if (keywords != null) {
            info.setString(COSName.KEYWORDS, keywords);
        }

        if (creator != null) {
            info.setString(COSName.CREATOR, creator);
        }

        if (producer != null) {
            info.setString(COSName.PRODUCER, producer);
        }

        if (creationDate != null) {
            // Dates go in through setString like the text fields, so they must already be in the
            // form expected in the output.
            info.setString(COSName.CREATION_DATE, creationDate);
        }

        if (modificationDate != null) {
            info.setString(COSName.MOD_DATE, modificationDate);
        }
    }

}
