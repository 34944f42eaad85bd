// Stand-in for the game client: the interface a plugin's settings extend.
package net.runelite.client.config;

public interface Config {
}
