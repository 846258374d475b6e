package net.melnevio.pdf.contents.text.attributes.spacing;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resolves a paragraph's before, between-lines and after spacing. A missing before or after
 * parameter counts as 0, and a missing between-lines parameter leaves the line height unchanged.
 */
public class PDFParagraphSpacings
{
  private final @NotNull PDFParagraph paragraph;

  private final float before;
  private final @Nullable PDFSpacingBetweenLines between;
  private final float after;


  public PDFParagraphSpacings(final @NotNull PDFParagraph paragraph)
  {
    this.paragraph = paragraph;

    final PDFSpacingBefore before =
      paragraph.parameters().get(PDFComplexParagraphParameter.SPACINGS_BEFORE, PDFSpacingBefore.class);

    this.before = before == null ? 0f : before.getSpacing();

    this.between =
      paragraph.parameters().get(PDFComplexParagraphParameter.SPACINGS_BETWEEN_LINES, PDFSpacingBetweenLines.class);

    final PDFSpacingAfter after =
      paragraph.parameters().get(PDFComplexParagraphParameter.SPACINGS_AFTER, PDFSpacingAfter.class);

    this.after = after == null ? 0f : after.getSpacing();
  }


  /**
   * Space before this paragraph after collapsing it with the previous paragraph's after-spacing.
   * If the previous after-spacing is at least as large, the lead is 0. Example: before 12,
   * previous after 6, same style, previous paragraph contextual: 12 - 6 = 6.
   */
  public float getLead()
  throws ConverterException
  {
    float lead = this.before;

    // The suppress-lead render flag overrides any configured spacing.
    if (this.paragraph.getRenderFlags().isSuppressLead())
    {
      return 0;
    }

    final PDFSequence previous = this.paragraph.getPreviousElement(false);

    final @Nullable PDFParagraphSpacings prevSpacings =
      previous instanceof PDFParagraph
      ? ((PDFParagraph)previous).getSpacings() : null;

    if (prevSpacings == null)
    {
      // this is the first paragraph: consider maximal lead space

      return lead;
    }

    final PDFParagraph previousParagraph = TypeUtils.castNotNull(previous, PDFParagraph.class);

    final boolean sameStyle = this.paragraph.hasSameStyle(previousParagraph);

    final float trailer = prevSpacings.after;

    if (lead <= trailer)
    {
      // the preceding paragraph has enough trailer space

      return 0;
    }

    if (sameStyle)
    {
      // this paragraph starts with sufficient lead space

      if (this.paragraph.hasContextualSpacing())
      {
        // this paragraph ignores lead space

        return 0;
      }
      else if (previousParagraph.hasContextualSpacing())
      {
        // the preceding paragraph ignores trailer space

        return Math.max(lead - trailer, 0);
      }
    }
    // else: use common style algorithm

    return lead;
  }

  /**
   * Without a between-lines parameter, the text height passes through unchanged.
   */
  public float getBetween(final float textHeight)
  {
    return this.between == null ? textHeight : this.between.getLineHeight(textHeight);
  }

  public @NotNull PDFSpacingRule getSpacingRule()
  {
    return this.between == null ? PDFSpacingRule.AUTO : this.between.getSpacingRule();
  }

  /**
   * Mirror of getLead for the following paragraph. On a tie, this method keeps the trailer while
   * getLead drops the lead, so the shared gap is counted once. Example: after 6 and next before 10
   * gives trailer 0, and the next paragraph keeps its lead of 10.
   */
  public float getTrailer()
  throws ConverterException
  {
    float trailer = this.after;

    final PDFSequence next = this.paragraph.getFollowingElement(false);

    final @Nullable
    PDFParagraph nextParagraph =
      next instanceof PDFParagraph ? TypeUtils.castNotNull(next, PDFParagraph.class) : null;

    final @Nullable PDFParagraphSpacings nextSpacings =
      nextParagraph != null ? nextParagraph.getSpacings() : null;

    if (nextSpacings == null)
    {
      // this is the last paragraph: consider maximal trailer space

      return trailer;
    }

    final boolean sameStyle = this.paragraph.hasSameStyle(nextParagraph);

    final float lead = nextSpacings.before;

    if (trailer < lead)
    {
      // the following paragraph has enough lead space

      return 0;
    }

    if (sameStyle)
    {
      // this paragraph starts with sufficient trailer space

      if (this.paragraph.hasContextualSpacing())
      {
        // this paragraph ignores trailer space

        return 0;
      }
      else if (nextParagraph.hasContextualSpacing())
      {
        // the following paragraph ignores lead space

        return Math.max(trailer - lead, 0);
      }
    }
    // else: use common style algorithm

    return trailer;
  }
}
