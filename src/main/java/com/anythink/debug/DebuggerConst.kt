/*
 * Holds the debugger's constant strings: its version name and two storage names used as keys.
 */
package com.anythink.debug

class DebuggerConst {

    companion object {
        const val VERSION_NAME = "1.1.0"
        const val DEBUGGER_UI_SP_NAME = "anythink_debugger_ui"
        const val PLACE_STRATEGY_OBJ_KEY = "anythink_debug_place_strategy_obj"
    }

}
