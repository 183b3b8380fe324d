// Stand-in for Google Play Games, which needs Google Play services on a device and Google's servers: the loaded leaderboards.
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;

public class LeaderboardBuffer extends ArrayList<Leaderboard> {}
