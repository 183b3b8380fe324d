// Stand-in for Google Play services' tasks, which come only inside archives that need a chain of androidx .aar files: called when a task is complete.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {

	void onComplete(Task<T> task);
}
