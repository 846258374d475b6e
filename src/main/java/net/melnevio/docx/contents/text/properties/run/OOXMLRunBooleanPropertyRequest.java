/*
 * Callback that reads one nullable Boolean property from a run-properties view.
 */
package net.melnevio.docx.contents.text.properties.run;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OOXMLRunBooleanPropertyRequest
{

  @Nullable
  Boolean get(@NotNull OOXMLRPRBase<?> properties);

}
