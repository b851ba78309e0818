/*
 * Fluent setter pair for a key and a value; each with-method returns this for chaining.
 */
package app.model2;

public class ParamBuilder {
    private String key;
    private String value;

    public ParamBuilder withKey(String key) {
        this.key = key;
        return this;
    }

    public ParamBuilder withValue(String value) {
        this.value = value;
        return this;
    }

}
