/* Stand-in for Firebase Storage's StorageReference: one path under the stand-in's folder. */
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final Context context;
    private final File file;

    StorageReference(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(context, new File(file, pathString));
    }

    /** Copies the bytes that the Uri names to this path. */
    public Task<UploadTask.TaskSnapshot> putFile(Uri uri) {
        return Tasks.call(() -> {
            file.getParentFile().mkdirs();
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return new UploadTask.TaskSnapshot();
        });
    }

    public Task<Uri> getDownloadUrl() {
        return Tasks.call(() -> {
            if (!file.isFile()) {
                throw new FileNotFoundException("Object does not exist at location: " + file);
            }
            // Gives a file Uri of the local copy, where Firebase gives an https download address.
            return Uri.fromFile(file);
        });
    }
}
