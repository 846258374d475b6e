/*
 * Holds one level of a numbering instance: the abstract w:lvl, the w:lvl from the instance's
 * lvlOverride if there is one, the resolved format and the paragraph style bound to the level.
 * Each property getter checks the override level first. It falls back to the abstract level when
 * the override is absent or does not set that property, and returns null, or zero for the start
 * value, when neither sets it. Property objects are built fresh on each call against the parent
 * numbering's document.
 */
package net.melnevio.docx.contents.document.numbering;

import java.math.BigInteger;

import net.melnevio.docx.contents.text.properties.OOXMLParagraphProperties;
import net.melnevio.docx.contents.text.properties.OOXMLRunProperties;
import net.melnevio.docx.syntax.OOXMLUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTLvl;

public class OOXMLNumberingLevel
{
	@NotNull private final BigInteger       numID;
	@NotNull private final BigInteger       abstractNumID;
	@NotNull private final BigInteger       levelID;
	@NotNull private final OOXMLNumbering   parent;
	@NotNull private final OOXMLNumberingFormat numberingFormat;
	@NotNull private final CTLvl            baseLevel;
	/**
	 * Null when the instance has no lvlOverride with this level's index.
	 */
	@Nullable private final CTLvl           overrideLevel;
	/**
	 * Taken from the abstract level's w:pStyle, not from the override; OOXMLNumbering.getLevel
	 * matches paragraph style names against it.
	 */
	@Nullable private final String          pStyle;

	public OOXMLNumberingLevel(
		@NotNull final OOXMLNumbering     parent,
		@NotNull final BigInteger         numID,
		@NotNull final BigInteger         abstractNumID,
		@NotNull final BigInteger         levelID,
		@Nullable final CTLvl             overrideLevel,
		@NotNull final CTLvl              baseLevel,
		@NotNull final OOXMLNumberingFormat numberingFormat,
	    @Nullable final String              pStyle
	)
	{
		this.numID         = numID;
		this.levelID       = levelID;
		this.parent        = parent;
		this.overrideLevel = overrideLevel;
		this.abstractNumID = abstractNumID;
		this.baseLevel     = baseLevel;
		this.numberingFormat = numberingFormat;
		this.pStyle = pStyle;
	}

	@NotNull public OOXMLNumbering parent( ) { return parent; }

	@NotNull public BigInteger getNumID( ) { return numID; }

	@NotNull public BigInteger getAbstractNumID( ) { return abstractNumID; }

	@NotNull public BigInteger getLevelID( ) { return levelID; }

	@Nullable
	public CTLvl getOverrideLevel( ) { return overrideLevel; }

	@NotNull
	public CTLvl getBaseLevel( ) { return baseLevel; }

	@NotNull
	public OOXMLNumberingFormat getNumberingFormat( )
	{
		return numberingFormat;
	}

	@Nullable
	public OOXMLParagraphProperties getParagraphProperties( )
	{
		OOXMLParagraphProperties paragraphProperties = null;
		// The choice is per element: if the override sets w:pPr, the base pPr is ignored entirely,
		// not merged with it.
		if ( overrideLevel != null && overrideLevel.isSetPPr( ) )
		{
			return new OOXMLParagraphProperties( parent( ).source( ), overrideLevel.getPPr( ), false );
		}
		else if ( baseLevel.isSetPPr( ) )
		{
			return new OOXMLParagraphProperties( parent( ).source( ), baseLevel.getPPr( ), false );
		}

		return null;
	}

	@Nullable
	public OOXMLRunProperties getRunProperties( )
	{
		OOXMLRunProperties runProperties = null;
		// The same override-first choice as for paragraph properties, applied to w:rPr; the two
		// rPr elements are never merged.
		if ( overrideLevel != null && overrideLevel.isSetRPr( ) )
		{
			return new OOXMLRunProperties( parent( ).source( ), overrideLevel.getRPr( ), false );
		}
		else if ( baseLevel.isSetRPr( ) )
		{
			return new OOXMLRunProperties( parent( ).source( ), baseLevel.getRPr( ), false );
		}

		return null;
	}

	@Nullable
	public String getText( )
	{
		OOXMLRunProperties runProperties = null;
		// The raw w:lvlText value is returned unexpanded.
		if ( overrideLevel != null && overrideLevel.isSetLvlText( ) )
		{
			return overrideLevel.getLvlText( ).getVal( );
		}
		else if ( baseLevel.isSetLvlText( ) )
		{
			return baseLevel.getLvlText( ).getVal( );
		}

		return null;
	}

	@NotNull
	public BigInteger getStart( )
	{
		OOXMLRunProperties runProperties = null;
		// If neither level sets w:start, the result is 0, not 1; the instance's startOverride is
		// not consulted here and comes from OOXMLNumbering.getStartOverride instead.
		if ( overrideLevel != null && overrideLevel.isSetStart( ) )
		{
			return OOXMLUtils.decimalToInteger( overrideLevel.getStart( ).xgetVal( ) );
		}
		else if ( baseLevel.isSetStart( ) )
		{
			return OOXMLUtils.decimalToInteger( baseLevel.getStart( ).xgetVal( ) );
		}

		return BigInteger.ZERO;
	}

	@Nullable
	public String getSuffix( )
	{
		if ( overrideLevel != null && overrideLevel.isSetSuff( ) )
		{
			return overrideLevel.getSuff( ).getVal( ).toString( );
		}
		else if ( baseLevel.isSetSuff( ) )
		{
			return baseLevel.getSuff( ).getVal( ).toString( );
		}

		return null;
	}

	@Nullable
	public String getJustification( )
	{
		if ( overrideLevel != null && overrideLevel.isSetLvlJc( ) )
		{
			return overrideLevel.getLvlJc( ).getVal( ).toString( );
		}
		else if ( baseLevel.isSetLvlJc( ) )
		{
			return baseLevel.getLvlJc( ).getVal( ).toString( );
		}

		return null;
	}

	@Nullable
	public String getPStyle( )
	{
		return pStyle;
	}
}
