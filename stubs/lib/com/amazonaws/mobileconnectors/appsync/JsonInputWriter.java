// Stand-in for the unserved AppSync runtime (aws-android-sdk-appsync): writes an operation's
// variables (through its InputFieldMarshaller) into the JSON object sent as "variables".
package com.amazonaws.mobileconnectors.appsync;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.ScalarType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

final class JsonInputWriter implements InputFieldWriter {
    private final JSONObject target;

    private JsonInputWriter(JSONObject target) {
        this.target = target;
    }

    static JSONObject object(InputFieldMarshaller marshaller) throws IOException {
        JSONObject json = new JSONObject();
        marshaller.marshal(new JsonInputWriter(json));
        return json;
    }

    private static JSONArray array(ListWriter listWriter) throws IOException {
        final JSONArray array = new JSONArray();
        listWriter.write(new ListItemWriter() {
            private void add(Object value) {
                array.put(value == null ? JSONObject.NULL : value);
            }

            @Override public void writeString(String value) { add(value); }
            @Override public void writeInt(Integer value) { add(value); }
            @Override public void writeLong(Long value) { add(value); }
            @Override public void writeDouble(Double value) { add(value); }
            @Override public void writeBoolean(Boolean value) { add(value); }
            @Override public void writeCustom(ScalarType scalarType, Object value) { add(value); }

            @Override
            public void writeObject(InputFieldMarshaller marshaller) throws IOException {
                add(marshaller == null ? null : object(marshaller));
            }
        });
        return array;
    }

    private void put(String name, Object value) throws IOException {
        try {
            target.put(name, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IOException("Cannot write variable " + name, e);
        }
    }

    @Override public void writeString(String name, String value) throws IOException { put(name, value); }
    @Override public void writeInt(String name, Integer value) throws IOException { put(name, value); }
    @Override public void writeLong(String name, Long value) throws IOException { put(name, value); }
    @Override public void writeDouble(String name, Double value) throws IOException { put(name, value); }
    @Override public void writeBoolean(String name, Boolean value) throws IOException { put(name, value); }

    @Override
    public void writeCustom(String name, ScalarType scalarType, Object value) throws IOException {
        // scalarType is ignored, so the value goes into the JSON exactly as passed; the list
        // writer above does the same. Apollo's input writer encodes a custom scalar through the
        // adapter registered for its type.
        put(name, value);
    }

    @Override
    public void writeObject(String name, InputFieldMarshaller marshaller) throws IOException {
        put(name, marshaller == null ? null : object(marshaller));
    }

    @Override
    public void writeList(String name, ListWriter listWriter) throws IOException {
        put(name, listWriter == null ? null : array(listWriter));
    }
}
