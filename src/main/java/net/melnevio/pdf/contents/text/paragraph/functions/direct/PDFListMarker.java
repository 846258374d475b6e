/*
 * Renders a list marker. On update it obtains a numbered entry for the configured list name from
 * the page's current registry, once per instance, and writes that entry's number in the configured
 * number format. The entry is tied to the owning function run on every update. Copies share the
 * original's entry object, so a copy reuses the same number instead of registering a new one.
 */
package net.melnevio.pdf.contents.text.paragraph.functions.direct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.document.references.lists.PDFNamedListEntry;
import net.melnevio.pdf.contents.text.attributes.numbering.PDFNumberFormatType;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.functions.PDFFunctionRun;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFListMarker extends PDFCharacterSequence implements PDFTextContentFunction {
	@NotNull
	private final List<PDFRun<?>> separate = new ArrayList<>();
	@NotNull
	private final PDFFunctionRun<?> functionRun;
	@NotNull
	private final String listName;
	@NotNull
	private final PDFNumberFormatType numberFormatType;
	/**
	 * Null until the first update. After that it stays set for this instance and for any copies
	 * made from it.
	 */
	@Nullable
	private PDFNamedListEntry listEntry;

	public PDFListMarker(@NotNull PDFParameterMap parameters,
						 @NotNull String listName,
						 @NotNull PDFNumberFormatType numberFormatType,
						 @NotNull PDFFunctionRun<?> functionRun) {
		super(parameters);
		this.listName = listName;
		this.numberFormatType = numberFormatType;
		this.functionRun = functionRun;
	}

	public PDFListMarker(@NotNull PDFListMarker listMarker) throws ConverterException {
		super(listMarker.toString(), listMarker.parameters().copy());
		this.listName = listMarker.listName;
		this.numberFormatType = listMarker.numberFormatType;
		this.separate.addAll(listMarker.separate);
		this.listEntry = listMarker.listEntry;
		this.functionRun = listMarker.functionRun;
	}

    @Override
	@NotNull
    public PDFListMarker setSeparate(@NotNull List<PDFRun<?>> runs) {
        this.separate.clear();
        this.separate.addAll(runs);
        return this;
    }

    @Override
	@NotNull
    public List<PDFRun<?>> getSeparate() {
        return this.separate;
    }

	@Override
	public void update(@NotNull PDFPageStream page) throws ConverterException {
		// Clearing first makes each update write exactly one formatted number.
		this.clear();
		// The list entry is registered once and reused on later updates
		if (this.listEntry == null) {
			this.listEntry = page.currentRegistry().namedListRegistry().getList(listName).addEntry(page);
		}
		// This runs on every update, not only when the entry is first registered.
		this.listEntry.setContainingRun(this.functionRun());
		this.append(numberFormatType.provideFormat().formatStringValue(this.listEntry.getListNumber()));
	}

	@Override
	@NotNull
	public PDFListMarker copy() throws ConverterException {
		return new PDFListMarker(this);
	}

	@NotNull
	public PDFFunctionRun<?> functionRun() {
		return this.functionRun;
	}

	@Override
	@NotNull
	public List<PDFTextInstruction> toTextInstructions() {
		return Collections.singletonList(this);
	}

	@Override
	@NotNull
	public PDFListMarker copyFunction(@Nullable Object parent) throws ConverterException {
		return new PDFListMarker(this);
	}
}
