/*
 * Stand-in for the game engine's activity (com.cocos.lib.CocosActivity). The engine's surface and
 * script runtime are not rebuilt: this is the plain Activity that the game's activity extends.
 */
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
