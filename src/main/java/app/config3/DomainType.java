/*
 * Names three domain choices, each with a fixed int: internal debug 0, external debug 1 and
 * release 2.
 */
package app.config3;

public enum DomainType {
    DOMAIN_TYPE_INTERNAL_DEBUG(0),//内部调试域名
    DOMAIN_TYPE_EXTERNAL_DEBUG(1),//外部调试域名
    DOMAIN_TYPE_RELEASE(2);//正式域名

    private int stateValue;

    DomainType(int stateValue) {
        this.stateValue = stateValue;
    }

    public int getStateValue() {
        return stateValue;
    }
}
