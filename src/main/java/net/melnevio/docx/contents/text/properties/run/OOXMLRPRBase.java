/*
 * Read-only view of one run-properties XML element of type T_RPR, tied to the document that owns
 * it. The getters return nullable values, so callers can tell an absent property from an explicit
 * one, and each theme-based colour has separate shade and tint getters alongside it.
 */
package net.melnevio.docx.contents.text.properties.run;

import java.awt.Color;

import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.shape.OOXMLBorder;
import net.melnevio.docx.contents.text.attributes.OOXMLFontLanguage;
import net.melnevio.docx.contents.text.attributes.OOXMLScriptLayout;
import net.melnevio.docx.contents.text.attributes.OOXMLUnderline;
import net.melnevio.docx.contents.text.attributes.shader.OOXMLShaderPattern;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OOXMLRPRBase<T_RPR extends XmlObject>
{

  /**
   * Document used to resolve theme colours.
   */
  @NotNull
  OOXMLDocument document();

  /**
   * The wrapped element, or null when there is none.
   */
  @Nullable
  T_RPR source();

  @Nullable
  String getStyle();

  /**
   * In OOXMLAbstractRPRBase this colour is already adjusted by getThemeShade and getThemeTint.
   */
  @Nullable
  Color getThemeColor();

  @Nullable
  Float getThemeShade();

  @Nullable
  Float getThemeTint();

  @Nullable
  Color getColor();

  @Nullable
  OOXMLRunFonts getFonts();

  @Nullable
  OOXMLFontLanguage getFontLanguage();

  @Nullable
  Double getFontSize();

  @Nullable
  Boolean getBold();

  @Nullable
  Boolean getItalic();

  @Nullable
  Boolean getUnderlined();

  @Nullable
  Color getUnderlineColor();

  @Nullable
  OOXMLUnderline getUnderlineStyle();

  @Nullable
  Boolean getStrikeThrough();

  @Nullable
  Color getHighlightColor();

  @Nullable
  OOXMLShaderPattern getShaderPattern();

  @Nullable
  Color getShaderThemeFillColor();

  @Nullable
  Float getShaderThemeFillShade();

  @Nullable
  Float getShaderThemeFillTint();

  @Nullable
  Color getShaderFillColor();

  @Nullable
  Color getShaderThemeColor();

  @Nullable
  Float getShaderThemeShade();

  @Nullable
  Float getShaderThemeTint();

  @Nullable
  Color getShaderColor();

  @Nullable
  Float getCharacterSpacing();

  @Nullable
  OOXMLScriptLayout getVerticalLayout();

  @Nullable
  OOXMLBorder getBorder();

}
