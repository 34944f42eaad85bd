// Stand-in for the game client: the skills that gain experience.
package net.runelite.api;

/**
 * Only the two skills the plugin reads; RuneLite lists every skill.
 */
public enum Skill {
	WOODCUTTING,
	FLETCHING
}
