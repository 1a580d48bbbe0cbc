/*
 * Forwards host lifecycle events to a keyed set of components. Registered as a LifecycleObserver,
 * each annotated method calls the matching method on every stored component. startComponent looks
 * one component up by tag and calls its toggle.
 */
package com.torsavio.module.business.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import com.dorrenor.ordermodule.lifecycle.DefaultLifeCycleComponent;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LifeCycleComponentContainer<T extends DefaultLifeCycleComponent>
        implements LifecycleObserver {


    public final Logger logger = LoggerFactory.getLogger("OrderFlowSyncOperator");

    /**
     * Keyed by tag; adding an existing tag replaces its component but keeps its original place in
     * iteration order.
     */
    public Map<String, DefaultLifeCycleComponent> components = new LinkedHashMap<>();

    public final void addComponents(Map<String, T> map) {
        components.putAll(map);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner owner) {
        logger.debug("onStart");
        // Components run in insertion order; adding components from inside one of these callbacks
        // would throw ConcurrentModificationException.
        for (Map.Entry<String, DefaultLifeCycleComponent> entry : components.entrySet())
            if (components.containsKey(entry.getKey()))
                entry.getValue().onStart(owner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        logger.debug("onDestroy");
        for (Map.Entry<String, DefaultLifeCycleComponent> entry : components.entrySet())
            if (components.containsKey(entry.getKey()))
                entry.getValue().onDestroy(owner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner owner) {
        logger.debug("onCreate");
        for (Map.Entry<String, DefaultLifeCycleComponent> entry : components.entrySet())
            if (components.containsKey(entry.getKey()))
                entry.getValue().onCreate(owner);
    }

    public final void startComponent(String tag) {
        // An unknown tag does nothing.
        DefaultLifeCycleComponent component = components.get(tag);
        if (component != null) {
            component.toggle();
        }
    }

}
