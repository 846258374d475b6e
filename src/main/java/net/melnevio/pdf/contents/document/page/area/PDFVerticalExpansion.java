package net.melnevio.pdf.contents.document.page.area;

/**
 * Expanding and contracting are exclusive. No constant sets both flags, and NONE sets neither.
 */
public enum PDFVerticalExpansion {
    //The area may neither expand or contract.
    NONE(false, false),
    //The area contracts with the space available on the page
    // depending on the rest of the page content.
    CONTRACTS(false, true),
    //Expands within the space available on the page as efficiently as possible.
    EXPAND(true, false);

    private final boolean expands;
    private final boolean contracts;

    PDFVerticalExpansion(boolean expands, boolean contracts) {
        this.expands = expands;
        this.contracts = contracts;
    }

    public boolean isExpanding(){
        return expands;
    }

    public boolean isContracting(){
        return contracts;
    }
}
