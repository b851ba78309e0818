package com.ralbetec.jalnoren.network;

import encrypt.EncryptType;

public final class EncryptHelper {

	/**
	 * Always returns the encrypt type held by NetworkFactory.
	 */
	public static EncryptType getEncryptType(EncryptConfig encryptConfig)
	{
		return NetworkFactory.getInstance().getEncryptType();
	}

}
