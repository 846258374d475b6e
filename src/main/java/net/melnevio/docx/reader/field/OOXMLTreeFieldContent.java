package net.melnevio.docx.reader.field;

import net.melnevio.docx.reader.field.tree.OOXMLFieldValue;
import net.melnevio.docx.reader.run.OOXMLRunReader;

import org.jetbrains.annotations.NotNull;

/**
 * A field content that lives in the field tree: it knows its instruction, and through it the
 * field reader and the run reader.
 */
public interface OOXMLTreeFieldContent extends OOXMLFieldContent {

  @NotNull
  OOXMLFieldValue getInstruction();

  @NotNull
  OOXMLFieldReader fieldReader();

  @NotNull
  OOXMLRunReader runReader();
}
