/*
 * Enumeration of application identifiers, holding a single constant.
 */
package net.melnevio.base.softvision;

public enum ApplicationID {

  WORD_CONVERTER;

}
