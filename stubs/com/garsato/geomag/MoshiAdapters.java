package com.garsato.geomag;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

// Stand-in for Moshi's JsonAdapter and JsonWriter under the names the recovered code calls (Qq, Vq);
// Moshi does the writing.

/** Moshi's JsonAdapter: Moshi's toJson hands the writer on to c. */
abstract class Qq extends JsonAdapter<Object> {
    public abstract void c(Vq writer, Object value);

    @Override
    public void toJson(JsonWriter writer, Object value) {
        c(new Vq(writer), value);
    }

    @Override
    public Object fromJson(JsonReader reader) {
        throw new UnsupportedOperationException(this + " only writes JSON");
    }
}

/** Moshi's JsonWriter, which other packages cannot extend, held as it is. */
final class Vq {
    public final JsonWriter writer;

    Vq(JsonWriter writer) {
        this.writer = writer;
    }
}
