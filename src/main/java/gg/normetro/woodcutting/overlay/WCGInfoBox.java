/*
 * An overlay that draws a dark, semi-transparent box with four text lines: run time since the
 * plugin started, the two static message counters and the idle-tick count. The box is sized to the
 * widest line plus PADDING on each side and to four line heights, and render returns that size.
 */
package gg.normetro.woodcutting.overlay;

import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.time.Duration;
import java.time.Instant;

import javax.inject.Inject;

import net.runelite.client.ui.overlay.Overlay;

public class WCGInfoBox extends Overlay {
	private static final int PADDING = 4;

	private final SquireWoodcutterPlugin plugin;

	@Inject
	public WCGInfoBox(SquireWoodcutterPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public Dimension render(Graphics2D graphics) {
		// getStarted must be set, that is, the plugin must have started, or Duration.between
		// throws. toHours does not wrap, so 25 hours shows as 25:00:00.
		Duration runtime = Duration.between(this.plugin.getStarted(), Instant.now());
		String[] lines = {
				String.format("Runtime: %02d:%02d:%02d", runtime.toHours(), runtime.toMinutesPart(), runtime.toSecondsPart()),
				"Chop messages: " + SquireWoodcutterPlugin.chopMessages,
				"Cut messages: " + SquireWoodcutterPlugin.cutMessages,
				"Idle ticks: " + this.plugin.getIdleTicks()
		};

		FontMetrics metrics = graphics.getFontMetrics();
		int width = 0;
		for (String line : lines) {
			width = Math.max(width, metrics.stringWidth(line));
		}
		// With a font line height of 15, the box is 4 × 15 + 2 × 4 = 68 pixels tall.
		Dimension size = new Dimension(width + 2 * PADDING, lines.length * metrics.getHeight() + 2 * PADDING);

		// An alpha of 180 out of 255 lets the game show through the box.
		graphics.setColor(new Color(30, 30, 30, 180));
		graphics.fillRect(0, 0, size.width, size.height);
		graphics.setColor(Color.WHITE);
		for (int i = 0; i < lines.length; i++) {
			// drawString places text by its baseline, so each line's top sits at PADDING plus i
			// line heights and the ascent is added below it.
			graphics.drawString(lines[i], PADDING, PADDING + metrics.getAscent() + i * metrics.getHeight());
		}
		return size;
	}
}
