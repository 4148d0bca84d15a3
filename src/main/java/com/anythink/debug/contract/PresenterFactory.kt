package com.anythink.debug.contract

import com.anythink.debug.contract.base.IBaseModel
import com.anythink.debug.contract.base.IBasePresenter
import com.anythink.debug.contract.base.IBaseView
import com.anythink.debug.util.DebugLog
import java.lang.reflect.Constructor

class PresenterFactory {
    companion object {
        /**
         * Any failure during lookup or construction is caught and logged, and the method returns
         * null instead of throwing.
         */
        inline fun <reified V : IBaseView, reified M : IBaseModel, P : IBasePresenter> createPresenter(view: V, model: M? = null, presenterClass: Class<P>): P? {
            try {
                // Use the first public constructor that takes the view, and the model when one is given
                var cs: Constructor<*>? = null
                // Reflection returns constructors in no particular order, so if several match,
                // which one is picked is not fixed.
                for (it in presenterClass.constructors) {
                    if (it.parameterTypes.size == (if (model != null) 2 else 1)) {
                        cs = it
                        break
                    }
                }

                DebugLog.d(PresenterFactory::class.java.simpleName, "createPresenter() >>> constructor: ${cs?.name}")
                return if (model != null) {
                    cs?.newInstance(view, model)
                        .let {
                            return@let it as P
                        }
                } else {
                    cs?.newInstance(view).let {
                        return@let it as P
                    }
                }
            } catch (e: Throwable) {
                // Only the top stack frame is logged, not the exception message.
                DebugLog.e(PresenterFactory::class.java.simpleName, "createPresenter() >>> failed: ${e.stackTrace[0]}")
            }
            return null
        }
    }
}
