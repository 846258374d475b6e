package net.melnevio.docx.syntax.resources;

import java.util.Map;

import org.apache.poi.ooxml.ReferenceRelationship;
import org.apache.poi.xwpf.usermodel.XWPFPictureData;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Part of the OOXML context that holds the resources such as
 * pictures and relationships to other parts of the OOXML document.
 */
public interface OOXMLResourceBase {
  /**
   * Get picture data by its id in OOXML context.
   *
   * @param id id of the picture. When null is provided, null will also be returned.
   * @return picture data.
   */
  @Nullable XWPFPictureData getPictureData(@Nullable String id);

  /**
   * Get the relationship map of this base. Shall never be null.
   *
   * @return relationship map.
   */
  @NotNull Map<String, ReferenceRelationship> referenceRelationships();

  /**
   * Get a reference to the actual part identified by the given id.
   *
   * @param id id of the part. null-able.
   * @return relationship or null if not present.
   */
  @Nullable default ReferenceRelationship getReferenceRelationship(@Nullable String id) {
    // Returns null when the id has no entry. What a null id does depends on the map that
    // referenceRelationships() returns, so implementations decide whether null is accepted.
    return referenceRelationships().get(id);
  }
}
