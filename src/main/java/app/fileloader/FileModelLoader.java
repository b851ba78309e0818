/*
 * Lets Glide treat a File model as its own decoded resource: handles accepts every file whatever
 * the options, and decode wraps the file unchanged in a FileResource, ignoring the requested width
 * and height.
 */
package app.fileloader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.file.FileResource;

public class FileModelLoader implements ResourceDecoder<File, File> {


    @Override
    public Resource<File> decode(@NonNull final File file, int width, int height, @NonNull Options options) {
        return new FileResource(file);
    }

    @Override
    public boolean handles(@NonNull File file, @NonNull Options options) {
        return true;
    }


}
