package com.ralbetec.jalnoren.network;

import encrypt.EncryptType;

public final class EncryptHelper {

	/**
	 * Always returns the encrypt type held by ConfigManager.
	 */
	public static EncryptType getEncryptType(EncryptConfig encryptConfig)
	{
		return ConfigManager.getInstance().getEncryptType();
	}

}
