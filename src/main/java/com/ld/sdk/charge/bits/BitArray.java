/*
 * Stores a growable sequence of bits packed into an int array. Bit i lives in words[i / 32] at
 * position i & 31, counted from the least significant bit. Bits are only added at the end, and the
 * array grows to the exact number of words needed. Stored bits can be read one at a time, combined
 * by XOR with another array of the same size, or packed into bytes with the most significant bit
 * first.
 */
package com.ld.sdk.charge.bits;

import java.util.Arrays;

/**
 * A simple, fast array of bits, represented compactly by an array of ints internally.
 */
public final class BitArray implements Cloneable {

  private int[] words;
  /**
   * Count of bits appended so far; words.length * 32 is only the capacity.
   */
  private int size;

  public BitArray() {
    this.size = 0;
    this.words = new int[1];
  }

  BitArray(int[] words, int size) {
    this.words = words;
    this.size = size;
  }

  private void ensureCapacity(int size) {
    if (size > words.length * 32) {
      // Grows to exactly ceil(size / 32) words rather than doubling; for example, 33 bits need 2
      // words.
      int[] newBits = wordsFor(size);
      System.arraycopy(words, 0, newBits, 0, words.length);
      words = newBits;
    }
  }

  private static int[] wordsFor(int size) {
    return new int[(size + 31) / 32];
  }

  public int getSize() {
    return size;
  }

  /**
   * Appends the low numBits of value, highest first: value 5 with numBits 3 appends 1, 0, 1, and
   * numBits 0 appends nothing.
   */
  public void appendBits(int value, int numBits) {
    if (numBits < 0 || numBits > 32) {
      throw new IllegalArgumentException("Num bits must be between 0 and 32");
    }
    ensureCapacity(size + numBits);
    for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--) {
      appendBit(((value >> (numBitsLeft - 1)) & 0x01) == 1);
    }
  }

  /**
   * Packs 8 bits per byte starting at start, with the first bit becoming bit 7: bits
   * 1,0,1,0,0,0,0,0 yield 0xA0. Positions are read through getBit without a check against size.
   */
  public void copyBitsToBytes(int start, byte[] output, int offset, int numBytes) {
    int bitsPosition = start;
    for (int bytesPosition = 0; bytesPosition < numBytes; bytesPosition++) {
      int byteOut = 0;
      for (int bitsRead = 0; bitsRead < 8; bitsRead++) {
        if (getBit(bitsPosition++)) {
          byteOut |= 1 << (7 - bitsRead);
        }
      }
      output[offset + bytesPosition] = (byte) byteOut;
    }
  }

  public void appendAll(BitArray other) {
    int source = other.size;
    // Capacity is reserved once, so the per-bit appends below never reallocate.
    ensureCapacity(size + source);
    for (int byteOut = 0; byteOut < source; byteOut++) {
      appendBit(other.getBit(byteOut));
    }
  }

  public void appendBit(boolean bit) {
    ensureCapacity(size + 1);
    if (bit) {
      words[size / 32] |= 1 << (size & 0x1F);
    }
    size++;
  }

  public boolean getBit(int i) {
    return (words[i / 32] & (1 << (i & 0x1F))) != 0;
  }

  public int getByteSize() {
    // Rounds up, so 9 bits need 2 bytes.
    return (size + 7) / 8;
  }

  public void xorWith(BitArray other) {
    if (size != other.size) {
      throw new IllegalArgumentException("Sizes don't match");
    }
    for (int i = 0; i < words.length; i++) {
      // The last int could be incomplete (i.e. not have 32 bits in
      // it) but there is no problem since 0 XOR 0 == 0.
      words[i] ^= other.words[i];
    }
  }

  public BitArray copy() {
    return new BitArray(words.clone(), size);
  }
  
  @Override
  public Object clone() {
    return copy();
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BitArray)) {
      return false;
    }
    BitArray other = (BitArray) o;
    // Compares the whole backing arrays, so two arrays of equal size but different word counts are
    // unequal.
    return size == other.size && Arrays.equals(words, other.words);
  }

  @Override
  public int hashCode() {
    return 31 * size + Arrays.hashCode(words);
  }

  @Override                             
  public String toString() {       
    StringBuilder result = new StringBuilder(size);
    for (int i = 0; i < size; i++) {
      // A space comes before every group of 8, so the string starts with a space: bits 1,0,1 print
      // as " X.X".
      if ((i & 0x07) == 0) {
        result.append(' ');
      }
      result.append(getBit(i) ? 'X' : '.');
    }
    return result.toString();
  }
}
