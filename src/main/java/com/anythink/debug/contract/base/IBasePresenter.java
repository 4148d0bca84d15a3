package com.anythink.debug.contract.base;

/**
 * <pre>
 *   @describe Presenter父接口
 * </pre>
 */
public interface IBasePresenter {
}
