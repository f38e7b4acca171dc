// Stand-in for Paper's API: a command that plugin.yml declares, handed to its executor.
package org.bukkit.command;

public final class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Without an executor this stub returns false; Paper falls back to the owning plugin.
        return executor != null && executor.onCommand(sender, this, commandLabel, args);
    }
}
