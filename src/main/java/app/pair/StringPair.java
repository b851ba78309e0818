/*
 * Holds a key and a value string, set only through the static factory of.
 */
package app.pair;

public class StringPair {
    private String key;
    private String value;

    public static StringPair of(String key,String value){
        StringPair stringPair = new StringPair();
        stringPair.value = value;
        stringPair.key = key;
        return stringPair;
    }
}
