package com.norbetro.print.bean;

import com.google.gson.JsonElement;

/**
 * Envelope of the .NET API: {ret, data}. ret 1 = ok; data is any JSON value (a message on errors).
 */
public class DotNetResponse {

    private int ret;
    private JsonElement data;

    public int getRet() {
        return ret;
    }

    public Data getData() {
        return data == null ? null : new Data(data);
    }

    /** The data value: a text message reads as its text, any other value as its JSON. */
    public static class Data {

        private final JsonElement value;

        Data(JsonElement value) {
            this.value = value;
        }

        public String getAsString() {
            return value.getAsString();
        }

        @Override
        public String toString() {
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
    }
}
