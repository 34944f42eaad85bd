/*
 * A task at priority 1000 that sets the plugin's idle-tick count back to zero on every tick the
 * player animates; it never claims the tick.
 */
package app.woodcutting.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import javax.inject.Inject;

@TaskDesc(name = "Resetting idle ticks", priority = 1000)
public class ResetTask extends Task {

    private final SquireWoodcutterPlugin plugin;

    @Inject
    public ResetTask(SquireWoodcutterPlugin plugin) {
        this.plugin = plugin;
    }

    // The tick animation counts as chopping; the loop goes on
    @Override
    public boolean run() {
        if (plugin.isAnimating()) {
            plugin.setIdleTicks(0);
        }
        return false;
    }
}
