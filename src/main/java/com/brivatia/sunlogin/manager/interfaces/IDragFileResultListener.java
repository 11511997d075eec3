/*
 * Receives the outcome of a file drag as a single string.
 */
package com.brivatia.sunlogin.manager.interfaces;

/**
 * @Description: 拖拽文件结果
 */
public interface IDragFileResultListener {


    void onDragResult(String resultData);
}
