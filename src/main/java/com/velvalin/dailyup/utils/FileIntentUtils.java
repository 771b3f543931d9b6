package com.velvalin.dailyup.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Builds the Intent that opens a downloaded document in another app, typed by its extension.
 */
public class FileIntentUtils {

    public static Intent getOpenFileIntent(String path) {
        File file = new File(path);
        String name = file.getName();
        // lastIndexOf takes only the final extension: a name ending in .tar.gz is looked up as gz.
        int dot = name.lastIndexOf('.');
        String mimeType = null;
        if (dot >= 0) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets callers start the intent from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), mimeType == null ? "*/*" : mimeType);
        return intent;
    }
}
