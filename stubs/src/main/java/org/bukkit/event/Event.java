// Stand-in for the server API's base of all events.
package org.bukkit.event;

public abstract class Event {
}
