package gg.normetro.client.plugins;

import com.google.inject.Injector;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginManager;

/**
 * Runs a plugin as a list of tasks on each GameTick. startUp creates the classes from tasks()
 * through the injector, sorts them by TaskDesc priority (highest first), puts those marked
 * register on the EventBus, and then calls onStart. On each tick, a sleeping task ends the tick;
 * otherwise a held blocking task runs first, and then the first task returning true ends the tick.
 * shutDown calls onStop and then unregisters the tasks.
 */
public abstract class SquirePlugin extends Plugin {
	@Inject
	private Injector injector;

	@Inject
	private EventBus eventBus;

	@Inject
	private PluginManager pluginManager;

	private final List<Task> taskList = new ArrayList<>();
	/**
	 * Kept across ticks; non-null only while a blocking task keeps returning true.
	 */
	private Task blockingTask;

	protected abstract void onStart();

	protected abstract void onStop();

	protected abstract Class<?>[] tasks();

	@Override
	protected void startUp() {
		// Clearing first means a restart does not double the task list or carry an old blocking
		// task into the new run.
		this.taskList.clear();
		this.blockingTask = null;
		for (Class<?> type : tasks()) {
			// Every class in tasks() must extend Task and carry @TaskDesc; otherwise the cast, or
			// the priority lookup in describe, throws.
			this.taskList.add((Task) this.injector.getInstance(type));
		}
		// List.sort is stable, so tasks with equal priority keep their order from tasks();
		// priorities 1000000 and 1000 put SetupTask before ResetTask.
		this.taskList.sort(Comparator.comparingInt((Task task) -> describe(task).priority()).reversed());
		for (Task task : this.taskList) {
			if (describe(task).register()) {
				this.eventBus.register(task);
			}
		}
		onStart();
	}

	@Override
	protected void shutDown() {
		onStop();
		for (Task task : this.taskList) {
			if (describe(task).register()) {
				this.eventBus.unregister(task);
			}
		}
	}

	// Stops the plugin as a user's stop would
	public void forceStop() {
		this.pluginManager.stopPlugin(this);
	}

	// Not named onGameTick: a plugin's own onGameTick would override it
	@Subscribe
	public void runTasks(GameTick gameTick) {
		// The loop stops at the first sleeping task, so only that task counts down on this tick. A
		// task that called sleep(2) holds ticks 1 and 2, and tasks run again on tick 3.
		for (Task task : this.taskList) {
			if (task.countDownSleep()) {
				return;
			}
		}

		if (this.blockingTask != null) {
			if (this.blockingTask.run()) {
				return;
			}
			// Once the blocking task returns false it is released, and the normal scan below runs
			// in the same tick; that scan may pick the same task again.
			this.blockingTask = null;
		}

		for (Task task : this.taskList) {
			if (task.run()) {
				if (describe(task).blocking()) {
					this.blockingTask = task;
				}
				return;
			}
		}
	}

	private static TaskDesc describe(Task task) {
		return task.getClass().getAnnotation(TaskDesc.class);
	}
}
