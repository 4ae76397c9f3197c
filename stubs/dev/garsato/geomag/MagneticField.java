package dev.garsato.geomag;

import android.hardware.GeomagneticField;

/**
 * Stand-in for the maker's geomagnetic library: the Earth's field at a place and time, computed
 * with the platform's World Magnetic Model (android.hardware.GeomagneticField). X, Y, Z, H and F
 * are in nT, D and I in radians; each rate is the change over one year.
 */
public final class MagneticField {
    private static final long YEAR_MILLIS = 31_557_600_000L;

    private final GeomagneticField now;
    private final GeomagneticField nextYear;

    public MagneticField(double latitude, double longitude, double altitudeMeters, long timeMillis) {
        now = new GeomagneticField((float) latitude, (float) longitude, (float) altitudeMeters, timeMillis);
        nextYear = new GeomagneticField((float) latitude, (float) longitude, (float) altitudeMeters, timeMillis + YEAR_MILLIS);
    }

    public double getX() {
        return now.getX();
    }

    public double getXDot() {
        return nextYear.getX() - now.getX();
    }

    public double getY() {
        return now.getY();
    }

    public double getYDot() {
        return nextYear.getY() - now.getY();
    }

    public double getZ() {
        return now.getZ();
    }

    public double getZDot() {
        return nextYear.getZ() - now.getZ();
    }

    public double getH() {
        return now.getHorizontalStrength();
    }

    public double getHDot() {
        return nextYear.getHorizontalStrength() - now.getHorizontalStrength();
    }

    public double getF() {
        return now.getFieldStrength();
    }

    public double getFDot() {
        return nextYear.getFieldStrength() - now.getFieldStrength();
    }

    public double getD() {
        return Math.toRadians(now.getDeclination());
    }

    public double getDDot() {
        return Math.toRadians(nextYear.getDeclination() - now.getDeclination());
    }

    public double getI() {
        return Math.toRadians(now.getInclination());
    }

    public double getIDot() {
        return Math.toRadians(nextYear.getInclination() - now.getInclination());
    }
}
