/*
 * Copies one RecordItem into an immutable, flat set of public fields for export. It holds the
 * model, the time as text, the position, and a value and a Dot companion for each of x, y, z, h,
 * f, d and i.
 */
package com.garsato.geomag.model.json;

import com.garsato.geomag.RecordItem;

/**
 * A record as it is exported: Moshi writes these fields by name, the time in ISO-8601.
 */
public final class RecordJson {
    public final String model;
    public final String time;
    public final double altitude;
    public final double latitude;
    public final double longitude;
    public final double x;
    public final double xDot;
    public final double y;
    public final double yDot;
    public final double z;
    public final double zDot;
    public final double h;
    public final double hDot;
    public final double f;
    public final double fDot;
    public final double d;
    public final double dDot;
    public final double i;
    public final double iDot;

    /**
     * Reads every value once, at construction, so later changes to item do not reach this object.
     * The time is the only value that is converted; the doubles are copied as they are.
     */
    public RecordJson(RecordItem item) {
        model = item.model;
        time = item.time.toString();
        altitude = item.altitude;
        latitude = item.latitude;
        longitude = item.longitude;
        x = item.x;
        xDot = item.xDot;
        y = item.y;
        yDot = item.yDot;
        z = item.z;
        zDot = item.zDot;
        h = item.h;
        hDot = item.hDot;
        f = item.f;
        fDot = item.fDot;
        d = item.d;
        dDot = item.dDot;
        i = item.i;
        iDot = item.iDot;
    }
}
