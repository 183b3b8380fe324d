// Stand-in for Google Play Games, which needs Google Play services on a device and Google's servers: the loaded achievements.
package com.google.android.gms.games.achievement;

import java.util.ArrayList;

public class AchievementBuffer extends ArrayList<Achievement> {}
