package de.zalronix.contex.service;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Stand-in for the service locator of the maker's contex library, which no registry serves.
 * It hands out the implementation registered for a service type in META-INF/services, the same
 * instance for a type for the life of the process.
 */
public final class ContexServiceLocator {

    private static final ContexServiceLocator INSTANCE = new ContexServiceLocator();

    private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    private ContexServiceLocator() {
    }

    public static ContexServiceLocator getInstance() {
        return INSTANCE;
    }

    /**
     * @param type the service interface
     * @return its registered implementation
     * @throws IllegalStateException if none is registered
     */
    public synchronized Object getService(Class<?> type) {
        Object service = this.services.get(type);
        if (service == null) {
            Iterator<?> found = ServiceLoader.load(type).iterator();
            if (!found.hasNext()) {
                throw new IllegalStateException("No service registered for " + type.getName());
            }
            service = found.next();
            this.services.put(type, service);
        }
        return service;
    }
}
