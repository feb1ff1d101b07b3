// Stand-in for the server API's mark of a class that holds event handlers.
package org.bukkit.event;

public interface Listener {
}
