/*
 * Models JSON-like values as nested classes, each tagged with a numeric type code that its
 * constructor passes to the base class. Typed getters on arrays and objects test that code instead
 * of using instanceof and return null on a mismatch. A value becomes org.json output in two ways:
 * toJson wraps each value as {"value": ..., "type": code} through fillJson, recursing into
 * children, while fillJsonArray and fillJsonObject with false write plain JSON with no wrappers.
 * format builds an indented text form, which toString exposes.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonValue implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each subclass writes only its own payload, usually under "value". toJson adds the "type" key
     * afterwards.
     */
    protected abstract void fillJson(JSONObject paramJSONObject) throws JSONException;

    /**
     * Fixed at construction by the subclass. The typed getters in JsonArray and JsonObject, and
     * the switches in the fill methods, read this code to choose a cast.
     */
    private short type;

    /**
     * Example: new JsonInt(3).toJson() gives {"value":3,"type":192}. If fillJson throws, the error
     * is logged and the object is returned without "type".
     */
    public JSONObject toJson() {
        JSONObject localJSONObject = new JSONObject();
        try {
            fillJson(localJSONObject);
            localJSONObject.put("type", this.type);
        } catch (JSONException localJSONException) {
            Log2.logError(this, "Error adding to JSON", localJSONException);
        }
        return localJSONObject;
    }

    /**
     * Package-private, so only classes in this package, such as the nested types, can set a code.
     */
    JsonValue(short paramShort) {
        this.type = paramShort;
    }

    public final short getType() {
        return this.type;
    }

    /**
     * The argument is the indent for the lines a container adds. Scalar types ignore it.
     */
    protected abstract String format(String paramString);

    /**
     * Final and starts at zero indent. The fill methods use it to write string-typed values as
     * plain text.
     */
    public final String toString() {
        return format("");
    }

    /**
     * Seeded only from the type code. Subclasses fold their own fields into this with the usual
     * multiply-by-31 step.
     */
    public int hashCode() {
        return 31 + this.type;
    }

    /**
     * Requires the same runtime class and the same type code. Subclass equals methods call this
     * first, then compare their payload.
     */
    public boolean equals(Object paramObject) {
        if (this == paramObject) return true;
        if (paramObject == null) return false;
        if (getClass() != paramObject.getClass()) return false;
        JsonValue localJSONValue = (JsonValue) paramObject;
        if (this.type != localJSONValue.type) return false;
        return true;
    }

    public static final class JsonArray extends JsonValue {
        private static final long serialVersionUID = 1L;
        /**
         * Filled once with the constructor's list and then by add. getValues returns this live
         * list, so callers can change the array through it.
         */
        private final List<JsonValue> values = new ArrayList();

        public JsonArray() {
            this(null);
        }

        /**
         * Copies the elements but not the list, and a null list gives an empty array.
         */
        public JsonArray(List<JsonValue> paramList) {
            super((short) 16);
            if (paramList != null)
                this.values.addAll(paramList);
        }

        public void add(JsonValue paramJSONValue) {
            this.values.add(paramJSONValue);
        }

        public List<JsonValue> getValues() {
            return this.values;
        }

        /**
         * List.get throws on an index outside 0..size-1. A present element of another type gives
         * null, not an exception.
         */
        public JsonInt getInt(int paramInt) {
            JsonValue localJSONValue = (JsonValue) this.values.get(paramInt);
            return localJSONValue.type == 192 ? (JsonInt) localJSONValue : null;
        }

        public JsonString getString(int paramInt) {
            JsonValue localJSONValue = (JsonValue) this.values.get(paramInt);
            return localJSONValue.type == 193 ? (JsonString) localJSONValue : null;
        }

        public JsonArray getArray(int paramInt) {
            JsonValue localJSONValue = (JsonValue) this.values.get(paramInt);
            return localJSONValue.type == 16 ? (JsonArray) localJSONValue : null;
        }

        public JsonObject getObject(int paramInt) {
            JsonValue localJSONValue = (JsonValue) this.values.get(paramInt);
            return localJSONValue.type == 224 ? (JsonObject) localJSONValue : null;
        }

        public int size() {
            return this.values.size();
        }

        /**
         * Each element goes on its own line, two spaces deeper than the bracket, and is followed
         * by a comma, the last one included. Example: elements 1 and 2 at indent "" give "[\n
         * 1,\n  2,\n]".
         */
        public String format(String paramString) {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append("[\n");
            String str = paramString + "  ";
            for (JsonValue jsonValue : this.values) {
                localStringBuilder.append(str).append(jsonValue.format(str)).append(",\n");
            }

            localStringBuilder.append(paramString).append("]");
            return localStringBuilder.toString();
        }

        public int hashCode() {
            int j = super.hashCode();
            j = 31 * j + (this.values == null ? 0 : this.values.hashCode());
            return j;
        }

        public boolean equals(Object paramObject) {
            if (this == paramObject) return true;
            if (!(super.equals(paramObject))) return false;
            if (getClass() != paramObject.getClass()) return false;
            JsonArray localJSONArray = (JsonArray) paramObject;
            if (this.values == null) {
                if (localJSONArray.values != null) return false;
            } else if (!(this.values.equals(localJSONArray.values))) return false;
            return true;
        }

        /**
         * Writes untyped values: strings as text, numbers and booleans as JSON primitives, nested
         * arrays and objects through the plain form of the fill methods. A type with no case, such
         * as the bytes code 4, adds nothing, so the output can be shorter than size().
         */
        public void fillJsonArray(JSONArray paramJSONArray) throws JSONException {
            for (JsonValue localJSONValue : this.values)
                switch (localJSONValue.getType()) {
                    case 5:
                        paramJSONArray.put(null);
                        break;
                    // Code 22 shares the string branch, so any such value is written through its
                    // toString.
                    case 22:
                    case 193:
                        paramJSONArray.put(localJSONValue.toString());
                        break;
                    case 192:
                        paramJSONArray.put(((JsonInt) localJSONValue).getValue());
                        break;
                    case 6:
                        paramJSONArray.put(((JsonDouble) localJSONValue).getValue());
                        break;
                    case 7:
                        paramJSONArray.put(((JsonBoolean) localJSONValue).getValue());
                        break;
                    case 16:
                        JSONArray localJSONArray = new JSONArray();
                        ((JsonArray) localJSONValue).fillJsonArray(localJSONArray);
                        paramJSONArray.put(localJSONArray);
                        break;
                    case 224:
                        JSONObject localJSONObject = new JSONObject();
                        ((JsonObject) localJSONValue).fillJsonObject(localJSONObject, false);
                        paramJSONArray.put(localJSONObject);
                }
        }

        /**
         * Unlike fillJsonArray, every element keeps its own wrapper. Example: [JsonInt 1] becomes
         * {"value":[{"value":1,"type":192}]} before toJson adds this array's type 16.
         */
        protected void fillJson(JSONObject paramJSONObject) throws JSONException {
            JSONArray localJSONArray = new JSONArray();
            for (JsonValue localJSONValue : this.values)
                localJSONArray.put(localJSONValue.toJson());
            paramJSONObject.put("value", localJSONArray);
        }
    }

    public static final class JsonObject extends JsonValue {
        private static final long serialVersionUID = 1L;
        /**
         * LinkedHashMap keeps insertion order, so format and both JSON forms list keys in the
         * order they were first put. Putting an existing key replaces the value but keeps the
         * key's position.
         */
        private final Map<String, JsonValue> entries = new LinkedHashMap();

        public JsonObject() {
            this(null);
        }

        public JsonObject(Map<String, JsonValue> paramMap) {
            super((short) 224);
            if (paramMap != null)
                this.entries.putAll(paramMap);
        }

        /**
         * The key must be non-null and is checked before the map is touched. An existing key is
         * overwritten.
         */
        public void put(String paramString, JsonValue paramJSONValue) {
            Preconditions.checkNotNull("key", paramString);
            this.entries.put(paramString, paramJSONValue);
        }

        /**
         * JsonString's constructor also rejects a null value, so null is not stored through this
         * method.
         */
        public void putString(String key, String value) {
            Preconditions.checkNotNull("key", key);
            this.entries.put(key, new JsonString(value));
        }

        public void putInt(String paramString, int paramInt) {
            Preconditions.checkNotNull("key", paramString);
            this.entries.put(paramString, new JsonInt(paramInt));
        }

        /**
         * A live view: removing through it changes this object.
         */
        public Set<Map.Entry<String, JsonValue>> entrySet() {
            return this.entries.entrySet();
        }

        public JsonValue get(String paramString) {
            return this.entries.get(paramString);
        }

        /**
         * Returns null both when the key is absent and when its value has another type code.
         */
        public JsonString getString(String paramString) {
            JsonValue localJSONValue = get(paramString);
            return ((localJSONValue != null) && (localJSONValue.type == 193)) ? (JsonString) localJSONValue
                    : null;
        }

        public JsonArray getArray(String paramString) {
            JsonValue localJSONValue = get(paramString);
            return ((localJSONValue != null) && (localJSONValue.type == 16)) ? (JsonArray) localJSONValue
                    : null;
        }

        public JsonObject getObject(String paramString) {
            JsonValue localJSONValue = get(paramString);
            return ((localJSONValue != null) && (localJSONValue.type == 224)) ? (JsonObject) localJSONValue
                    : null;
        }

        /**
         * Each key sits two spaces deeper than the brace, and its value is formatted four spaces
         * deeper, so nested containers close at that deeper indent. Example: {a: 1} at indent ""
         * gives "{\n  a : 1,\n}".
         */
        protected String format(String paramString) {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append("{\n");
            String str = paramString + "  ";
            for (Map.Entry<String, JsonValue> localEntry : this.entries.entrySet()) {
                localStringBuilder.append(str).append((String) localEntry.getKey()).append(" : ")
                                  .append(((JsonValue) localEntry.getValue()).format(new StringBuilder().append(str)
                                                                                                        .append("  ")
                                                                                                        .toString()))
                                  .append(",\n");
            }

            localStringBuilder.append(paramString).append("}");
            return localStringBuilder.toString();
        }

        public int hashCode() {
            int j = super.hashCode();
            j = 31 * j + (this.entries == null ? 0 : this.entries.hashCode());
            return j;
        }

        public boolean equals(Object paramObject) {
            if (this == paramObject) return true;
            if (!(super.equals(paramObject))) return false;
            if (getClass() != paramObject.getClass()) return false;
            JsonObject localJSONObject = (JsonObject) paramObject;
            if (this.entries == null) {
                if (localJSONObject.entries != null) return false;
            } else if (!(this.entries.equals(localJSONObject.entries))) return false;
            return true;
        }

        /**
         * With true, builds a separate object in which each entry is the value's typed toJson form
         * and stores it under "value" in the target. With false, writes the entries straight into
         * the target as plain values, recursing in plain form. In both modes a JSONException ends
         * the loop silently and keeps the entries written so far.
         */
        public void fillJsonObject(JSONObject paramJSONObject, boolean paramBoolean)
                throws JSONException {
            JSONObject localJSONObject = new JSONObject();
            if (paramBoolean) {
                try {
                    for (Map.Entry localEntry : this.entries.entrySet()) {
                        localJSONObject.put((String) localEntry.getKey(), ((JsonValue) localEntry.getValue()).toJson());
                    }

                    // The wrapped map is attached only after every entry has been added. An
                    // exception part way through leaves "value" unset.
                    paramJSONObject.put("value", localJSONObject);
                } catch (JSONException ignored) {
                }
            } else
                try {
                    for (Map.Entry localEntry : this.entries.entrySet())
                        switch (((JsonValue) localEntry.getValue()).getType()) {
                            case 5:
                                // org.json drops a key whose value is null, so null entries do not
                                // appear in the plain output.
                                paramJSONObject.put((String) localEntry.getKey(), (String) null);
                                break;
                            case 22:
                            case 193:
                                paramJSONObject.put((String) localEntry.getKey(),
                                                    ((JsonValue) localEntry.getValue()).toString());
                                break;
                            case 192:
                                paramJSONObject
                                        .put((String) localEntry.getKey(), ((JsonInt) localEntry.getValue()).getValue());
                                break;
                            case 6:
                                paramJSONObject
                                        .put((String) localEntry.getKey(), ((JsonDouble) localEntry.getValue()).getValue());
                                break;
                            case 7:
                                paramJSONObject.put((String) localEntry.getKey(),
                                                    ((JsonBoolean) localEntry.getValue()).getValue());
                                break;
                            case 16:
                                JSONArray localJSONArray = new JSONArray();
                                ((JsonArray) localEntry.getValue()).fillJsonArray(localJSONArray);
                                paramJSONObject.put((String) localEntry.getKey(), localJSONArray);
                                break;
                            case 224:
                                JSONObject nestedJSONObject = new JSONObject();
                                ((JsonObject) localEntry.getValue()).fillJsonObject(nestedJSONObject, false);
                                paramJSONObject.put((String) localEntry.getKey(), nestedJSONObject);
                        }
                } catch (JSONException ignored) {
                }
        }

        /**
         * toJson uses the typed mode. Example: {a: 1} becomes
         * {"value":{"a":{"value":1,"type":192}},"type":224}.
         */
        protected void fillJson(JSONObject paramJSONObject) throws JSONException {
            fillJsonObject(paramJSONObject, true);
        }
    }

    public static final class JsonNull extends JsonValue {
        private static final long serialVersionUID = 1L;

        public JsonNull() {
            super((short) 5);
        }

        public String format(String paramString) {
            // Always the same text, whatever the indent.
            return "[null]";
        }

        /**
         * Writes nothing, so toJson gives only {"type":5}.
         */
        protected void fillJson(JSONObject paramJSONObject) throws JSONException {
        }
    }

    public static final class JsonString extends JsonValue {
        private static final long serialVersionUID = 1L;
        public String value;

        public JsonString(String paramString) {
            super((short) 193);
            // Null is rejected here, so later code can rely on value being set unless the public
            // field is reassigned.
            Preconditions.checkNotNull("value", paramString);
            this.value = paramString;
        }

        /**
         * Returns the raw text without quotes, so format and toString of a string look the same as
         * the string itself.
         */
        public String format(String paramString) {
            return this.value;
        }

        public int hashCode() {
            int j = super.hashCode();
            j = 31 * j + (this.value == null ? 0 : this.value.hashCode());
            return j;
        }

        public boolean equals(Object paramObject) {
            if (this == paramObject) return true;
            if (!(super.equals(paramObject))) return false;
            if (getClass() != paramObject.getClass()) return false;
            JsonString localJSONString = (JsonString) paramObject;
            if (this.value == null) {
                if (localJSONString.value != null) return false;
            } else if (!(this.value.equals(localJSONString.value))) return false;
            return true;
        }

        protected void fillJson(JSONObject paramJSONObject) throws JSONException {
            paramJSONObject.put("value", this.value);
        }
    }

    public static final class JsonBytes extends JsonValue {
        private static final long serialVersionUID = 1L;
        /**
         * Lower-case digits, indexed by a nibble from 0 to 15.
         */
        private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
                'd', 'e', 'f'};
        public byte[] bytes;

        public JsonBytes(byte[] paramArrayOfByte) {
            super((short) 4);
            Preconditions.checkNotNull("bytes", paramArrayOfByte);
            // Keeps its own copy, so later changes to the caller's array do not change this value.
            this.bytes = new byte[paramArrayOfByte.length];
            System.arraycopy(paramArrayOfByte, 0, this.bytes, 0, paramArrayOfByte.length);
        }

        public String format(String paramString) {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append("0x");
            for (byte b : this.bytes) {
                // Masking with 0xF undoes the sign extension of the shift. Example: byte -1 gives
                // (-1 >> 4) & 0xF = 15 and -1 & 0xF = 15, so "ff", and 10 gives "0a", making {10,
                // -1} format as "0x0aff".
                localStringBuilder.append(HEX_DIGITS[((b >> 4 & 0xF) & 0xFF)]);
                localStringBuilder.append(HEX_DIGITS[((b & 0xF) & 0xFF)]);
            }
            return localStringBuilder.toString();
        }

        public int hashCode() {
            int j = super.hashCode();
            j = 31 * j + Arrays.hashCode(this.bytes);
            return j;
        }

        public boolean equals(Object paramObject) {
            if (this == paramObject) return true;
            if (!(super.equals(paramObject))) return false;
            if (getClass() != paramObject.getClass()) return false;
            JsonBytes localJSONBytes = (JsonBytes) paramObject;
            if (!(Arrays.equals(this.bytes, localJSONBytes.bytes))) return false;
            return true;
        }

        /**
         * Unlike format, writes signed decimal values separated by commas. Example: {10, -1} gives
         * "10,-1", and an empty array gives "".
         */
        protected void fillJson(JSONObject paramJSONObject) throws JSONException {
            StringBuilder localStringBuilder = new StringBuilder();
            boolean i = true;
            for (byte j : this.bytes) {
                if (i)
                    i = false;
                else {
                    localStringBuilder.append(',');
                }
                localStringBuilder.append(j);
            }
            paramJSONObject.put("value", localStringBuilder.toString());
        }
    }

    public static final class JsonDouble extends JsonValue {
        private static final long serialVersionUID = 1L;
        public final double value;

        public JsonDouble(double paramDouble) {
            super((short) 6);
            this.value = paramDouble;
        }

        public double getValue() {
            return this.value;
        }

        public String format(String paramString) {
            return String.valueOf(this.value);
        }

        public int hashCode() {
            int j = super.hashCode();
            // Double.hashCode folds the 64-bit pattern of the value into an int.
            j = 31 * j + new Double(this.value).hashCode();
            return j;
        }

        public boolean equals(Object paramObject) {
            if (this == paramObject) return true;
            if (!(super.equals(paramObject))) return false;
            if (getClass() != paramObject.getClass()) return false;
            JsonDouble localJSONDouble = (JsonDouble) paramObject;
            // A plain numeric comparison, so 0.0 and -0.0 compare equal here.
            if (this.value != localJSONDouble.value) return false;
            return true;
        }

        protected void fillJson(JSONObject paramJSONObject) throws JSONException {
            paramJSONObject.put("value", this.value);
        }
    }

    public static final class JsonBoolean extends JsonValue {
        private static final long serialVersionUID = 1L;
        public final boolean value;

        public JsonBoolean(boolean paramBoolean) {
            super((short) 7);
            this.value = paramBoolean;
        }

        public boolean getValue() {
            return this.value;
        }

        public String format(String paramString) {
            return String.valueOf(this.value);
        }

        public int hashCode() {
            int j = super.hashCode();
            // Boolean.hashCode gives 1231 for true and 1237 for false.
            j = 31 * j + new Boolean(this.value).hashCode();
            return j;
        }

        public boolean equals(Object paramObject) {
            if (this == paramObject) return true;
            if (!(super.equals(paramObject))) return false;
            if (getClass() != paramObject.getClass()) return false;
            JsonBoolean localJSONBoolean = (JsonBoolean) paramObject;
            if (this.value != localJSONBoolean.value) return false;
            return true;
        }

        protected void fillJson(JSONObject paramJSONObject) throws JSONException {
            paramJSONObject.put("value", this.value);
        }
    }

    public static final class JsonInt extends JsonValue {
        private static final long serialVersionUID = 1L;
        public final int value;

        public JsonInt(int paramInt) {
            super((short) 192);
            this.value = paramInt;
        }

        public int getValue() {
            return this.value;
        }

        public String format(String paramString) {
            return String.valueOf(this.value);
        }

        public int hashCode() {
            int j = super.hashCode();
            // The int value is added directly. Overflow simply wraps.
            j = 31 * j + this.value;
            return j;
        }

        public boolean equals(Object paramObject) {
            if (this == paramObject) return true;
            if (!(super.equals(paramObject))) return false;
            if (getClass() != paramObject.getClass()) return false;
            JsonInt localJSONInt = (JsonInt) paramObject;
            if (this.value != localJSONInt.value) return false;
            return true;
        }

        protected void fillJson(JSONObject paramJSONObject) throws JSONException {
            paramJSONObject.put("value", this.value);
        }
    }
}
