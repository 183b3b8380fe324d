// Stand-in for Google Play services' tasks, which come only inside archives that need a chain of androidx .aar files: called with the result of a task that succeeded.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {

	void onSuccess(T result);
}
