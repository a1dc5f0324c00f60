// Stand-in for the unserved AppSync runtime (aws-android-sdk-appsync): reads the JSON "data" of an
// answer for the operation's generated ResponseFieldMapper (fields looked up by response name).
package com.amazonaws.mobileconnectors.appsync;

import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ScalarType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class JsonResponseReader implements ResponseReader {
    private final JSONObject json;

    JsonResponseReader(JSONObject json) {
        this.json = json;
    }

    /**
     * Absent keys and JSON null both come back as null for every field, whether or not the field
     * is optional, unlike Apollo's reader, which throws for a null in a non-optional field.
     */
    private Object raw(ResponseField field) {
        return plain(json.opt(field.responseName()));
    }

    @Override public String readString(ResponseField field) { return asString(raw(field)); }
    @Override public Integer readInt(ResponseField field) { return asInt(raw(field)); }
    @Override public Long readLong(ResponseField field) { return asLong(raw(field)); }
    @Override public Double readDouble(ResponseField field) { return asDouble(raw(field)); }
    @Override public Boolean readBoolean(ResponseField field) { return asBoolean(raw(field)); }

    @Override
    public <T> T readObject(ResponseField field, ObjectReader<T> objectReader) {
        return asObject(raw(field), objectReader);
    }

    @Override
    public <T> List<T> readList(ResponseField field, ListReader<T> listReader) {
        return asList(raw(field), listReader);
    }

    @Override
    public <T> T readCustomType(ResponseField.CustomTypeField field) {
        return asCustom(raw(field), field.scalarType());
    }

    @Override
    public <T> T readConditional(ResponseField field, ConditionalTypeReader<T> conditionalTypeReader) {
        // The field argument is not used: the type name is always read from the "__typename" key,
        // whereas Apollo's reader takes it from the given field's response name.
        return conditionalTypeReader.read(asString(plain(json.opt("__typename"))), this);
    }

    /** One element of a JSON list. */
    private static final class Item implements ListItemReader {
        private final Object value;

        Item(Object value) {
            this.value = value;
        }

        @Override public String readString() { return asString(value); }
        @Override public Integer readInt() { return asInt(value); }
        @Override public Long readLong() { return asLong(value); }
        @Override public Double readDouble() { return asDouble(value); }
        @Override public Boolean readBoolean() { return asBoolean(value); }
        @Override public <T> T readCustomType(ScalarType scalarType) { return asCustom(value, scalarType); }
        @Override public <T> T readObject(ObjectReader<T> objectReader) { return asObject(value, objectReader); }
        @Override public <T> List<T> readList(ListReader<T> listReader) { return asList(value, listReader); }
    }

    private static Object plain(Object value) {
        return value == JSONObject.NULL ? null : value;
    }

    private static String asString(Object v) {
        return v == null ? null : v.toString();
    }

    private static Integer asInt(Object v) {
        if (v == null) return null;
        return v instanceof Number ? ((Number) v).intValue() : Integer.valueOf(v.toString().trim());
    }

    private static Long asLong(Object v) {
        if (v == null) return null;
        return v instanceof Number ? ((Number) v).longValue() : Long.valueOf(v.toString().trim());
    }

    private static Double asDouble(Object v) {
        if (v == null) return null;
        return v instanceof Number ? ((Number) v).doubleValue() : Double.valueOf(v.toString().trim());
    }

    private static Boolean asBoolean(Object v) {
        if (v == null) return null;
        return v instanceof Boolean ? (Boolean) v : Boolean.valueOf(v.toString().trim());
    }

    @SuppressWarnings("unchecked")
    private static <T> T asCustom(Object v, ScalarType type) {
        Class<?> javaType = type.javaType();
        if (v == null) return null;
        if (javaType == String.class) return (T) asString(v);
        if (javaType == Long.class) return (T) asLong(v);
        if (javaType == Integer.class) return (T) asInt(v);
        if (javaType == Double.class) return (T) asDouble(v);
        if (javaType == Boolean.class) return (T) asBoolean(v);
        return (T) v;
    }

    private static <T> T asObject(Object v, ObjectReader<T> objectReader) {
        return v instanceof JSONObject ? objectReader.read(new JsonResponseReader((JSONObject) v)) : null;
    }

    private static <T> List<T> asList(Object v, ListReader<T> listReader) {
        if (!(v instanceof JSONArray)) return null;
        JSONArray array = (JSONArray) v;
        List<T> items = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            items.add(listReader.read(new Item(plain(array.opt(i)))));
        }
        return items;
    }
}
