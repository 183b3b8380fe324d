/*
 * Calls a public method of a wrapped object by name through reflection; call0, call1 and call2 all
 * pass to one lookup that matches name and argument count.
 */
package org.velritor.lime;

import java.lang.reflect.Method;

// The handle of the game's callback object: calls its public methods by name.
public class HaxeObject {

	private final Object object;

	public HaxeObject(Object object) {
		this.object = object;
	}

	public Object call0(String function) {
		return call(function);
	}

	public Object call1(String function, Object a) {
		return call(function, a);
	}

	public Object call2(String function, Object a, Object b) {
		return call(function, a, b);
	}

	/**
	 * Argument types are not compared, so among overloads of equal count the order of getMethods
	 * picks; any failure of invoke is rethrown unchecked.
	 */
	private Object call(String function, Object... args) {
		for (Method method : object.getClass().getMethods()) {
			if (method.getName().equals(function) && method.getParameterCount() == args.length) {
				try {
					return method.invoke(object, args);
				} catch (Exception e) {
					throw new RuntimeException("HaxeObject." + function, e);
				}
			}
		}
		throw new IllegalArgumentException("HaxeObject: no method " + function + " with " + args.length + " arguments");
	}
}
