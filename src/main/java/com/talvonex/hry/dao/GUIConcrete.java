package com.talvonex.hry.dao;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry of the live screens, one entry per class.
 */
public class GUIConcrete {
    private static final Map<Class, GUIObserver> observers = new LinkedHashMap<>();

    public static synchronized void addObserver(GUIObserver observer) {
        observers.put(observer.getClass(), observer);
    }

    public static synchronized GUIObserver getObserver(Class cls) {
        return observers.get(cls);
    }

    public static synchronized void removeObserver(Class cls) {
        observers.remove(cls);
    }

    public static void notifyData(Object data) {
        ArrayList<GUIObserver> list;
        synchronized (GUIConcrete.class) {
            list = new ArrayList<>(observers.values());
        }
        for (GUIObserver observer : list) {
            observer.OnDataUpdate(data);
        }
    }
}
