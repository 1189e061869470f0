// Stands in for the Minecraft server's Bukkit API (see README): hands each event to the @EventHandler methods that take its type.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();

	public void registerEvents(Listener listener, Plugin plugin){
		// Only public handler methods are found here, unlike Bukkit, which also registers
		// non-public @EventHandler methods; the plugin argument is ignored.
		for (Method method : listener.getClass().getMethods()){
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1){
				handlers.put(method, listener);
			}
		}
	}

	public void callEvent(Object event){
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()){
			if (handler.getKey().getParameterTypes()[0].isInstance(event)){
				try {
					handler.getKey().invoke(handler.getValue(), event);
				} catch (InvocationTargetException e){
					Bukkit.getServer().print("[error] Could not pass " + event.getClass().getSimpleName() + " to the plug-in: " + e.getCause());
				} catch (IllegalAccessException e){
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
