/*
 * Adds a count to an event and builds the key that decides which events merge.
 */
package com.jalnoren.aiolos.pojo;

/**
 * A counted event: events with the same id, type and args are merged and their counts added.
 */
public class EventCalculateBean extends EventBean {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The key that identifies events to merge: id, type and both args.
     */
    public String getMd5Arg() {
        // For id "a", type "1" and null args, this gives "a|1|null|null", because string
        // concatenation writes null as "null".
        return getEventid() + "|" + getEventType() + "|" + getEventArg1() + "|" + getEventArg2();
    }
}
