package gg.normetro.client.plugins.fw;

public abstract class Task {
	private int sleepTicks;

	// Returns true when the task acted, so no lower task runs this tick
	public abstract boolean run();

	// The plugin runs no task for that many game ticks
	protected void sleep(int ticks) {
		this.sleepTicks = ticks;
	}

	// Counts one tick off a sleep; false once the task is awake
	public boolean countDownSleep() {
		// Zero or a negative count means awake.
		if (this.sleepTicks <= 0) {
			return false;
		}
		// E.g. sleep(2): true on two ticks, then false on the third.
		this.sleepTicks--;
		return true;
	}
}
