/*
 * A static helper that writes info messages to an SLF4J logger named "Squire".
 */
package gg.normetro.client.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Log {
	private static final Logger log = LoggerFactory.getLogger("Squire");

	private Log() {
	}

	public static void info(String message) {
		log.info(message);
	}
}
