package com.anythink.debug.contract.base;

/**
 * <pre>
 *   @describe Model父接口
 * </pre>
 */
public interface IBaseModel {
}
