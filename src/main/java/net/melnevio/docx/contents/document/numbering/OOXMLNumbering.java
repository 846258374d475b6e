/*
 * Builds, for one numbering instance of an OOXMLDocument, a map from level index to
 * OOXMLNumberingLevel. The constructor looks up the instance's abstract numbering and walks it. If
 * that abstract numbering links to a numbering style, the numbering IDs in the style's paragraph
 * properties lead to other instances, and their abstract numberings are walked first. The abstract
 * numbering's own levels are added after that, each paired with this instance's lvlOverride of the
 * same index. Because every pass writes into the same map, later levels replace earlier ones with
 * the same index; getLevel and the iterator read the finished map.
 */
package net.melnevio.docx.contents.document.numbering;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.document.style.OOXMLStyle;
import net.melnevio.docx.syntax.OOXMLUtils;

import org.apache.poi.xwpf.usermodel.XWPFAbstractNum;
import org.apache.poi.xwpf.usermodel.XWPFNum;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTLvl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTString;

public class OOXMLNumbering implements Iterable<OOXMLNumberingLevel>
{
	@NotNull private final OOXMLDocument       source;
	@NotNull private final XWPFNum             numbering;
	/**
	 * Keyed by each abstract level's w:ilvl value; a later put for the same index replaces the
	 * earlier entry, so the instance's own abstract levels win over levels reached through a style
	 * link.
	 */
	private final          Map<BigInteger, OOXMLNumberingLevel> levels = new HashMap<>( );

	public OOXMLNumbering(
		@NotNull final OOXMLDocument source,
		@NotNull final XWPFNum       numbering
	)
	{
		this.source    = source;
		this.numbering = numbering;

		// Runs inside the constructor, so levels is complete once construction ends; a null
		// abstract numbering leaves the map empty.
		processAbstractNumbering( source( ).getAbstractNumsById( getAbstractNumID( ) ) );
	}

	private void processAbstractNumbering( @Nullable XWPFAbstractNum abstractNum )
	{
		processAbstractNumbering( abstractNum, new ArrayList<>( ) );
	}

	private void processAbstractNumbering( @Nullable XWPFAbstractNum abstractNum, @NotNull List<String> styleLinks )
	{
		if ( abstractNum == null ) return;

		CTString numStyleLink = abstractNum.getAbstractNum( ).getNumStyleLink( );
		String    styleLink;
		// styleLinks guards against following the same numbering style link twice
		if ( numStyleLink != null && !styleLinks.contains( styleLink = numStyleLink.getVal( ) ) )
		{
			// Added before the recursive call below, so the recursion sees it and a cycle such as
			// A to B to A stops at the second A.
			styleLinks.add( styleLink );
			OOXMLStyle style = source( ).getStyles( ).getStyle( styleLink );
			if ( style != null )
			{
				// Every numbering ID in the style's paragraph-properties stack is followed, and
				// each recursion fills the shared map before this abstract numbering's own levels
				// are put.
				for ( var paragraphProperties : style.getParagraphPropertiesStack( ) )
				{
					BigInteger numberingID = paragraphProperties.getNumberingID( );
					if ( numberingID != null )
					{
						OOXMLNumbering numbering = source( ).getNumberStyle( numberingID );
						if ( numbering != null )
						{
							processAbstractNumbering( source( ).getAbstractNumsById( numbering.getAbstractNumID( ) ), styleLinks );
						}
					}
				}
			}
		}

		for ( CTLvl abstractLvl : abstractNum.getAbstractNum( ).getLvlArray( ) )
		{
			// A level with no w:numFmt, or with a value that matches no listed format, gets
			// DECIMAL from find.
			OOXMLNumberingFormat numberingFormat = OOXMLNumberingFormat.find( abstractLvl.isSetNumFmt( ) ? abstractLvl.getNumFmt( ).getVal( ).toString( ) : null );
			BigInteger           levelID         = abstractLvl.getIlvl( );
			// Levels without w:ilvl are skipped, since the map needs the index as its key.
			if ( levelID != null )
			{
				String pStyle = abstractLvl.isSetPStyle( ) ? abstractLvl.getPStyle( ).getVal( ) : null;

				CTLvl overrideLvl = null;
				// Only the first lvlOverride with a matching index is taken; if none matches,
				// overrideLvl stays null and the level reads only from the abstract definition.
				for ( var override : numbering.getCTNum( ).getLvlOverrideArray( ) )
				{
					if ( levelID.equals( override.getIlvl( ) ) )
					{
						overrideLvl = override.getLvl( );
						break;
					}
				}

				levels.put(
					levelID,
					new OOXMLNumberingLevel(
						this,
						getNumID( ),
						abstractNum.getAbstractNum( ).getAbstractNumId( ),
						levelID,
						overrideLvl,
						abstractLvl,
						numberingFormat,
						pStyle
					)
				);
			}
		}
	}

	@NotNull
	public OOXMLDocument source( )
	{
		return source;
	}

	@NotNull
	public BigInteger getNumID( )
	{
		return numbering.getCTNum( ).getNumId( );
	}

	@NotNull
	public BigInteger getAbstractNumID( )
	{
		return OOXMLUtils.decimalToInteger( numbering.getCTNum( ).getAbstractNumId( ).xgetVal( ) );
	}

	/**
	 * The w:startOverride of this instance's lvlOverride for the level, or null when it sets none.
	 */
	@Nullable
	public BigInteger getStartOverride( @NotNull final BigInteger levelID )
	{
		// The first override for the level that carries a startOverride wins; overrides for the
		// same index without one are passed over.
		for ( var override : numbering.getCTNum( ).getLvlOverrideArray( ) )
		{
			if ( levelID.equals( override.getIlvl( ) ) && override.isSetStartOverride( ) )
			{
				return OOXMLUtils.decimalToInteger( override.getStartOverride( ).xgetVal( ) );
			}
		}
		return null;
	}

	@Nullable
	public OOXMLNumberingLevel getLevel( @Nullable final BigInteger iLevel, @NotNull final List<String> styleNames )
	{
		// With no explicit level but some paragraph style names, the level whose pStyle is among
		// those names is returned; if several match, HashMap iteration order decides.
		if ( iLevel == null && !styleNames.isEmpty( ) )
		{
			for ( var numberingLevel : levels.values( ) )
			{
				if ( styleNames.contains( numberingLevel.getPStyle( ) ) )
				{
					return numberingLevel;
				}
			}
		}

		// Otherwise a missing index means level 0, so a null iLevel with no style match looks up
		// key 0, and an index absent from the map gives null.
		BigInteger level = iLevel != null ? iLevel : BigInteger.ZERO;
		if ( levels.containsKey( level ) )
		{
			return levels.get( level );
		}
		return null;
	}

	@NotNull
	@Override
	public Iterator<OOXMLNumberingLevel> iterator( )
	{
		return levels.values( ).iterator( );
	}
}
