// Stand-in for the game client: posts each event to the @Subscribe methods that take its type.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class EventBus {
	private static final Logger log = LoggerFactory.getLogger(EventBus.class);

	private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();

	public void register(Object subscriber) {
		subscribers.put(subscriber, Arrays.stream(subscriber.getClass().getMethods())
				.filter(method -> method.isAnnotationPresent(Subscribe.class))
				.sorted(Comparator.comparing(Method::getName))
				.toList());
	}

	public void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	public void post(Object event) {
		for (Map.Entry<Object, List<Method>> entry : new ArrayList<>(subscribers.entrySet())) {
			for (Method method : entry.getValue()) {
				if (!method.getParameterTypes()[0].isInstance(event)) {
					continue;
				}
				try {
					method.invoke(entry.getKey(), event);
				} catch (InvocationTargetException e) {
					log.warn("Exception in subscriber {}: {}", method.getName(), e.getCause().toString());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
