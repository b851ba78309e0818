/*
 * Helpers for line-based files in the app's private files directory: create one if it is absent,
 * read every line through LineValidator, write one CRLF-terminated line, and truncate. All methods
 * are static synchronized, so within a process they run one at a time, locked on the class.
 */
package com.jalnoren.aiolos.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class FileUtils2 {

    /**
     * 获取目标文件，如果不存在就创建
     *
     * @param context     上下文对象
     * @param fileName    文件名称
     * @return 文件
     * @throws IOException 获取或者创建文件时异常
     */
    public static synchronized File getOrCreateFile(Context context, String fileName) throws IOException {
        File dir = context.getFilesDir();
        File file = new File(dir, fileName);
        // The parent is the internal files directory. The boolean result of createNewFile is
        // ignored.
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * Returns the lines in file order when every line passes a fresh LineValidator. When any line
     * fails, the file is truncated and null is returned, so callers must handle null as well as an
     * empty list. A read error is logged and the lines read so far are returned.
     */
    public static synchronized ArrayList<String> readValidLines(File file) throws IOException {
        ArrayList<String> classArrayList = new ArrayList<>();
        if (file == null) {
            return classArrayList;
        }
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                LineValidator lineValidator = new LineValidator();
                if (lineValidator.isValid(line)) {
                    classArrayList.add(line);
                } else {
                    classArrayList.clear();
                    classArrayList = null;
                    clearFile(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the FileReader it wraps.
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
        return classArrayList;
    }


    /**
     * 将内容追加到文件，每条内容之间换行
     *
     * @param file    文件对象
     * @param content 内容
     * @param append  是否追加到文件末尾
     * @return 是否成功
     */
    public static synchronized boolean appendLine(File file, String content, boolean append) throws IOException {
        // Null or empty content returns false and leaves the file untouched. With append false the
        // file is overwritten. A write error returns false, but a flush or close error is thrown
        // as an IOException.
        boolean success = false;
        if (file == null || content == null || "".equals(content)) {
            return success;
        }
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file, append);
            fileWriter.write(content + "\r\n");
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                fileWriter.flush();
                fileWriter.close();
            }
        }
        return success;
    }


    public static synchronized void clearFile(File file) throws IOException {
        if (null != file) {
            // A FileWriter opened without append truncates the file to zero length; writing ""
            // adds nothing.
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write("");
            fileWriter.flush();
            fileWriter.close();
        }
    }
}
