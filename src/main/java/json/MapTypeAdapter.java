/*
 * Turns a JSON stream into nested Java collections by reading one value per call and recursing
 * into arrays and objects, so nesting depth is bounded only by the call stack. Numbers are read as
 * text and become Long whenever they name a whole value in long range, and Double otherwise.
 * Writing is not supported.
 */
package json;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON into plain Java values as Gson's ObjectTypeAdapter does, except that whole numbers
 * stay Long instead of becoming Double: objects are LinkedTreeMap, arrays ArrayList, text String,
 * other numbers Double, true/false Boolean.
 */
public class MapTypeAdapter extends TypeAdapter<Object> {

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    // Insertion order is kept; a key seen twice keeps its later value.
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                // nextString returns the number's literal text, so no precision is lost before
                // parsing.
                String text = in.nextString();
                try {
                    return Long.parseLong(text);
                } catch (NumberFormatException e) {
                    // not a plain whole number; handled as double below
                }
                // Text such as 1.0 or 1e3 fails parseLong but is whole: 1e3 parses to 1000.0 and
                // returns 1000L, while 1.5 or 1e30 stays Double.
                double value = Double.parseDouble(text);
                if (value == Math.rint(value) && !Double.isInfinite(value)
                        && value <= Long.MAX_VALUE && value >= Long.MIN_VALUE) {
                    return (long) value;
                }
                return value;
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                // Reached for tokens that start no value, such as END_DOCUMENT.
                throw new IllegalStateException("Unexpected token " + token);
        }
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // Using this adapter with toJson throws.
        throw new UnsupportedOperationException("MapTypeAdapter only reads");
    }
}
