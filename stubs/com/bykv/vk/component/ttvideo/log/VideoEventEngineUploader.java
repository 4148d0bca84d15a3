/*
 * Stand-in for the video engine's event uploader (com.bykv.vk.component.ttvideo.log): the code
 * here only hands one to the engine.
 */
package com.bykv.vk.component.ttvideo.log;

public interface VideoEventEngineUploader {
}
