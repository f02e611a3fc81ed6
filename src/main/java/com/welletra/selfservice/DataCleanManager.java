/*
 * Frees app storage by emptying the app cache directory and deleting a fixed set of WebView
 * database files from the app's databases directory. clearCache is the only public entry and does
 * the cache first, then the databases. Deletion is one level deep.
 */
package com.welletra.selfservice;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class DataCleanManager {
    /**
     * 删除指定目录下文件及空目录
     */
    private void deleteFileByDirectory(File fileOrDirectory) {
        // A null, missing or non-directory argument does nothing.
        if (fileOrDirectory != null && fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                // File.delete fails on a non-empty subdirectory, so nested content stays; the
                // boolean result is ignored.
                child.delete();
            }
        }
    }

    /**
     * 只删除指定目录下名称为name的文件
     */
    private void deleteFileByDirectory(File fileOrDirectory, String name) {
        if (fileOrDirectory != null && fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                // Matching is exact and case-sensitive.
                if(child.getName().equals(name))
                    child.delete();
            }
        }
    }

    /**
     * 删除缓存 /data/data/com.xxx.xxx/cache
     */
    private void clearInternalCache(Context context) {
        File file = context.getCacheDir();
        deleteFileByDirectory(file);

    }

    private void clearDatabases(Context context) {
        Log.e("gray", "IS cleanDatabases");
        // The path is built from the package name instead of being asked of the Context.
        String fileName = "/data/data/" + context.getPackageName() + "/databases";
        File file = new File(fileName);
        deleteFileByDirectory(file, "webview.db");
        deleteFileByDirectory(file, "webviewCache.db");
        deleteFileByDirectory(file, "webview_core_x5.db");
        // The journal file is named separately because matching is exact.
        deleteFileByDirectory(file, "webview_core_x5.db-journal");
    }

    public void clearCache(Context context) {
        Log.e("gray", "IS cleanCache()");
        clearInternalCache(context);
        clearDatabases(context);
    }


}
