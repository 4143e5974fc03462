package com.dalleria.mobile.security.utils;

import java.io.File;

public class FileUtil {

    public static boolean deleteFile(String path) {
        return delete(new File(path));
    }

    // deletes a file, or a folder with everything in it
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
