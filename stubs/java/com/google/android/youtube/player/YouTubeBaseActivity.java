// Stand-in for the unserved YouTube Android Player API: the activity a YouTubePlayerView lives in.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
