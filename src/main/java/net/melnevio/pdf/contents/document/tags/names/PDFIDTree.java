/*
 * Assigns unique string IDs to objects and exposes them as a PDF name-tree dictionary with a flat
 * Names array. Each registration derives an ID from a requested name plus a per-name counter,
 * stores the object under that ID, and returns the ID for the caller to record. The dictionary is
 * built on first request and cached, so all registrations must happen before then.
 */
package net.melnevio.pdf.contents.document.tags.names;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFIDTree implements COSObjectable {
    @Nullable
    private COSDictionary base;
    @NotNull
    private final Map<String, COSObjectable> mapping = new HashMap<>();
    @NotNull
    private final Map<String, Integer> idCount = new HashMap<>();

    /**
     * Whitespace becomes underscores, then a counter kept per cleaned name is appended, starting
     * at 1. For example, "Figure 1" gives Figure_1_1 on the first call and Figure_1_2 on the
     * second.
     */
    private @NotNull String makeID(String id) {
        String actualID = id.replaceAll("\\s", "_");
        Integer count = this.idCount.get(actualID);
        if (count == null) {
            count = 1;
        } else {
            count++;
        }
        this.idCount.put(actualID, count);

        actualID = actualID + "_" + count;
        return actualID;
    }

    @NotNull
    public String register(@NotNull String name, @NotNull COSObjectable node) {
        String id = this.makeID(name);
        // The mapping holds the derived ID, not the requested name, so lookups through get must
        // use the returned string.
        this.mapping.put(id, node);
        return id;
    }

    public @Nullable COSObjectable get(@NotNull String id) {
        return this.mapping.get(id);
    }

    @Override
    @NotNull
    public COSBase getCOSObject() {
        // Later registrations are not added to the cached dictionary.
        if (this.base != null) {
            return base;
        }
        this.base = new COSDictionary();
        COSArray names = new COSArray();
        // Keys and values alternate in one flat Names array, in sorted key order.
        for (Map.Entry<String, COSObjectable> entry : new TreeMap<>(this.mapping).entrySet()) {
            names.add(new COSString(entry.getKey()));
            names.add(entry.getValue());
        }
        this.base.setItem("Names", names);
        return this.base;
    }
}
