package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** The routes that failed to connect, to be avoided next time. */
public final class RouteDatabase {
    private final Set<Route> failedRoutes = new LinkedHashSet<>();

    public synchronized void b(Route route) {
        failedRoutes.add(route);
    }
}
