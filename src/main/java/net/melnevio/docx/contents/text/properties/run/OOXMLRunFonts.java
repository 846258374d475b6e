/*
 * Wraps a CTFonts element and reads font names for its four script slots. Direct names come
 * straight from the element's attributes, while the theme variants take the document so that the
 * theme reference name can be resolved to a font through getThemeFont. The hint is read from the
 * attribute node's text and looked up in OOXMLFontHint.
 */
package net.melnevio.docx.contents.text.properties.run;

import net.melnevio.base.xml.SimpleXmlElement;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.text.attributes.OOXMLFontHint;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFonts;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STHint;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STTheme;

public class OOXMLRunFonts
{

  /**
   * Public and reassignable; each getter reads whatever element it holds at call time.
   */
  public CTFonts fonts;

  public OOXMLRunFonts(@NotNull CTFonts fonts)
  {
    this.fonts = fonts;
  }

  @Nullable
  public String getAsciiFont()
  {
    return fonts.getAscii();
  }

  @Nullable
  public String getHansiFont()
  {
    return fonts.getHAnsi();
  }

  @Nullable
  public String getEastAsiaFont()
  {
    return fonts.getEastAsia();
  }

  @Nullable
  public String getComplexScriptFont()
  {
    return fonts.getCs();
  }

  @Nullable
  public String getAsciiThemeFont(@NotNull OOXMLDocument document)
  {
    final STTheme.Enum value;
    // A missing theme attribute gives null without touching the document; otherwise the enum's
    // string form is the key passed to getThemeFont.
    return (value = fonts.getAsciiTheme()) != null ? document.getThemeFont(value.toString()) : null;
  }

  @Nullable
  public String getHansiThemeFont(@NotNull OOXMLDocument document)
  {
    final STTheme.Enum value;
    return (value = fonts.getHAnsiTheme()) != null ? document.getThemeFont(value.toString()) : null;
  }

  @Nullable
  public String getEastAsiaThemeFont(@NotNull OOXMLDocument document)
  {
    final STTheme.Enum value;
    return (value = fonts.getEastAsiaTheme()) != null ? document.getThemeFont(value.toString()) : null;
  }

  @Nullable
  public String getComplexScriptThemeFont(@NotNull OOXMLDocument document)
  {
    final STTheme.Enum value;
    return (value = fonts.getCstheme()) != null ? document.getThemeFont(value.toString()) : null;
  }

  @Nullable
  public OOXMLFontHint getFontHint()
  {
    STHint hint = fonts.xgetHint();
    if (hint == null) return null;
    // The raw text is taken from the DOM node instead of the enum, and a null text gives null.
    String value = new SimpleXmlElement(hint.getDomNode()).getValue();
    if (value == null) return null;
    return OOXMLFontHint.find(value);
  }

}
