// Stand-in for Google Play services' tasks, which come only inside archives that need a chain of androidx .aar files: what follows a task.
package com.google.android.gms.tasks;

public interface Continuation<T, R> {

	R then(Task<T> task) throws Exception;
}
