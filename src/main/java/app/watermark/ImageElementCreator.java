/*
 * Function1 callback that sets up an image element's view. It center-crops the view and loads the
 * image with Glide. If a file of the same name exists in the temp directory under the container
 * folder's source dir, that copy is loaded instead of the element's stored path.
 */
package app.watermark;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.evradex.feat.watermark.old.model.ImageElement;

import app.watermark2.WatermarkFiles;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ImageElementCreator extends Lambda implements Function1 {

    public final WatermarkContainer container;
    public final ImageElement element;

    public ImageElementCreator(WatermarkContainer container, ImageElement element) {
        super(1);
        this.container = container;
        this.element = element;
    }

    @Override
    public Object invoke(Object view) {
        // A view that is not an AppCompatImageView makes this cast throw ClassCastException.
        this.invoke((AppCompatImageView) view);
        return Unit.INSTANCE;
    }

    public void invoke(AppCompatImageView view) {
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String folder = this.container.folder;
        String path = this.element.getPath();
        // Takes the part after the last slash, or the whole path when it has none; for example,
        // a/b/logo.png gives logo.png.
        String fileName = kotlin.text.StringsKt.substringAfterLast(path, "/", path);
        File sourceFolder = WatermarkFiles.getSourceDir(folder);
        File tempFolder = new File(sourceFolder, "temp/");
        // If the temp folder or the file is missing, the element's original path is loaded
        // unchanged.
        if (tempFolder.exists()) {
            File file = new File(tempFolder, fileName);
            if (file.exists()) {
                path = file.getAbsolutePath();
            }
        }

        Glide.with(view).load(path).into(view);
    }
}
