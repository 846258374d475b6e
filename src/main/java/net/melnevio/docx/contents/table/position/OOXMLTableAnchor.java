/*
 * Reads a table's floating-position properties once, in the constructor, into final fields.
 * Distances are converted from twips to points through OOXMLUtils. The four keyword attributes are
 * resolved through their enums' find methods, which fall back to defaults when an attribute is
 * absent or unrecognised, so those fields are never null. translateToPDF copies every value into a
 * new PDFTableAnchor through chained setters. The optional from-text distances pass through as
 * null when unset.
 */
package net.melnevio.docx.contents.table.position;

import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.docx.syntax.OOXMLUtils;
import net.melnevio.pdf.contents.table.position.PDFTableAnchor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblPPr;

public class OOXMLTableAnchor {

	@NotNull
	private final OOXMLTableHorizontalAnchor horizontalAnchor;
	@NotNull
	private final OOXMLTableVerticalAnchor verticalAnchor;

	@NotNull
	private final OOXMLTableHorizontalAlignment horizontalAlignment;
	@NotNull
	private final OOXMLTableVerticalAlignment verticalAlignment;

	@NotNull
	private final PlanarVector position;
	/**
	 * These are the gaps between the table and the surrounding text, in points. Each is null when
	 * its attribute is not set, which keeps "absent" distinct from an explicit zero.
	 */
	@Nullable
	private final Float bottomFromText, leftFromText, topFromText, rightFromText;

	public OOXMLTableAnchor(@NotNull CTTblPPr tablePosition) {

		// The X and Y offsets are read without an isSet check, unlike the four distances below,
		// and are stored as one point-valued vector.
		this.position = new PlanarVector(
				OOXMLUtils.twipsToPoints( tablePosition.xgetTblpX()),
				OOXMLUtils.twipsToPoints( tablePosition.xgetTblpY())
		);

		// Every distance follows the same pattern: it is converted only when present, otherwise it
		// stays null.
		this.bottomFromText = tablePosition.isSetBottomFromText()
				? OOXMLUtils.twipsToPoints( tablePosition.xgetBottomFromText()) : null;

		this.leftFromText = tablePosition.isSetLeftFromText()
				? OOXMLUtils.twipsToPoints( tablePosition.xgetLeftFromText()) : null;

		this.topFromText = tablePosition.isSetTopFromText()
				? OOXMLUtils.twipsToPoints( tablePosition.xgetTopFromText()) : null;

		this.rightFromText = tablePosition.isSetRightFromText()
				? OOXMLUtils.twipsToPoints( tablePosition.xgetRightFromText()) : null;

		// Missing or unknown keywords resolve to defaults: XSpec becomes LEFT, horzAnchor becomes
		// MARGIN, YSpec becomes TOP and vertAnchor becomes MARGIN.
		this.horizontalAlignment = OOXMLTableHorizontalAlignment.find( tablePosition.xgetTblpXSpec());

		this.horizontalAnchor = OOXMLTableHorizontalAnchor.find( tablePosition.xgetHorzAnchor());

		this.verticalAlignment = OOXMLTableVerticalAlignment.find( tablePosition.xgetTblpYSpec());

		this.verticalAnchor = OOXMLTableVerticalAnchor.find( tablePosition.xgetVertAnchor());

	}

	@NotNull
	public OOXMLTableHorizontalAnchor getHorizontalAnchor() {
		return this.horizontalAnchor;
	}

	@NotNull
	public OOXMLTableVerticalAnchor getVerticalAnchor() {
		return this.verticalAnchor;
	}

	@NotNull
	public OOXMLTableHorizontalAlignment getHorizontalAlignment() {
		return this.horizontalAlignment;
	}

	@NotNull
	public OOXMLTableVerticalAlignment getVerticalAlignment() {
		return this.verticalAlignment;
	}

	@Nullable
	public Float getBottomFromText() {
		return this.bottomFromText;
	}

	@Nullable
	public Float getLeftFromText() {
		return this.leftFromText;
	}

	@Nullable
	public Float getTopFromText() {
		return this.topFromText;
	}

	@Nullable
	public Float getRightFromText() {
		return this.rightFromText;
	}

	@NotNull
	public PlanarVector getPosition() {
		return this.position;
	}

	/**
	 * A fresh PDF anchor is built on each call. Null distances are handed to the setters
	 * unchanged.
	 */
	@NotNull
	public PDFTableAnchor translateToPDF() {
		return new PDFTableAnchor()
				.setHorizontalAnchor(getHorizontalAnchor().translateToPDF())
				.setHorizontalAlignment(getHorizontalAlignment().translateToPDF())
				.setVerticalAnchor(getVerticalAnchor().translateToPDF())
				.setVerticalAlignment(getVerticalAlignment().translateToPDF())
				.setBottomFromText(getBottomFromText())
				.setTopFromText(getTopFromText())
				.setLeftFromText(getLeftFromText())
				.setRightFromText(getRightFromText())
				.setPosition(getPosition());
	}
}
