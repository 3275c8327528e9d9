package com.obtatec.gameservice.utils;

import java.io.File;

public class FileUtils {

    public static void delete(File file) {
        file.delete();
    }

    /**
     * Makes the folder and any missing parents.
     */
    public static void createDirectory(File dir) {
        dir.mkdirs();
    }
}
