package net.melnevio.base.syntax.binary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Bit flags held as a byte array. Masks are compared right-aligned, so a mask
 * and a value of different lengths are aligned at their last byte.
 */
public class BinaryFlags {

  // <editor-fold defaultstate="collapsed" desc="Instance Variables">
  private final byte @NotNull [] data;
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Constructor">

  /**
   * A constructor to make a simple copy of a binary flags object using all the same underlying data.
   *
   * @param value
   */
  public BinaryFlags(@NotNull BinaryFlags value) {
    // Shares the other object's array rather than copying it, since toByteArray returns the
    // backing array.
    this(value.toByteArray());
  }


  /**
   * A constructor that assumes hexadecimal input. This is the same
   * as <code>BinaryFlags(hexValue, DataStringType.HEXADECIMAL);</code>
   *
   * @param hexValue
   */
  public BinaryFlags(@NotNull String hexValue) {
    this(hexValue, DataStringType.HEXADECIMAL);
  }

  /**
   * String value that represents a series of bitflags. Characters that are not digits
   * of the given type are ignored, and the digits are left-padded with zeros to whole bytes.
   * If the input string is not able to be parsed, then the resulting number will be
   * an empty number.
   *
   * @param value
   * @param type
   */
  public BinaryFlags(@NotNull String value, @NotNull DataStringType type) {
    byte[] data;
    try (ByteArrayOutputStream bout = new ByteArrayOutputStream()) {
      switch (type) {
        case HEXADECIMAL:
          // Only hex digits survive. For example "0x1F" keeps "01F", which is padded below to
          // "001F", giving bytes 0x00 0x1F.
          StringBuilder hex = new StringBuilder(value.replaceAll("[^A-Fa-f0-9]", ""));
          // An odd digit count gets one leading zero so digits pair up from the right.
          int paddingLength = hex.length() % 2;
          if (paddingLength > 0) {
            paddingLength = 2 - paddingLength;
          }
          for (int i = 0; i < paddingLength; i++) {
            hex.insert(0, "0");
          }
          // After padding the length is even, so every pair is complete and parses as a hex byte.
          for (int i = 0; i < hex.length() - 1; i += 2) {
            String hexTuple = hex.substring(i, i + 2);
            bout.write(Integer.parseInt(hexTuple, 0x10));
          }
          break;
        case BINARY:
          StringBuilder bits = new StringBuilder(value.replaceAll("[^01]", ""));
          // Bits are left-padded to whole bytes. For example "101" becomes "00000101", one byte of
          // value 5.
          paddingLength = bits.length() % 8;
          if (paddingLength > 0) {
            paddingLength = 8 - paddingLength;
          }
          for (int i = 0; i < paddingLength; i++) {
            bits.insert(0, "0");
          }
          StringBuilder buffer = new StringBuilder();
          for (int i = 0; i < bits.length(); i++) {
            char character = bits.charAt(i);
            if (character == '0' || character == '1') {
              buffer.append(character);
              if (buffer.length() == 8) {
                bout.write(Integer.parseInt(buffer.toString(), 2));
                buffer = new StringBuilder();
              }
            }
          }
          break;
      }
      data = bout.toByteArray();
    } catch (NumberFormatException | IOException ex) {
      // Any failure yields an empty array, the same as input with no digits.
      data = new byte[0];
    }
    this.data = data;
  }

  /**
   * The array is stored as given, so later changes by the caller show through.
   */
  public BinaryFlags(byte @NotNull [] value) {
    this.data = value;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Methods">

  @Nullable
  public Byte get(int index) {
    if (index < 0 || index >= data.length) return null;
    return data[index];
  }

  /**
   * The size of the data.
   *
   * @return
   */
  public int size() {
    return data.length;
  }

  /**
   * Byte array representation of this object.
   *
   * @return the underlying array
   */
  public byte @NotNull [] toByteArray() {
    return data;
  }

  /**
   * For example, mask 000F matches value 0F but 010F does not. An empty or unparsable mask always
   * matches.
   */
  public boolean isFlagsSet(@NotNull BinaryFlags mask) {

    BinaryFlags value = new BinaryFlags(this);

    // Compare from the last byte backwards; missing bytes in this value count as zero.
    for (int i = 0; i < mask.size(); i++) {
      Byte b = mask.get(mask.size() - 1 - i);
      if (b == null) return false;
      Byte compare = this.get(this.size() - 1 - i);
      if (compare == null) {
        if (b != 0) return false;
      } else if ((b & compare) != b) {
        return false;
      }
    }

    return true;
  }

  /**
   * Determines if data represented by string contains flags
   *
   * @param hexMask
   * @return Whether this object has flags.
   */
  public boolean isFlagsSet(@NotNull String hexMask) {
    return isFlagsSet(hexMask, DataStringType.HEXADECIMAL);
  }

  public boolean isFlagsSet(@NotNull String mask, @NotNull DataStringType type) {
    return this.isFlagsSet(new BinaryFlags(mask, type));
  }

  public String toString() {
    StringBuilder val = new StringBuilder();
    for (byte b : this.toByteArray()) {
      // Masking with 0xFF drops sign extension, and padding keeps eight digits per byte. For
      // example 0x05 prints 00000101.
      val.append(String.format("%8s", Integer.toBinaryString(b & 0xFF)).replace(' ', '0'));
    }
    return val.toString();
  }
  //</editor-fold>

}
