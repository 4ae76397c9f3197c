/*
 * Describes a relative arc path command by two ellipse radii, a rotation theta, two arc flags and
 * an offset pair, and passes the fixed arguments 3, false and false to MC. equals, hashCode and
 * toString each cover all seven fields, so commands built from the same numbers compare and hash
 * alike.
 */
package com.garsato.geomag;

public final class RelativeArcTo extends MC {
    public final float arcStartDx;
    public final float arcStartDy;
    public final boolean isMoreThanHalf;
    public final boolean isPositiveArc;
    public final float theta;
    public final float horizontalEllipseRadius;
    public final float verticalEllipseRadius;

    public RelativeArcTo(float horizontalEllipseRadius, float verticalEllipseRadius, float theta, boolean isMoreThanHalf, boolean isPositiveArc, float arcStartDx, float arcStartDy) {
        super(3, false, false);
        this.horizontalEllipseRadius = horizontalEllipseRadius;
        this.verticalEllipseRadius = verticalEllipseRadius;
        this.theta = theta;
        this.isMoreThanHalf = isMoreThanHalf;
        this.isPositiveArc = isPositiveArc;
        this.arcStartDx = arcStartDx;
        this.arcStartDy = arcStartDy;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RelativeArcTo)) {
            return false;
        }
        RelativeArcTo relativeArcTo = (RelativeArcTo) other;
        // Float.compare makes NaN equal to NaN and keeps 0.0f apart from -0.0f, unlike ==, and
        // flags are compared directly.
        return Float.compare(this.horizontalEllipseRadius, relativeArcTo.horizontalEllipseRadius) == 0 && Float.compare(this.verticalEllipseRadius, relativeArcTo.verticalEllipseRadius) == 0 && Float.compare(this.theta, relativeArcTo.theta) == 0 && this.isMoreThanHalf == relativeArcTo.isMoreThanHalf && this.isPositiveArc == relativeArcTo.isPositiveArc && Float.compare(this.arcStartDx, relativeArcTo.arcStartDx) == 0 && Float.compare(this.arcStartDy, relativeArcTo.arcStartDy) == 0;
    }

    @Override
    public final int hashCode() {
        int hashCode = Float.hashCode(this.horizontalEllipseRadius);
        // Starts from the first radius hash times 31, folds in the vertical radius, theta, both
        // flags and arcStartDx through HashMixer.mix with 31, then adds the hash of arcStartDy
        // last.
        return Float.hashCode(this.arcStartDy) + HashMixer.mix(this.arcStartDx, HashMixer.mix(this.isPositiveArc, HashMixer.mix(this.isMoreThanHalf, HashMixer.mix(this.theta, HashMixer.mix(this.verticalEllipseRadius, hashCode * 31, 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RelativeArcTo(horizontalEllipseRadius=");
        sb.append(this.horizontalEllipseRadius);
        sb.append(", verticalEllipseRadius=");
        sb.append(this.verticalEllipseRadius);
        sb.append(", theta=");
        sb.append(this.theta);
        sb.append(", isMoreThanHalf=");
        sb.append(this.isMoreThanHalf);
        sb.append(", isPositiveArc=");
        sb.append(this.isPositiveArc);
        sb.append(", arcStartDx=");
        sb.append(this.arcStartDx);
        sb.append(", arcStartDy=");
        // The last field and the closing parenthesis go to DataClassText.close, which returns the
        // finished string.
        return DataClassText.close(sb, this.arcStartDy, ')');
    }
}
