/*
 * Writes one file or a whole folder tree into a new zip archive. ZipFolder opens the output and
 * picks the top-level entries. zipFiles recurses through subfolders, building each entry name from
 * its parent's name plus a slash, and copies each file's bytes in 4096-byte chunks.
 */
package com.ab.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AbZipUtil {
    /**
     * 描述：压缩文件或文件夹. A file becomes one entry under its own name; a folder's files become
     * entries under their paths inside the folder.
     */
    public static void ZipFolder(String srcFileString, String zipFileString) throws Exception {
        ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(zipFileString));
        File file = new File(srcFileString);
        if (file.isDirectory()) {
            // The folder itself gets no entry, so names start inside it; e.g. file b.txt in
            // subfolder a becomes entry a/b.txt.
            for (File child : file.listFiles()) {
                zipFiles(child, child.getName(), outZip);
            }
        } else {
            zipFiles(file, file.getName(), outZip);
        }
        // finish writes the archive's closing directory, and close then releases the output file.
        outZip.finish();
        outZip.close();
    }

    private static void zipFiles(File file, String name, ZipOutputStream zipOut) throws Exception {
        // A folder only recurses and adds no entry of its own, so an empty folder leaves nothing
        // in the archive.
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                zipFiles(child, name + "/" + child.getName(), zipOut);
            }
            return;
        }
        // Entry names are joined with forward slashes, the separator zip entries use.
        zipOut.putNextEntry(new ZipEntry(name));
        FileInputStream in = new FileInputStream(file);
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            zipOut.write(buffer, 0, len);
        }
        in.close();
        zipOut.closeEntry();
    }
}
