// Stand-in for Google Play services' tasks, which come only inside archives that need a chain of androidx .aar files: called with the exception of a task that failed.
package com.google.android.gms.tasks;

public interface OnFailureListener {

	void onFailure(Exception exception);
}
