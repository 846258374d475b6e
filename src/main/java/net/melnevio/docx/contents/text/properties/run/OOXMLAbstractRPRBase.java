/*
 * Turns the raw values of one WordprocessingML run-properties element into Java values: colours,
 * font size, on/off flags, underline, highlight, shading, layout and border. Subclasses only fetch
 * raw entries through the protected abstract get...Entry hooks, and this class trims, parses and
 * maps them, so supporting a new element type needs just those hooks. A theme colour combines
 * three hooks: the theme name is resolved in the document's theme, converted through DMLUtils,
 * then adjusted with the shade and tint parsed from their own hooks. Absent or blank entries give
 * null, which keeps "not set" apart from an explicit value.
 */
package net.melnevio.docx.contents.text.properties.run;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.RoundingMode;

import net.melnevio.base.syntax.color.hsl.HSLColor;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.document.theme.OOXMLThemeColor;
import net.melnevio.docx.contents.shape.OOXMLBorder;
import net.melnevio.docx.contents.text.attributes.OOXMLFontLanguage;
import net.melnevio.docx.contents.text.attributes.OOXMLHighlightColor;
import net.melnevio.docx.contents.text.attributes.OOXMLScriptLayout;
import net.melnevio.docx.contents.text.attributes.OOXMLUnderline;
import net.melnevio.docx.contents.text.attributes.shader.OOXMLShaderPattern;
import net.melnevio.docx.markup.drawingml.DMLUtils;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;

import org.apache.poi.ooxml.util.POIXMLUnits;
import org.apache.poi.util.Units;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFonts;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTOnOff;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTUnderline;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STHexColor;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STHpsMeasure;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STUnderline;

public abstract class OOXMLAbstractRPRBase<T_RPR extends XmlObject> implements OOXMLRPRBase<T_RPR>
{

  /**
   * Colour that getColor returns for the value auto.
   */
  @NotNull
  public static final Color STANDARD_FONT_COLOR = Color.BLACK;

  /**
   * Owning document, needed to resolve theme colours.
   */
  @NotNull
  private final OOXMLDocument document;
  /**
   * May be null; it is passed unchanged to the subclass hooks and to the element lookups in
   * getStyle and getCharacterSpacing.
   */
  @Nullable
  private final T_RPR         source;

  public OOXMLAbstractRPRBase(@NotNull OOXMLDocument document, @Nullable T_RPR source)
  {
    this.document = document;
    this.source = source;
  }

  @NotNull
  @Override
  public OOXMLDocument document()
  {
    return document;
  }

  @Nullable
  @Override
  public T_RPR source()
  {
    return source;
  }

  @Nullable
  @Override
  public String getStyle()
  {
    // Reads the val attribute of the first run-style child of the source directly, not through a
    // hook.
    return OOXMLAttribute.getStringValueAttribute(OOXMLElement.WORD_ML_MAIN_2006_RUN_STYLE.getFirstChild(source()));
  }

  @Nullable
  protected abstract String getColorEntry();

  @Nullable
  @Override
  public Color getColor()
  {
    String color = getColorEntry();
    if (color == null) return null;
    color = color.trim();
    if (color.isEmpty()) return null;
    // A null or blank entry gives null, auto gives STANDARD_FONT_COLOR, and anything else is read
    // as hex without the hash, so FF0000 decodes to red. A value Color.decode cannot parse throws
    // NumberFormatException, which is not caught here.
    return color.equals("auto") ? STANDARD_FONT_COLOR : Color.decode("#" + color);
  }

  @Nullable
  protected abstract String getThemeColorEntry();

  @Nullable
  @Override
  public Color getThemeColor()
  {
    // A null or unknown theme name gives null before the document is consulted. Otherwise the
    // document's theme entry is converted to a Color by DMLUtils and adjusted with the parsed
    // shade and tint, either of which may be null.
    OOXMLThemeColor color = OOXMLThemeColor.findReferenceName(getThemeColorEntry());
    if (color == null) return null;
    return HSLColor.tintOrShade(DMLUtils.translateDMLColor(document(), document().getThemeColor(color)), getThemeShade(), getThemeTint());
  }

  @Nullable
  protected abstract String getThemeShadeEntry();

  @Nullable
  @Override
  public Float getThemeShade()
  {
    String shade = getThemeShadeEntry();
    try {
      // The entry is a hex byte divided by 255: BF gives 191/255, about 0.75, and FF gives 1.0. A
      // non-hex value gives null instead of an exception.
      return shade == null ? null : Integer.parseInt(shade.trim().toUpperCase(), 16) / 255f;
    }
    catch (NumberFormatException ex) {
      return null;
    }
  }

  @Nullable
  protected abstract String getThemeTintEntry();

  @Nullable
  @Override
  public Float getThemeTint()
  {
    String tint = getThemeTintEntry();
    try {
      // Same hex-byte rule as the shade: 80 gives 128/255, about 0.5.
      return tint == null ? null : Integer.parseInt(tint.trim().toUpperCase(), 16) / 255f;
    }
    catch (NumberFormatException ex) {
      return null;
    }
  }

  @Nullable
  protected abstract CTFonts getFontsEntry();

  @Nullable
  @Override
  public OOXMLRunFonts getFonts()
  {
    CTFonts fonts = getFontsEntry();
    return fonts != null ? new OOXMLRunFonts(fonts) : null;
  }

  @Nullable
  protected abstract STHpsMeasure getFontSizeEntry();

  @Nullable
  @Override
  public Double getFontSize()
  {
    STHpsMeasure value = getFontSizeEntry();
    // The parsed measure goes through Units.toPoints, is divided by 4 and rounded half-up to one
    // decimal, so a points value of 42 yields 10.5 and 41 yields 10.3 (10.25 rounded up).
    return value != null ? BigDecimal.valueOf(Units.toPoints(POIXMLUnits.parseLength(value)))
        .divide(BigDecimal.valueOf(4), 1, RoundingMode.HALF_UP).doubleValue() : null;
  }

  @Nullable
  protected abstract XmlObject getLanguageEntry();

  @Nullable
  @Override
  public OOXMLFontLanguage getFontLanguage()
  {
    XmlObject language = getLanguageEntry();
    // A missing language element gives null; otherwise the three attributes are copied, and any of
    // them may be null.
    if (language == null) return null;

    return new OOXMLFontLanguage()
        .setEastAsiaLanguage(OOXMLAttribute.WORD_PROCESSING_EAST_ASIA.getStringAttributeValue(language))
        .setLatinLanguage(OOXMLAttribute.WORD_PROCESSING_VALUE.getStringAttributeValue(language))
        .setBidiLanguage(OOXMLAttribute.WORD_PROCESSING_BIDI.getStringAttributeValue(language));
  }

  @Nullable
  protected abstract CTOnOff getBEntry();

  @Nullable
  @Override
  public Boolean getBold()
  {
    CTOnOff value = getBEntry();
    // An on/off element without a val attribute means on, so a bare element gives true; with a
    // val, POI parses the value. A missing element gives null, not false.
    return value != null ? !value.isSetVal() || POIXMLUnits.parseOnOff(value) : null;
  }

  @Nullable
  protected abstract CTOnOff getIEntry();

  @Nullable
  @Override
  public Boolean getItalic()
  {
    CTOnOff value = getIEntry();
    // Same on/off rule as getBold.
    return value != null ? !value.isSetVal() || POIXMLUnits.parseOnOff(value) : null;
  }

  @Nullable
  protected abstract CTUnderline getUEntry();

  @Nullable
  @Override
  public Boolean getUnderlined()
  {
    // True when the u element exists, unless its val is none, which gives false.
    CTUnderline uEntry = getUEntry();
    if (uEntry == null) return null;
    return !uEntry.isSetVal() || uEntry.getVal() != STUnderline.NONE;
  }

  @Nullable
  @Override
  public Color getUnderlineColor()
  {
    CTUnderline uEntry = getUEntry();
    if (uEntry == null) return null;

    // Only the color attribute is used, and auto gives null here, unlike getColor, which maps auto
    // to black.
    STHexColor underlineColor = uEntry.xgetColor();
    if (underlineColor == null) return null;

    String color = underlineColor.getStringValue();
    return color.equals("auto") ? null : Color.decode("#" + color);
  }

  @Nullable
  @Override
  public OOXMLUnderline getUnderlineStyle()
  {
    CTUnderline uEntry = getUEntry();
    if (uEntry == null) return null;

    STUnderline underline = uEntry.xgetVal();
    // A u element without val gives null here, although getUnderlined reports true for it.
    if (underline == null) return null;

    String style = underline.getStringValue();
    return OOXMLUnderline.find(style);
  }

  @Nullable
  protected abstract CTOnOff getStrikeEntry();

  @Nullable
  @Override
  public Boolean getStrikeThrough()
  {
    CTOnOff value = getStrikeEntry();
    return value != null ? !value.isSetVal() || POIXMLUnits.parseOnOff(value) : null;
  }

  @Nullable
  protected abstract String getHighlightColorEntry();

  @Nullable
  @Override
  public Color getHighlightColor()
  {
    String color = getHighlightColorEntry();
    if (color == null) return null;
    color = color.trim();
    if (color.isEmpty()) return null;
    OOXMLHighlightColor highlightColor = OOXMLHighlightColor.find(color);
    // The NONE entry maps to null, so "no highlight" reads the same as an absent element.
    return OOXMLHighlightColor.NONE.equals(highlightColor) ? null : highlightColor.getColor();
  }

  @Nullable
  protected abstract String getShaderPatternEntry();

  @Nullable
  @Override
  public OOXMLShaderPattern getShaderPattern()
  {
    String pattern = getShaderPatternEntry();
    if (pattern == null) return null;
    pattern = pattern.trim();
    if (pattern.isEmpty()) return null;
    return OOXMLShaderPattern.find(pattern);
  }

  @Nullable
  protected abstract String getShaderThemeFillColorEntry();

  @Nullable
  @Override
  public Color getShaderThemeFillColor()
  {
    OOXMLThemeColor color = OOXMLThemeColor.findReferenceName(getShaderThemeFillColorEntry());
    if (color == null) return null;
    // Same resolution as getThemeColor, but with the fill theme name and the fill shade and tint.
    return HSLColor.tintOrShade(DMLUtils.translateDMLColor(document(), document().getThemeColor(color)), getShaderThemeFillShade(), getShaderThemeFillTint());
  }

  @Nullable
  protected abstract String getShaderThemeFillShadeEntry();

  @Nullable
  @Override
  public Float getShaderThemeFillShade()
  {
    String shade = getShaderThemeFillShadeEntry();
    try {
      // Same hex-byte scaling as getThemeShade; the next three parsers follow it too.
      return shade == null ? null : Integer.parseInt(shade.trim().toUpperCase(), 16) / 255f;
    }
    catch (NumberFormatException ex) {
      return null;
    }
  }

  @Nullable
  protected abstract String getShaderThemeFillTintEntry();

  @Nullable
  @Override
  public Float getShaderThemeFillTint()
  {
    String shade = getShaderThemeFillTintEntry();
    try {
      return shade == null ? null : Integer.parseInt(shade.trim().toUpperCase(), 16) / 255f;
    }
    catch (NumberFormatException ex) {
      return null;
    }
  }

  @Nullable
  protected abstract String getShaderFillColorEntry();

  @Nullable
  @Override
  public Color getShaderFillColor()
  {
    String color = getShaderFillColorEntry();
    if (color == null) return null;
    color = color.trim();
    if (color.isEmpty()) return null;
    // Fill colour of the shading: auto gives null here, whereas getShaderColor maps auto to black.
    return color.equals("auto") ? null : Color.decode("#" + color);
  }

  @Nullable
  protected abstract String getShaderThemeColorEntry();

  @Nullable
  @Override
  public Color getShaderThemeColor()
  {
    OOXMLThemeColor color = OOXMLThemeColor.findReferenceName(getShaderThemeColorEntry());
    if (color == null) return null;
    // Same theme resolution, using the shading's theme colour with its own shade and tint.
    return HSLColor.tintOrShade(DMLUtils.translateDMLColor(document(), document().getThemeColor(color)), getShaderThemeShade(), getShaderThemeTint());
  }

  @Nullable
  protected abstract String getShaderThemeShadeEntry();

  @Nullable
  @Override
  public Float getShaderThemeShade()
  {
    String shade = getShaderThemeShadeEntry();
    try {
      return shade == null ? null : Integer.parseInt(shade.trim().toUpperCase(), 16) / 255f;
    }
    catch (NumberFormatException ex) {
      return null;
    }
  }

  @Nullable
  protected abstract String getShaderThemeTintEntry();

  @Nullable
  @Override
  public Float getShaderThemeTint()
  {
    String shade = getShaderThemeTintEntry();
    try {
      return shade == null ? null : Integer.parseInt(shade.trim().toUpperCase(), 16) / 255f;
    }
    catch (NumberFormatException ex) {
      return null;
    }
  }

  @Nullable
  protected abstract String getShaderColorEntry();

  @Nullable
  @Override
  public Color getShaderColor()
  {
    String color = getShaderColorEntry();
    if (color == null) return null;
    color = color.trim();
    if (color.isEmpty()) return null;
    // auto maps to Color.BLACK directly rather than through STANDARD_FONT_COLOR.
    return color.equals("auto") ? Color.BLACK : Color.decode("#" + color);
  }

  @Nullable
  @Override
  public Float getCharacterSpacing()
  {
    // Read directly from the source like getStyle; getPointValueAttribute converts the spacing
    // element's value.
    return OOXMLAttribute.getPointValueAttribute(OOXMLElement.WORD_ML_MAIN_2006_CHARACTER_SPACING.getFirstChild(source()));
  }

  @Nullable
  protected abstract String getVerticalLayoutEntry();

  @Nullable
  @Override
  public OOXMLScriptLayout getVerticalLayout()
  {
    String alignment = getVerticalLayoutEntry();
    if (alignment == null) return null;
    alignment = alignment.trim();
    if (alignment.isEmpty()) return null;
    return OOXMLScriptLayout.find(alignment);
  }

  @Nullable
  protected abstract XmlObject getBorderEntry();

  @Nullable
  @Override
  public OOXMLBorder getBorder()
  {
    // The border is built even when the entry is null and is returned only if hasEdges reports
    // edges, so an element without edges reads as no border.
    OOXMLBorder border = new OOXMLBorder(getBorderEntry(), true);
    return border.hasEdges() ? border : null;
  }

}
