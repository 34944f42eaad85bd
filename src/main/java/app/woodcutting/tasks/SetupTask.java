package app.woodcutting.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import javax.inject.Inject;

import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;

/**
 * Priority 1000000 sorts this task ahead of ResetTask's 1000, so setup is tried first on every
 * tick.
 */
@TaskDesc(name = "Setting up", priority = 1000000)
public class SetupTask extends Task {

    private final SquireWoodcutterPlugin plugin;

    @Inject
    public SetupTask(SquireWoodcutterPlugin plugin) {
        this.plugin = plugin;
    }

    // Started before login: take the player's area once the player is there
    @Override
    public boolean run() {
        Player local = Players.getLocal();
        // With no local player (before login), or once an area is set, the task passes the tick
        // on; clearing the area to null makes it set the area again.
        if (plugin.getArea() != null || local == null) {
            return false;
        }
        plugin.setArea(local.getWorldArea());
        // Returning true ends the tick, so the tick that takes the area does nothing else.
        return true;
    }
}
