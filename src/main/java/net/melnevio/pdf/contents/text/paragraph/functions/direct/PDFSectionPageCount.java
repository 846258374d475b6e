/*
 * Displays the page count of the current section. Each update writes the count the document
 * observer recorded before rendering. It also registers a repaint condition that becomes true when
 * the section's final count differs, which lets a later pass correct the text. Until the first
 * update the text is "1".
 */
package net.melnevio.pdf.contents.text.paragraph.functions.direct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.document.history.PDFDocumentObserver;
import net.melnevio.pdf.contents.document.section.PDFSection;
import net.melnevio.pdf.contents.text.paragraph.functions.PDFFunction;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.functions.PDFFunctionRun;
import net.melnevio.pdf.streams.PDFDocumentStream;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFSectionPageCount extends PDFCharacterSequence implements PDFTextContentFunction {
	@NotNull
	private final List<PDFRun<?>> separate = new ArrayList<>();
	@NotNull
	private final PDFFunctionRun<?> functionRun;

	public PDFSectionPageCount(@NotNull PDFParameterMap parameters, @NotNull PDFFunctionRun<?> functionRun) {
		super(parameters);
		this.functionRun = functionRun;
		// Placeholder, so the sequence has text before any update supplies a real count.
		this.append("1");
	}

	public PDFSectionPageCount(@NotNull PDFSectionPageCount sectionPageCount) throws ConverterException {
		// The copy starts from the original's string form and copied parameters and shares its
		// function run. The separate runs go into a new list that holds the same run objects.
		super(sectionPageCount.toString(), sectionPageCount.parameters().copy());
		this.separate.addAll(sectionPageCount.separate);
		this.functionRun = sectionPageCount.functionRun;
	}

    @Override
	@NotNull
    public PDFFunction setSeparate(@NotNull List<PDFRun<?>> runs) {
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
		PDFDocumentStream documentStream = page.parent();
		PDFDocumentObserver observer = documentStream.getDocumentObserver();
		// The lambda below captures this section object, so the condition checks the section that
		// was current at this update even if the page later moves on.
		PDFSection section = page.getCurrentSection();
		// Request another rendering pass if the final section page count differs from the pre-rendered one
		observer.addRepaintCondition(() -> section.getSectionPageCount() != observer.getPreRenderingSectionPageCount(section));
		// Example: a pre-rendered count of 3 for a section that ends up with 5 pages writes "3"
		// now, and the condition registered above evaluates to true.
		String preCount = String.valueOf(observer.getPreRenderingSectionPageCount(section));
		// Clearing before appending makes each update replace the count instead of adding to it.
		this.clear();
		this.append(preCount);
	}

	@Override
	@NotNull
	public PDFCharacterSequence copy() throws ConverterException {
		return new PDFSectionPageCount(this);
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
	public PDFFunction copyFunction(@Nullable Object parent) throws ConverterException {
		return new PDFSectionPageCount(this);
	}
}
