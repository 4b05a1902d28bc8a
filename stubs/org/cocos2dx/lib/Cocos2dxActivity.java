// Stand-in for the Cocos2d-x engine's activity, which runs the game's native code. Here it is a
// plain Activity and nothing more.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
