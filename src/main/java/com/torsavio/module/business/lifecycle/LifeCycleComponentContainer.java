package com.torsavio.module.business.lifecycle;

import com.bralevex.library.http.m0.d;
import com.bralevex.library.http.m0.m;
import com.bralevex.library.http.u4.c;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Forwards the owner's start, create and destroy events to every component in insertion order. The
 * LinkedHashMap keeps that order.
 */
public final class LifeCycleComponentContainer<T extends c>
        implements d {


    public final Logger logger = LoggerFactory.getLogger("OrderFlowSyncOperator");

    public Map<String, c> components = new LinkedHashMap<>();

    /**
     * A key that is already present gets the new component but keeps its original position.
     */
    public final void addComponents(Map<String, T> map) {
        components.putAll(map);
    }

    @Override
    public void f(m owner) {
        logger.debug("onStart");
        for (Map.Entry<String, c> entry : components.entrySet())
            if (components.containsKey(entry.getKey()))
                entry.getValue().onStart();
    }

    @Override
    public void e(m owner) {
        logger.debug("onDestroy");
        for (Map.Entry<String, c> entry : components.entrySet())
            if (components.containsKey(entry.getKey()))
                entry.getValue().onDestroy();
    }

    @Override
    public void b(m owner) {
        logger.debug("onCreate");
        for (Map.Entry<String, c> entry : components.entrySet())
            if (components.containsKey(entry.getKey()))
                entry.getValue().b();
    }

    /**
     * An unknown tag is ignored.
     */
    public final void startComponent(String tag) {
        c component = components.get(tag);
        if (component != null) {
            component.a();
        }
    }

    @Override
    public void a(m owner) {
        com.bralevex.library.http.m0.c.c(this, owner);
    }

    @Override
    public void c(m owner) {
        com.bralevex.library.http.m0.c.b(this, owner);
    }

    @Override
    public void d(m owner) {
        com.bralevex.library.http.m0.c.e(this, owner);
    }
}
