package com.garsato.geomag;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

// Stand-in for Compose's colours and Material 3's theme (colour schemes, typography, the ripple
// theme and their composition locals) under the names the recovered code calls.

/** Colours packed as Compose packs sRGB: the ARGB value in the upper 32 bits. */
final class Va {
    static final long f = 16L;
    public final long a;

    Va(long value) {
        this.a = value;
    }

    static int toArgb(long color) {
        // Only an sRGB colour converts correctly here, while Compose's toArgb first converts a
        // colour held in another colour space.
        return (int) (color >>> 32);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Va && ((Va) other).a == a;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(a);
    }
}

/** A ripple theme: the ripple's colour and its alpha. */
interface gH {
    long b(Uc composer);

    Object a(Uc composer);
}

/** Colour values, and the ripple theme that takes its colour from the local colour scheme. */
class ColorValues implements gH {
    static long color(long argb) {
        return (argb & 0xFFFFFFFFL) << 32;
    }

    @Override
    public long b(Uc composer) {
        return ((ColorScheme) composer.l(ColorLocals.localColorScheme)).onSurface;
    }

    /** The pressed alpha of Material 3's state layer. */
    @Override
    public Object a(Uc composer) {
        return 0.1f;
    }
}

final class hH {
    static final CompositionLocal a = new CompositionLocal(composer -> Default.INSTANCE);
}

interface ThemeColors {
}

interface ColorPalette {
    long getSupportingColor();
}

/** Material 3's colour scheme. */
final class ColorScheme implements ThemeColors, ColorPalette {
    public final long primary, onPrimary, primaryContainer, onPrimaryContainer, inversePrimary, secondary,
            onSecondary, secondaryContainer, onSecondaryContainer, tertiary, onTertiary, tertiaryContainer,
            onTertiaryContainer, background, onBackground, surface, onSurface, surfaceVariant, onSurfaceVariant,
            surfaceTint, inverseSurface, inverseOnSurface, error, onError, errorContainer, onErrorContainer,
            outline, outlineVariant, scrim, surfaceBright, surfaceContainer, surfaceContainerHigh,
            surfaceContainerHighest, surfaceContainerLow, surfaceContainerLowest, surfaceDim;

    ColorScheme(long[] c) {
        primary = c[0];
        onPrimary = c[1];
        primaryContainer = c[2];
        onPrimaryContainer = c[3];
        inversePrimary = c[4];
        secondary = c[5];
        onSecondary = c[6];
        secondaryContainer = c[7];
        onSecondaryContainer = c[8];
        tertiary = c[9];
        onTertiary = c[10];
        tertiaryContainer = c[11];
        onTertiaryContainer = c[12];
        background = c[13];
        onBackground = c[14];
        surface = c[15];
        onSurface = c[16];
        surfaceVariant = c[17];
        onSurfaceVariant = c[18];
        surfaceTint = c[19];
        inverseSurface = c[20];
        inverseOnSurface = c[21];
        error = c[22];
        onError = c[23];
        errorContainer = c[24];
        onErrorContainer = c[25];
        outline = c[26];
        outlineVariant = c[27];
        scrim = c[28];
        surfaceBright = c[29];
        surfaceContainer = c[30];
        surfaceContainerHigh = c[31];
        surfaceContainerHighest = c[32];
        surfaceContainerLow = c[33];
        surfaceContainerLowest = c[34];
        surfaceDim = c[35];
    }

    @Override
    public long getSupportingColor() {
        return onSurfaceVariant;
    }
}

/**
 * lightColorScheme and darkColorScheme with their default masks; the only default these callers
 * leave out is bit 19, the surface tint, which then is the primary colour.
 */
final class ThemeColorFactory {
    static ColorScheme lightColors(long... colorsAndMasks) {
        return scheme(colorsAndMasks);
    }

    static ColorScheme darkColors(long... colorsAndMasks) {
        return scheme(colorsAndMasks);
    }

    private static ColorScheme scheme(long[] values) {
        long[] colors = java.util.Arrays.copyOf(values, 36);
        if ((values[36] & (1 << 19)) != 0) {
            colors[19] = colors[0];
        }
        return new ColorScheme(colors);
    }
}

final class ColorLocals {
    /**
     * Night mode picks the dark scheme here, while Material 3's LocalColorScheme defaults to
     * lightColorScheme() whatever the mode.
     */
    static final CompositionLocal localColorScheme = new CompositionLocal(composer ->
            (composer.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                    ? ColorSchemes.darkScheme : ColorSchemes.lightScheme);
    static final CompositionLocal localColors = localColorScheme;
}

/** A text style: its size in sp and its weight. */
final class TextStyle {
    final float fontSize;
    final boolean bold;

    /**
     * Only size and boldness are kept, so the line height, letter spacing and font family of
     * Material 3's styles never reach a view.
     */
    TextStyle(float fontSize, boolean bold) {
        this.fontSize = fontSize;
        this.bold = bold;
    }

    void applyTo(TextView view) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        view.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}

interface TypographySet {
    TextStyle getTitleStyle();

    TextStyle getSubtitleStyle();

    TextStyle getBodyStyle();
}

/** Material 3's type scale, the styles the screens use. */
final class Typography implements TypographySet {
    public final TextStyle titleLarge = new TextStyle(22, false);
    /**
     * Material 3's titleMedium has medium weight, but a style here is only bold or not, so it is
     * drawn bold.
     */
    public final TextStyle titleMedium = new TextStyle(16, true);
    public final TextStyle bodyLarge = new TextStyle(16, false);
    public final TextStyle bodyMedium = new TextStyle(14, false);

    @Override
    public TextStyle getTitleStyle() {
        return titleMedium;
    }

    @Override
    public TextStyle getSubtitleStyle() {
        return bodyMedium;
    }

    @Override
    public TextStyle getBodyStyle() {
        return bodyLarge;
    }
}

final class TypographyLocals {
    static final Typography DEFAULT = new Typography();
    static final CompositionLocal localTypography = new CompositionLocal(composer -> DEFAULT);
}

/** Material 3's elevation levels; a is level 0. */
final class fa {
    static final float a = 0f;
}
