package com.ralbetec.jalnoren.network;

/**
 * 可释放资源接口
 */
public interface Releasable {
	/**
	 * 释放资源
	 */
	public void release();
}
