/*
 * Stand-in for the game engine's script bridge (com.cocos.lib.CocosJavascriptJavaBridge). There is
 * no script engine: evalString prints each script it gets and keeps them, in order, in scripts.
 */
package com.cocos.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CocosJavascriptJavaBridge {
    public static final List<String> scripts = new CopyOnWriteArrayList<>();

    public static void evalString(String script) {
        System.out.println("evalString: " + script);
        scripts.add(script);
    }
}
