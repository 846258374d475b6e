/*
 * Maps numbering ids to shared PDFNumberFormat objects. register finds or creates the format for
 * an abstract id, adds the level to it and points the id at it, so several ids with the same
 * abstract id share one set of counters and count together. count advances a level and returns its
 * new value, while getValue only reads it. Unknown ids or levels give zero instead of failing.
 */
package net.melnevio.pdf.contents.document.numbering;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFNumberFormatRegistry {
    private final List<PDFNumberFormat> numbers = new ArrayList<>();
    /**
     * Several ids may map to the same format; registering an id again replaces its mapping.
     */
    private final Map<BigInteger, PDFNumberFormat> surfaceIds = new HashMap<>();

    /**
     * For a level registered with start 1, the first call returns 1 and the second 2; an unknown
     * id or level returns 0 without counting anything.
     */
    public @NotNull BigInteger count(@NotNull BigInteger id, @NotNull BigInteger lvl) {
        PDFNumberFormat numberFormat = getNumberFormat(id);
        if (numberFormat != null) {
            numberFormat.count(lvl);

            PDFNumberFormatLvl rLvl = numberFormat.getLevel(lvl);
            if (rLvl != null) {
                return rLvl.getValue();
            }
        }

        return BigInteger.ZERO;
    }

    public @Nullable PDFNumberFormat getNumberFormat(@Nullable BigInteger id) {
        return surfaceIds.get(id);
    }

    public @Nullable PDFNumberFormatLvl getNumberFormatLvl(@Nullable BigInteger id, @Nullable BigInteger lvl) {
        PDFNumberFormat numberFormat = getNumberFormat(id);
        return numberFormat != null && lvl != null ? numberFormat.getLevel(lvl) : null;
    }

    public @NotNull BigInteger getValue(@Nullable BigInteger id, @Nullable BigInteger lvl) {
        PDFNumberFormatLvl nfLvl = getNumberFormatLvl(id, lvl);
        return nfLvl == null ? BigInteger.ZERO : nfLvl.getValue();
    }

    public void register(@NotNull BigInteger id, @NotNull BigInteger abstractId, @NotNull BigInteger lvl, @NotNull BigInteger start) {
        PDFNumberFormat abstractParent = registerAbstractParent(abstractId);
        abstractParent.registerLvl(lvl, start);
        surfaceIds.put(id, abstractParent);
    }

    /**
     * The linear search over numbers keeps one format per abstract id.
     */
    private @NotNull PDFNumberFormat registerAbstractParent(@NotNull BigInteger abstractId) {
        for (PDFNumberFormat parent : numbers) {
            if (parent.getAbstractId().equals(abstractId)) return parent;
        }

        PDFNumberFormat abstractParent = new PDFNumberFormat(abstractId);
        numbers.add(abstractParent);
        return abstractParent;
    }
}
