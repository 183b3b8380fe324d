// Stand-in for Google Play Games, which needs Google Play services on a device and Google's servers: data loaded from Play Games.
package com.google.android.gms.games;

public class AnnotatedData<T> {

	private final T data;

	public AnnotatedData(T data) {
		this.data = data;
	}

	public T get() {
		return data;
	}
}
