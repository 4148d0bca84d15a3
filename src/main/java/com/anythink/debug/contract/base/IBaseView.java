package com.anythink.debug.contract.base;

import com.anythink.debug.bean.DebuggerShareBean;

import org.jetbrains.annotations.Nullable;

/**
 * <pre>
 *   @describe View父接口
 * </pre>
 */
public interface IBaseView {

    /**
     * Override this to supply content to share; returns null by default.
     */
    @Nullable
    default DebuggerShareBean getShareBean(){
        // Callers must handle null, since views that don't override this supply nothing.
        return null;
    }

}
