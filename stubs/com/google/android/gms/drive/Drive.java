// Stand-in for Google Drive in Google Play services, which needs Google Play services on a device: the app folder's scope, where saved games live.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public class Drive {

	public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");
}
