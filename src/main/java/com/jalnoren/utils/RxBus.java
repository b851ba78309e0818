/*
 * Hands out event streams by tag: each register call creates a new subject and adds it to the
 * tag's list, and unregister takes it out again.
 */
package com.jalnoren.utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 事件总线：按 tag 注册，得到该 tag 的事件流
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * Maps each tag to its subjects; the concurrent collections let several threads register and
     * unregister at the same time.
     */
    private final Map<Object, List<PublishSubject<?>>> subjects = new ConcurrentHashMap<>();

    public static RxBus get() {
        return INSTANCE;
    }

    public <T> Observable<T> register(Object tag, Class<T> clazz) {
        List<PublishSubject<?>> list = subjects.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subjects.put(tag, list);
        }
        PublishSubject<T> subject = PublishSubject.create();
        list.add(subject);
        return subject;
    }

    public void unregister(Object tag, Observable<?> observable) {
        List<PublishSubject<?>> list = subjects.get(tag);
        if (list != null) {
            // Removal is by equality, so the caller must pass the very Observable that register
            // returned; the tag is dropped along with its last subject.
            list.remove(observable);
            if (list.isEmpty()) {
                subjects.remove(tag);
            }
        }
    }
}
