/*
 * Reads a text file from the app's assets into one string, joining lines with no separators; any
 * error is printed, and whatever was read so far is returned, which is empty if opening fails.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class FileUtil {
    public static String getJson(Context context,String fileName){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getApplicationContext().getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line="";
            while ((line=bf.readLine())!=null){
                stringBuilder.append(line);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
