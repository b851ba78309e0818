/*
 * Loads the native P2P library. It first asks the system by library name, and if that link fails
 * it scans a given directory for matching .so files. loadLibrary is the entry point that tries
 * both ways in that order. load is a separate entry that loads every .so file in a directory and
 * reports a missing directory as a link error to its caller.
 */
package com.cyvenor.p2p.yunfan;

import java.io.File;

public class YFP2pLoader {
    public static final String P2P_SDK_VERSION = "1.0.0.38";
    public static final String P2P_LOAD_SUCCESS = "0";
    public static final String P2P_LOAD_ERROR_GRAY = "300";
    public static final String P2P_LOAD_ERROR_FAIL = "301";
    public static final String P2P_NOT_LOADED = "302";

	public static boolean loadLibrary(String soPath){
		boolean isSuccess = false;
		try {
			// The version constant is part of the library name. On Android, System.loadLibrary
			// maps this name to libyfnet_mongotv_1.0.0.38.so in the app's native library path.
			System.loadLibrary("yfnet_mongotv_" + P2P_SDK_VERSION);
			isSuccess = true;
		} catch (UnsatisfiedLinkError e) {
			//添加本地方式加载
			isSuccess = loadSearchPath(soPath);
			// isSuccess comes from the directory scan, so a failed name lookup can still end in
			// true.
			e.printStackTrace();
		} catch (Throwable e) {
		}

		return isSuccess;
	}
    
    public static boolean load(String soPath) throws UnsatisfiedLinkError {
        boolean isSuccess = false;
        try {
            File dirFile = new File(soPath);
			// A missing path becomes an UnsatisfiedLinkError. The catch below rethrows it to the
			// caller instead of returning false.
			if (!dirFile.exists()) {
				throw new UnsatisfiedLinkError("file not exist.");
			}
            // An existing path that is a plain file, not a directory, skips this block and returns
            // false.
            if (dirFile != null && dirFile.exists() && dirFile.isDirectory()) {
                File[] soFiles = dirFile.listFiles();
                if (soFiles != null) {
                    for (File soFile: soFiles) {
                        if (soFile.getName().endsWith(".so")) {
                            // Every .so file in the directory is loaded, in the order listFiles
                            // gives. A System.load that fails throws UnsatisfiedLinkError out of
                            // the method, so the remaining files are not tried.
                            System.load(soFile.getAbsolutePath());
                            isSuccess = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            throw e;
        }
        return isSuccess;
    }

    /**
     * Works like load but only takes files named libyfnet*.so, and it swallows every error. If the
     * first file loads and the second throws, the method still returns true.
     */
    private static boolean loadSearchPath(String path) {
        boolean loaded = false;
        try {
            File dirFile = new File(path);
            if (dirFile != null && dirFile.isDirectory()) {
                if (dirFile.exists()) {
                    File[] libFiles = dirFile.listFiles();
                    if (libFiles != null) {
                        for (File file: libFiles) {
                            String name = file.getName();
                            if (name.startsWith("libyfnet") && name.endsWith(".so")) {
                                System.load(file.getAbsolutePath());
                                loaded = true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
        }
        return loaded;
    }
}
