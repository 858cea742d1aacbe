/*
 * Stores string key/value pairs in one properties file under the files directory of the context
 * that NSdkTools holds. Every read and every write loads the whole file again; a write then stores
 * the complete set back. Both public methods synchronize on the class, so a read-modify-write in
 * this process is not interleaved with another.
 */
package com.yh.cs.sdk.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 键值配置，保存在调起客服时记下的 context 的文件目录下
 */
public final class PropertiesConfigTool {

    private static final String FILE_NAME = "yhcs_config.properties";

    private PropertiesConfigTool() {
    }

    private static File file() {
        // Requires that NSdkTools has already stored a context; otherwise getContext returns null
        // and this throws.
        return new File(NSdkTools.getContext().getFilesDir(), FILE_NAME);
    }

    private static Properties load() {
        Properties properties = new Properties();
        File f = file();
        // A missing file is not an error: the result is an empty set of properties.
        if (f.exists()) {
            try {
                InputStream in = new FileInputStream(f);
                try {
                    properties.load(in);
                } finally {
                    // The stream is closed in finally, so a failing load does not leave it open.
                    // The outer catch logs the failure and returns what was read, or an empty set.
                    in.close();
                }
            } catch (Exception e) {
                YhCustomerServiceSdkLog.getInstance().e("读取配置失败：" + e);
            }
        }
        return properties;
    }

    /**
     * 没有该 key 时返回 null
     */
    public static synchronized String readData(String key) {
        return load().getProperty(key);
    }

    public static synchronized void writeData(String key, String value) {
        // The whole file is read first, so storing one key keeps the others. Both calls use the
        // class lock, so two writers in this process cannot drop each other's keys.
        Properties properties = load();
        properties.setProperty(key, value);
        try {
            OutputStream out = new FileOutputStream(file());
            try {
                // store rewrites the file with every key plus a timestamp comment line; a null
                // comment adds no comment text of its own.
                properties.store(out, null);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            YhCustomerServiceSdkLog.getInstance().e("写入配置失败：" + e);
        }
    }
}
