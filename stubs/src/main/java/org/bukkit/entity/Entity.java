// Stand-in for the server API's entity: what can deal or take damage.
package org.bukkit.entity;

import java.util.UUID;

public interface Entity {

    UUID getUniqueId();
}
