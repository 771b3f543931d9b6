/*
 * Extracts, creates and lists ZIP archives with the java.util.zip streams. unzip walks the entries
 * in order, checks each name through entryFile so it resolves inside the target directory, and
 * copies the file data out. zip walks a file or folder tree recursively through addToZip and names
 * entries relative to that folder's parent. listZipEntries only reads entry names and writes
 * nothing to disk.
 */
package com.velvalin.dailyup.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils2 {
    /**
     * The entryName argument is used as the destination directory, not as an entry name, and each
     * archive entry's name is resolved under it.
     */
    public static void unzip(String fileName, String entryName) throws Exception {

        ZipInputStream is = new ZipInputStream(new FileInputStream(fileName));

        ZipEntry entry = null;
        while ((entry = is.getNextEntry()) != null) {
            String dir = entry.getName();

            boolean isDirectory = entry.isDirectory();// 判断是不是文件夹
            if (isDirectory) {
                // Directory entry names end in "/", so the last character is dropped; for example,
                // "img/" becomes "img".
                dir = dir.substring(0, dir.length() - 1);
                File f = entryFile(entryName, dir); // 在目标目录创建文件夹
                f.mkdirs();
            } else {
                File f = entryFile(entryName, dir); // 在目标目录创建文件
                // Missing parent folders are created because a file entry may arrive before its
                // directory's entry, or with no such entry at all.
                f.getParentFile().mkdirs();

                f.createNewFile();
                FileOutputStream os = new FileOutputStream(f);
                byte[] buf = new byte[1024];
                int len = 0;
                // read returns -1 at the end of the current entry, not the whole archive, so each
                // pass of this loop copies exactly one file.
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                    os.flush();
                }
                os.close();
            }
        }
        is.close();
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. With base "/out", the name
     * "../x" becomes "/x" and throws. Adding the separator to the prefix stops "/outside/y" from
     * matching "/out".
     */
    private static File entryFile(String baseDir, String name) throws IOException {
        File f = new File(baseDir + File.separator + name);
        String basePath = new File(baseDir + File.separator).getCanonicalPath();
        String path = f.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!path.equals(basePath) && !path.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + name);
        }
        return f;
    }

    // 压缩文件夹
    public static void zip(String untreatedFile, String resultName) throws Exception {

        ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(resultName));

        File file = new File(untreatedFile);
        // Entries are named relative to the parent folder, so zipping "/sdcard/a" that holds b.txt
        // yields the entry "a/b.txt", with the folder name at the top.
        addToZip(file.getParent() + File.separator, file.getName(), zipOut);
        zipOut.finish();
        zipOut.close();
    }

    private static void addToZip(String parentDir, String nodeName, ZipOutputStream zipOut) throws Exception {

        if (zipOut != null) {
            File file = new File(parentDir + nodeName);
            if (file.isFile()) {
                ZipEntry zipEntry = new ZipEntry(nodeName);
                FileInputStream inputStream = new FileInputStream(file);
                zipOut.putNextEntry(zipEntry);

                int len = 4096;
                byte[] buffer = new byte[len];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    zipOut.write(buffer, 0, length);
                }

                zipOut.closeEntry();

            } else {
                String fileList[] = file.list();
                // An empty folder would otherwise leave no trace in the archive, so it gets its
                // own entry ending in the separator. Non-empty folders appear only through their
                // children's paths.
                if (fileList.length <= 0) {
                    ZipEntry zipEntry = new ZipEntry(nodeName + File.separator);
                    zipOut.putNextEntry(zipEntry);
                    zipOut.closeEntry();
                }
                for (int i = 0; i < fileList.length; i++) {
                    addToZip(parentDir, nodeName + File.separator + fileList[i], zipOut);
                }
            }
        }
    }

    public static InputStream getZipEntryStream(String fileName, String entryName) throws Exception {

        ZipFile file = new ZipFile(fileName);
        return file.getInputStream(file.getEntry(entryName));
    }

    public static List<File> listZipEntries(String fileName, boolean isDirectory, boolean isFile) throws Exception {
        List<File> list = new ArrayList<File>();

        ZipInputStream is = new ZipInputStream(new FileInputStream(fileName));
        ZipEntry entry = null;
        while ((entry = is.getNextEntry()) != null) {
            String dir = entry.getName();

            boolean dirFlag = entry.isDirectory();// 判断是不是文件夹
            if (dirFlag) {
                dir = dir.substring(0, dir.length() - 1);
                // These File objects are built from the relative entry names only and point at no
                // extracted file. The two flags choose whether folder entries or file entries are
                // kept.
                File f = new File(dir);
                if (isDirectory) {
                    list.add(f);
                }
            } else {
                File f = new File(dir);
                if (isFile) {
                    list.add(f);
                }
            }
        }
        is.close();

        return list;
    }
}
