package com.caltanix.android.utils;

import android.content.ComponentName;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A manager that invokes callbacks on {@link com.caltanix.android.utils.ApplicationCallbackListener} when the first
 * component connects and when the last connected component disconnects.
 * <p/>
 * Note: {@link #connectComponent(android.content.ComponentName)}, {@link #disconnectComponent(android.content.ComponentName)}
 * and {@link #addListener(ApplicationCallbackListener)} <b>must</b> be called from the UI thread.
 */
public class ApplicationCallbackManager {

    private static ApplicationCallbackManager instance = null;
    /**
     * Keyed by class name, so a component connected twice counts once, and components with the
     * same class name in different packages count as one.
     */
    private HashSet<String> connectedComponents;
    private ArrayList<ApplicationCallbackListener> listeners;

    private ApplicationCallbackManager() {
        listeners = new ArrayList<>();
        connectedComponents = new HashSet<>();
    }

    /**
     * Lazily creates the one shared instance on first call.
     */
    public static ApplicationCallbackManager getInstance() {
        if (instance == null) {
            instance = new ApplicationCallbackManager();
        }
        return instance;
    }

    private void logSize() {
        StringBuilder sb = new StringBuilder("Size: ");
        sb.append(connectedComponents.size());
        for (String componentName : connectedComponents) {
            sb.append("\n").append(componentName);
        }
    }

    private static boolean isOnMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public void connectComponent(ComponentName componentName) {
        if (!isOnMainThread()) {
            throw new InvokedFromNonUIThreadException();
        }
        // A repeat connect changes nothing, so onFirstConnected fires only when the set goes from
        // empty to one entry.
        if (!connectedComponents.contains(componentName.getClassName())) {
            connectedComponents.add(componentName.getClassName());
            if (connectedComponents.size() == 1) {
                // We just connected.
                // Run through all of the listeners notifying them the first connection.
                for (ApplicationCallbackListener listener : listeners) {
                    listener.onFirstConnected();
                }
            }
        }
        logSize();
    }

    public void disconnectComponent(ComponentName componentName) {
        if (!isOnMainThread()) {
            throw new InvokedFromNonUIThreadException();
        }
        logSize();
        // Removing an unknown name does nothing, yet the empty check still runs, so a disconnect
        // while nothing is connected notifies listeners again.
        connectedComponents.remove(componentName.getClassName());
        if (connectedComponents.isEmpty()) {
            for (ApplicationCallbackListener listener : listeners) {
                listener.onAllDisconnected();
            }
        }
        logSize();
    }

    /**
     * Adds a listener to the application lifecycle.
     *
     * @param listener the listener to add.
     */
    public void addListener(ApplicationCallbackListener listener) {
        if (!isOnMainThread()) {
            throw new InvokedFromNonUIThreadException();
        }
        // Duplicate adds are dropped by equals(), so each listener is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        StringBuilder sb = new StringBuilder("Finished listener queue size: ");
        sb.append(listeners.size());
    }

    /**
     * Thrown when non UI thread invokes UI thread only methods.
     */
    public static class InvokedFromNonUIThreadException extends RuntimeException {
    }
}
