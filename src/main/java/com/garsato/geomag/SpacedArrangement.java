/*
 * Computes child offsets along one axis for a total size: b packs children with a pixel gap taken
 * from the Dp spacing and clamps each child to end inside the total, then shifts everything by the
 * free space for any direction other than Ltr; c calls b with Ltr. equals and toString depend only
 * on the spacing besides the fixed E4.w.
 */
package com.garsato.geomag;

import kotlin.jvm.internal.Intrinsics;

/**
 * Places children with a fixed spacing in between, aligned to the start.
 */
public final class SpacedArrangement implements B6, D6 {

  /**
   * Both fields hold the same Dp value; spacingValue is used by layout, equality, hashing and
   * text, while spacing is what a returns.
   */
  public final float spacingValue;
  public final float spacing;

  public SpacedArrangement(float spacing /* Dp */) {
    spacingValue = spacing;
    this.spacing = spacing;
  }

  @Override
  public final float a() {
    return spacing;
  }

  @Override
  public final void b(
      Gg density,
      int totalSize,
      int[] sizes,
      Cr layoutDirection,
      int[] outPositions) {
    // With no children, outPositions is left untouched.
    if (sizes.length == 0) return;

    int i = 0;
    int currentOffset = 0;
    int lastSpacing = 0;
    int spacingPx = density.l(spacingValue);
    A6 defaultAlignment = E6.a;
    if (layoutDirection == Cr.Rtl) {
      for (i = sizes.length - 1; i > -1; i--) {
        int childSize = sizes[i];
        // Each child is clamped so it ends inside totalSize, and the gap after it shrinks to the
        // room left; with totalSize 50, sizes {30, 30} and a 10 px gap, the positions come out 0
        // and 20, so the children overlap.
        outPositions[i] = Math.min(currentOffset, totalSize - childSize);
        int spacing = Math.min(spacingPx, totalSize - outPositions[i] - childSize);
        currentOffset = outPositions[i] + childSize + spacing;
        lastSpacing = spacing;
      }
    } else {
      for (int size : sizes) {
        outPositions[i] = Math.min(currentOffset, totalSize - size);
        int spacing = Math.min(spacingPx, totalSize - outPositions[i] - size);
        currentOffset = outPositions[i] + size + spacing;
        lastSpacing = spacing;
        i++;
      }
    }
    // The trailing gap is taken back off, so with totalSize 100, sizes {20, 30} and a 10 px gap,
    // consumedSize is 60 and the left-to-right positions are 0 and 30.
    int consumedSize = currentOffset - lastSpacing;

    if (consumedSize < totalSize) {
      // Start alignment: no shift left to right, the whole free space right to left.
      int offset =
          Math.round(
              (1 + (layoutDirection != Cr.Ltr ? -1.0F * -1 : -1.0F))
                  * ((totalSize - consumedSize) / 2.0F));
      // Right to left, the last child is placed first, so that example first gives 0 for index 1
      // and 40 for index 0, and the shift of 40 moves them to 40 and 80.
      int length = outPositions.length;
      for (i = 0; i < length; i++) {
        outPositions[i] += offset;
      }
    }
  }

  @Override
  public final void c(
      Gg density, int totalSize, int[] sizes, int[] outPositions) {
    // Callers without a layout direction always get left-to-right placement.
    b(density, totalSize, sizes, Cr.Ltr, outPositions);
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof SpacedArrangement)) return false;

    float otherSpacing = ((SpacedArrangement) other).spacingValue;
    // Only the spacing varies between instances; it is compared with DpValues.areEqual.
    if (!DpValues.areEqual(spacingValue, otherSpacing)) return false;

    E4 alignment = E4.w;
    if (!Intrinsics.areEqual(alignment, alignment)) return false;

    return true;
  }

  @Override
  public final int hashCode() {
    // The hash covers the spacing, a fixed true and E4.w.
    int result = HashMixer.mix(true, Float.hashCode(spacingValue) * 31, 31);
    return E4.w.hashCode() + result;
  }

  @Override
  public final String toString() {
    return "Arrangement#spacedAligned("
        + DpValues.toString(spacingValue)
        + ", "
        + E4.w
        + ')';
  }
}
