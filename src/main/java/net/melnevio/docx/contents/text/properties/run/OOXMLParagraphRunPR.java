/*
 * Supplies the raw entries of a CTParaRPr element, the run properties held in a paragraph's
 * properties, to the parsing in OOXMLAbstractRPRBase. Two access styles are mixed: typed XMLBeans
 * arrays for fonts, size, bold, italic, underline, strike and vertical alignment, and name-based
 * child lookups through OOXMLElement with attribute reads through OOXMLAttribute for colour,
 * highlight, shading, border and language. The typed hooks check for a null source and an empty
 * array before taking element 0, so only the first occurrence of a repeated child is read.
 */
package net.melnevio.docx.contents.text.properties.run;

import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFonts;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTOnOff;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTParaRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTUnderline;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STHpsMeasure;

public class OOXMLParagraphRunPR extends OOXMLAbstractRPRBase<CTParaRPr>
{

  public OOXMLParagraphRunPR(@NotNull OOXMLDocument document, @Nullable CTParaRPr source)
  {
    super(document, source);
  }

  @Nullable
  @Override
  protected String getThemeColorEntry()
  {
    // The colour element's theme attributes feed getThemeColor, getThemeShade and getThemeTint;
    // its val attribute feeds getColor below.
    return OOXMLAttribute.WORD_PROCESSING_THEME_COLOR.getStringAttributeValue(OOXMLElement.WORD_ML_MAIN_2006_COLOR.getFirstChild(source()));
  }

  @Nullable
  @Override
  protected String getThemeShadeEntry()
  {
    return OOXMLAttribute.WORD_PROCESSING_THEME_SHADE.getStringAttributeValue(OOXMLElement.WORD_ML_MAIN_2006_COLOR.getFirstChild(source()));
  }

  @Nullable
  @Override
  protected String getThemeTintEntry()
  {
    return OOXMLAttribute.WORD_PROCESSING_THEME_TINT.getStringAttributeValue(OOXMLElement.WORD_ML_MAIN_2006_COLOR.getFirstChild(source()));
  }

  @Nullable
  @Override
  protected String getColorEntry()
  {
    return OOXMLAttribute.getStringValueAttribute(OOXMLElement.WORD_ML_MAIN_2006_COLOR.getFirstChild(source()));
  }

  @Nullable
  @Override
  protected CTFonts getFontsEntry()
  {
    CTParaRPr source = source();
    // Only index 0 is read; a null source or an empty array gives null, which the base turns into
    // a null OOXMLRunFonts.
    return source != null && source.sizeOfRFontsArray() > 0 ? source.getRFontsArray(0) : null;
  }

  @Nullable
  @Override
  protected STHpsMeasure getFontSizeEntry()
  {
    CTParaRPr source = source();
    // Returns the typed val of the first sz element rather than the element itself, because the
    // base parses an STHpsMeasure.
    return source != null && source.sizeOfSzArray() > 0 ? source.getSzArray(0).xgetVal() : null;
  }

  @Nullable
  @Override
  protected CTOnOff getBEntry()
  {
    CTParaRPr source = source();
    // The bold, underline, strike and italic hooks return the element itself, so the base can test
    // whether val is set.
    return source != null && source.sizeOfBArray() > 0 ? source.getBArray(0) : null;
  }

  @Nullable
  @Override
  protected CTUnderline getUEntry()
  {
    CTParaRPr source = source();
    return source != null && source.sizeOfUArray() > 0 ? source.getUArray(0) : null;
  }

  @Nullable
  @Override
  protected CTOnOff getStrikeEntry()
  {
    CTParaRPr source = source();
    return source != null && source.sizeOfStrikeArray() > 0 ? source.getStrikeArray(0) : null;
  }

  @Nullable
  @Override
  protected CTOnOff getIEntry()
  {
    CTParaRPr source = source();
    return source != null && source.sizeOfIArray() > 0 ? source.getIArray(0) : null;
  }

  @Nullable
  @Override
  protected String getHighlightColorEntry()
  {
    return OOXMLAttribute.getStringValueAttribute(OOXMLElement.WORD_ML_MAIN_2006_HIGHLIGHT.getFirstChild(source()));
  }

  @Nullable
  @Override
  protected String getShaderPatternEntry()
  {
    // The shading hooks all read attributes of the same first shading child: val is the pattern,
    // fill and the themeFill attributes feed the fill colours, and color with themeColor,
    // themeShade and themeTint feed getShaderColor and getShaderThemeColor.
    return OOXMLAttribute.getStringValueAttribute(OOXMLElement.WORD_ML_MAIN_2006_SHADER.getFirstChild(source()));
  }

  @Nullable
  @Override
  protected String getShaderThemeFillColorEntry()
  {
    return OOXMLAttribute.WORD_PROCESSING_THEME_FILL.getStringAttributeValue(OOXMLElement.WORD_ML_MAIN_2006_SHADER.getFirstChild(source()));
  }

  @Nullable
  @Override
  protected String getShaderThemeFillShadeEntry()
  {
    return OOXMLAttribute.WORD_PROCESSING_THEME_FILL_SHADE.getStringAttributeValue(OOXMLElement.WORD_ML_MAIN_2006_SHADER.getFirstChild(source()));
  }

  @Nullable
  @Override
  protected String getShaderThemeFillTintEntry()
  {
    return OOXMLAttribute.WORD_PROCESSING_THEME_FILL_TINT.getStringAttributeValue(OOXMLElement.WORD_ML_MAIN_2006_SHADER.getFirstChild(source()));
  }

  @Nullable
  @Override
  protected String getShaderFillColorEntry()
  {
    return OOXMLAttribute.WORD_PROCESSING_FILL.getStringAttributeValue(OOXMLElement.WORD_ML_MAIN_2006_SHADER.getFirstChild(source()));
  }

  @Nullable
  @Override
  protected String getShaderThemeColorEntry()
  {
    return OOXMLAttribute.WORD_PROCESSING_THEME_COLOR.getStringAttributeValue(OOXMLElement.WORD_ML_MAIN_2006_SHADER.getFirstChild(source()));
  }

  @Nullable
  @Override
  protected String getShaderThemeShadeEntry()
  {
    return OOXMLAttribute.WORD_PROCESSING_THEME_SHADE.getStringAttributeValue(OOXMLElement.WORD_ML_MAIN_2006_SHADER.getFirstChild(source()));
  }

  @Nullable
  @Override
  protected String getShaderThemeTintEntry()
  {
    return OOXMLAttribute.WORD_PROCESSING_THEME_TINT.getStringAttributeValue(OOXMLElement.WORD_ML_MAIN_2006_SHADER.getFirstChild(source()));
  }

  @Nullable
  @Override
  protected String getShaderColorEntry()
  {
    return OOXMLAttribute.WORD_PROCESSING_COLOR.getStringAttributeValue(OOXMLElement.WORD_ML_MAIN_2006_SHADER.getFirstChild(source()));
  }

  @Nullable
  @Override
  protected String getVerticalLayoutEntry()
  {
    CTParaRPr source = source();
    // The enum value's string form is returned so the base can look it up by name in
    // OOXMLScriptLayout.
    return source != null && source.sizeOfVertAlignArray() > 0 ? source.getVertAlignArray(0).xgetVal().getEnumValue().toString() : null;
  }

  @Nullable
  @Override
  protected XmlObject getBorderEntry()
  {
    // The whole border element is returned; the base wraps it in OOXMLBorder and decides whether
    // it counts.
    return OOXMLElement.WORD_ML_MAIN_2006_RUN_BORDER.getFirstChild(source());
  }

  @Nullable
  @Override
  protected XmlObject getLanguageEntry()
  {
    // The base reads the three language attributes from this element.
    return OOXMLElement.WORD_ML_MAIN_2006_RUN_LANGUAGE.getFirstChild(source());
  }

}
