/*
 * Static helpers for copying files and streams, storing and reading strings in app-private
 * storage, and listing files or saving JPEG bitmaps under external storage. All three fileCopy
 * overloads end in the stream-to-stream version, which closes both streams, so the caller gives up
 * the streams it passes. Failures are logged and reported through the return value (false or
 * null). When the copy itself throws an IOException, the partly written target is deleted.
 */
package com.zenrinor.store.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Returns false if the source file does not exist or any IOException occurs, and creates the
     * target directory if needed.
     */
    public static boolean fileCopy(String fileName, String targetLocation, String targetName) {
        File sourceFile = new File(fileName);
        if (sourceFile.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(sourceFile);
                File target = new File(targetLocation);

                if (!target.exists()) {
                    target.mkdirs();
                }

                FileOutputStream outputStream;
                try {
                    outputStream = new FileOutputStream(new File(target, targetName));
                } catch (FileNotFoundException e) {
                    // The input stream is closed here because the copy, which would close it,
                    // never runs.
                    inputStream.close();
                    throw e;
                }

                try {
                    fileCopy(inputStream, outputStream);
                } catch (IOException e) {
                    // Removes the partial target; both streams were already closed by the copy's
                    // finally block.
                    new File(target, targetName).delete();
                    throw e;
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the path of the written file, or null on failure. The input stream is closed in
     * every path: explicitly when the output cannot be opened, and by the copy otherwise.
     */
    public static String fileCopy(InputStream inputStream, String targetLocation, String targetName) {
        String result = null;

        File target = new File(targetLocation);

        if(!target.exists()) {
            target.mkdirs();
        }

        File file = new File(target, targetName);
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            fileCopy(inputStream, outputStream);

            result = file.getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            try {
                inputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }

        return result;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, and the finally block closes both streams
     * even when the copy fails.
     */
    public static void fileCopy(InputStream inputStream, FileOutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int n;
        try {
            while ((n = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }
        } finally {
            inputStream.close();
            outputStream.close();
        }
    }

    /**
     * Null or empty content writes nothing and leaves any existing file as it was. MODE_PRIVATE
     * replaces the file's contents. getBytes uses the default charset, which matches the decoding
     * in getDataFromInternalApp.
     */
    public static void saveDataToInternalApp(Context context, String fileName, String content) {
        if (!TextUtils.isEmpty(content)) {
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                fileOutputStream.write(content.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Maps the whole file read-only and decodes it with the default charset, so an empty file
     * gives "". A missing file or any other error returns null.
     */
    public static String getDataFromInternalApp(Context context, String fileName) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = context.openFileInput(fileName);

            FileChannel fileChannel = fileInputStream.getChannel();
            MappedByteBuffer buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size());
            return Charset.defaultCharset().decode(buffer).toString();
        } catch (Exception e) {
            Log.d(TAG, "file not exist");
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Only regular files are accepted, never subdirectories; a null or empty prefix accepts all of
     * them. listFiles returns null when the directory is missing.
     */
    public static File[] getFilesFromSd(final String prefix, String dir) {
        File root = Environment.getExternalStorageDirectory();
        File directory = new File(root, dir);

        return directory.listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                if (TextUtils.isEmpty(prefix)) {
                    return pathname.isFile();
                }
                return pathname.isFile() && pathname.getName().startsWith(prefix);
            }
        });
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 and returns the file, or null on failure. If
     * compress returns false, the IOException path deletes the file; if the file cannot be created
     * at all, it returns null without deleting anything.
     */
    public static File saveBitmapToSd(Bitmap bitmap, String dir, String fileName) {
        File root = Environment.getExternalStorageDirectory();
        File directory = new File(root, dir);

        if (!directory.exists()) {
            directory.mkdirs();
        }

        File file = new File(directory, fileName);

        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                    throw new IOException("Bitmap not written: " + file);
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }

        return file;
    }

}
