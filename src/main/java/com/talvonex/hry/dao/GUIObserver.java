package com.talvonex.hry.dao;

/**
 * A live screen that GUIConcrete can hand data to.
 */
public interface GUIObserver {
    void OnDataUpdate(Object data);
}
