/*
 * Reads one attribute of an XmlObject, the first whose QName this syntax's isThis accepts, as a
 * typed value. getAttributeNode finds the node, getAttributeValue converts it by exact class, and
 * the other getters parse, trim or map its String result. A null element or absent attribute gives
 * null, or false in getBooleanAttributeValue.
 */
package net.melnevio.base.syntax.xml;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.namespace.QName;

import net.melnevio.base.syntax.geometry.measurement.Measurement;
import net.melnevio.base.syntax.geometry.measurement.MetricsType;
import net.melnevio.base.utils.NumberUtils;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XMLAttributeName extends XMLSyntax {

  @Nullable
  default XmlObject getAttributeNode(@Nullable final XmlObject element) {
    if (element == null) {
      return null;
    }
    // try-with-resources closes the cursor on every return, including the early return on a match.
    try (XmlCursor cursor = element.newCursor()) {
      // Attributes are visited in cursor order and the first accepted one is returned, so if two
      // alternative names are both present only the earlier is seen; an element with no attributes
      // gives null.
      if (cursor.toFirstAttribute()) {
        do {
          final XmlObject obj = cursor.getObject();
          final QName qname = cursor.getName();
          if (this.isThis(qname)) {
            return obj;
          }
        } while (cursor.toNextAttribute());
      }
      return null;
    }
  }

  @Nullable
  default <T> T getAttributeValue(@Nullable final XmlObject element, @NotNull final Class<T> attributeType) {
    final XmlObject node = this.getAttributeNode(element);
    if (node == null) {
      return null;
    }
    // Only SimpleValue nodes have typed accessors; any other node gives null.
    if (!(node instanceof SimpleValue simpleValue)) {
      return null;
    }
    // Classes are compared exactly, so int.class or Number.class match no branch and reach the
    // final null.
    if (String.class.equals(attributeType)) {
      final String val = simpleValue.getStringValue();
      // Leftover entity references are resolved, e.g. "a &amp; b" becomes "a & b".
      return val == null ? null : attributeType.cast(StringEscapeUtils.unescapeXml(val));
    } else if (Boolean.class.equals(attributeType)) {
      return attributeType.cast(Boolean.valueOf(simpleValue.getBooleanValue()));
    } else if (Byte.class.equals(attributeType)) {
      return attributeType.cast(simpleValue.getByteValue());
    } else if (Short.class.equals(attributeType)) {
      return attributeType.cast(simpleValue.getShortValue());
    } else if (Integer.class.equals(attributeType)) {
      return attributeType.cast(simpleValue.getIntValue());
    } else if (Long.class.equals(attributeType)) {
      return attributeType.cast(simpleValue.getLongValue());
    } else if (BigInteger.class.equals(attributeType)) {
      return attributeType.cast(simpleValue.getBigIntegerValue());
    } else if (BigDecimal.class.equals(attributeType)) {
      return attributeType.cast(simpleValue.getBigDecimalValue());
    } else if (Float.class.equals(attributeType)) {
      return attributeType.cast(simpleValue.getFloatValue());
    } else if (Double.class.equals(attributeType)) {
      return attributeType.cast(simpleValue.getDoubleValue());
    }
    return null;
  }

  @Nullable
  default Float getFloatAttributeValue(@Nullable final XmlObject element) {
    // Parsing uses the string and NumberUtils, not SimpleValue's accessors; a
    // NumberFormatException becomes null, so a malformed value looks like a missing one. The
    // Double, Integer and Long getters repeat this.
    try {
      final String value = this.getStringAttributeValue(element);
      return value != null ? NumberUtils.toFloat(value) : null;
    } catch (NumberFormatException ex) {
      return null;
    }
  }

  @Nullable
  default Double getDoubleAttributeValue(@Nullable final XmlObject element) {
    try {
      final String value = this.getStringAttributeValue(element);
      return value != null ? NumberUtils.toDouble(value) : null;
    } catch (NumberFormatException ex) {
      return null;
    }
  }

  @Nullable
  default Integer getIntegerAttributeValue(@Nullable final XmlObject element) {
    try {
      final String value = this.getStringAttributeValue(element);
      return value != null ? NumberUtils.toInteger(value) : null;
    } catch (NumberFormatException ex) {
      return null;
    }
  }

  @Nullable
  default Long getLongAttributeValue(@Nullable final XmlObject element) {
    try {
      final String value = this.getStringAttributeValue(element);
      return value != null ? NumberUtils.toLong(value) : null;
    } catch (NumberFormatException ex) {
      return null;
    }
  }

  @Nullable
  default Float getPointAttributeValue(
    @Nullable final XmlObject element,
    @NotNull final MetricsType metricsType
  ) {
    // A missing or unparsable attribute gives null.
    final Float value = this.getFloatAttributeValue(element);
    // The float is taken as a length in metricsType and converted to points by Measurement.
    return value == null ? null : Measurement.from(value, metricsType).toPoints();
  }

  @Nullable
  default String getStringAttributeValue(@Nullable final XmlObject element) {
    final String value = this.getAttributeValue(element, String.class);
    return value == null ? null : StringEscapeUtils.unescapeXml(value);
  }

  @Nullable
  default Color getColorAttributeValue(@Nullable final XmlObject element) {
    String val = this.getAttributeValue(element, String.class);
    if (val == null) {
      return null;
    }
    // Trimming first means "  " gives null and " auto " gives AUTO_COLOR.
    val = val.trim();
    if (val.isEmpty()) {
      return null;
    } else if (val.equals("auto")) {
      return XMLSyntax.AUTO_COLOR;
    } else {
      // The text is hex without '#': "FF8000" becomes "#FF8000", i.e. RGB (255, 128, 0). "AUTO" or
      // other unparsable text makes Color.decode throw NumberFormatException, which is not caught
      // here.
      return Color.decode("#" + val);
    }
  }

  default boolean getBooleanAttributeValue(@Nullable final XmlObject element) {
    String val = this.getAttributeValue(element, String.class);
    // The assignment inside the condition trims val before both comparisons; only "true" in any
    // case or "1" count, so " True " is true while "yes", "0" or a missing attribute give false.
    return val != null &&
           ((val = val.trim()).equalsIgnoreCase("true") || val.equalsIgnoreCase("1"));
  }

  @Nullable
  default Boolean getNullableBooleanAttributeValue(@Nullable final XmlObject element) {
    String val = this.getAttributeValue(element, String.class);
    if (val == null) {
      return null;
    }
    // Same test, but a missing attribute gives null instead of false.
    return (val = val.trim()).equalsIgnoreCase("true") || val.equalsIgnoreCase("1");
  }

}
