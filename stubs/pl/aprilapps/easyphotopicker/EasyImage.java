/*
 * Stand-in for EasyImage (pl.aprilapps.easyphotopicker), which no package registry reached here
 * serves: only the members that CameraActivity and ImagePickerActivity call, written for this
 * project from those callers. It starts the system's gallery picker or camera and hands the picked
 * image on as a file in the app's cache folder.
 */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {

    public enum ImageSource { GALLERY, CAMERA }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagePicked(File imageFile, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    // A request code holds the source in its high bits and the caller's type in the low 12 bits.
    private static final int REQUEST_GALLERY = 0x7000;
    private static final int REQUEST_CAMERA = 0x6000;
    private static final int TYPE_MASK = 0x0FFF;

    public static void openGallery(Activity activity, int type) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY | type);
    }

    public static void openCamera(Activity activity, int type) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA | type);
    }

    /**
     * Ignores the results of other requests. The gallery's image is copied from its content URI,
     * the camera's (the bitmap in its "data" extra) is written as a JPEG.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        ImageSource source;
        if ((requestCode & ~TYPE_MASK) == REQUEST_GALLERY) {
            source = ImageSource.GALLERY;
        } else if ((requestCode & ~TYPE_MASK) == REQUEST_CAMERA) {
            source = ImageSource.CAMERA;
        } else {
            return;
        }
        int type = requestCode & TYPE_MASK;
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, type);
            return;
        }
        try {
            File imageFile = File.createTempFile("picked", ".jpg", activity.getCacheDir());
            try (OutputStream outputStream = new FileOutputStream(imageFile)) {
                if (source == ImageSource.GALLERY) {
                    try (InputStream inputStream = activity.getContentResolver().openInputStream(data.getData())) {
                        byte[] buffer = new byte[8192];
                        for (int read; (read = inputStream.read(buffer)) != -1; ) {
                            outputStream.write(buffer, 0, read);
                        }
                    }
                } else {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                }
            }
            callbacks.onImagePicked(imageFile, source, type);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, source, type);
        }
    }
}
