/*
 * Checks CameraActivity and ImagePickerActivity on Robolectric by driving each one through a
 * picker round trip. Each activity is started, the picker intent it launched is taken from its
 * shadow, and a result is fed back with receiveResult. The test then reads back the shown bitmap,
 * the background colour, toasts, the progress dialog and the result the activity finishes with.
 * Gallery results depend on galleryImage, which registers an encoded PNG with the shadow content
 * resolver so the URI in the result can be opened. A picked 100x50 image is expected on screen at
 * 70x35.
 */
package net.obdanor.template.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import net.obdanor.template.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickerActivitiesTest {

    /**
     * The application context builds the intents and resolves colours and strings, and its content
     * resolver's shadow holds the gallery image stream.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static <A extends Activity> A start(Class<A> activityClass, Intent intent) {
        // setup() runs create, start and resume and makes the activity visible, so by the time
        // this returns the activity has already asked for its picker.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    private static Intent picker(Activity activity) {
        // Takes the oldest pending startActivityForResult intent off the shadow's queue.
        // receiveResult later matches this same intent object to its request code, so it has to be
        // passed back unchanged.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private Uri galleryImage(int width, int height) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank ARGB bitmap is PNG-encoded so that the bytes decode back to a bitmap of exactly
        // width x height.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A fixed media-style URI that the activity only sees through the result intent's data.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    private static Bitmap shown(Activity activity) {
        // Fails with a ClassCastException if the image view holds no bitmap drawable, for example
        // before anything was picked.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.capturedImage)).getDrawable()).getBitmap();
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        // Joining both sides into "WxH" strings makes a failure show both dimensions at once.
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /** The activity has opened the gallery on the given background; a 100x50 image picked there shows at 70x35. */
    private void pickFromGallery(Activity activity, int background) {
        Intent gallery = picker(activity);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The background is checked before any result arrives, so it must be set when the activity
        // starts.
        assertBackground(background, activity);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(galleryImage(100, 50)));
        assertSize(70, 35, shown(activity));
    }

    private void assertBackground(int colour, Activity activity) {
        // Assumes the mainView background is a plain ColorDrawable, and compares colours as
        // resolved ints.
        assertEquals(context.getColor(colour), ((ColorDrawable) activity.findViewById(R.id.mainView).getBackground()).getColor());
    }

    /** CameraActivity opens the camera, shows its photo at 0.7, turns it per tap and returns it on Done as a base64 JPEG. */
    @Test
    public void cameraPhotoIsShownTurnedAndReturned() {
        Intent cameraExtra = new Intent(context, CameraActivity.class).putExtra("image-source", CameraActivity.CAMERA);
        // The first activity, started with the CAMERA extra, shows that asking for the camera
        // opens it. The second, started without the extra, shows that the camera and the
        // cocoon_blue background are the defaults.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, picker(start(CameraActivity.class, cameraExtra)).getAction());
        CameraActivity activity = start(CameraActivity.class, new Intent(context, CameraActivity.class));
        Intent camera = picker(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertBackground(R.color.cocoon_blue, activity);

        Bitmap photo = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // The photo arrives as a Bitmap in the "data" extra, which is how an ACTION_IMAGE_CAPTURE
        // result without an output URI carries it.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSize(70, 35, shown(activity));
        // Each tap swaps width and height, so the size runs 70x35, 35x70, 70x35, and is 35x70
        // after the third tap.
        activity.findViewById(R.id.rotateRightIcon).performClick();
        assertSize(35, 70, shown(activity));
        activity.findViewById(R.id.rotateRightIcon).performClick();
        assertSize(70, 35, shown(activity));
        activity.findViewById(R.id.rotateRightIcon).performClick();

        activity.findViewById(R.id.doneText).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the image as a base64 string under BASE_64_IMAGE, which is decoded
        // back to bytes here.
        byte[] jpeg = Base64.decode(shadowOf(activity).getResultIntent().getStringExtra(CameraActivity.BASE_64_IMAGE), Base64.DEFAULT);
        // A JPEG starts with the bytes FF D8, so the two leading bytes joined big-endian must
        // equal 0xFFD8.
        assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
        // The returned JPEG keeps the on-screen size and the last turn, 35x70, not the 100x50
        // original.
        assertSize(35, 70, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
    }

    /** With GALLERY, CameraActivity opens the gallery on the asked background, shows its image at 0.7 and Cancel returns RESULT_CANCELED. */
    @Test
    public void galleryImageIsShownAndCancelled() {
        // ourNews differs from the cocoon_blue default, so a matching background proves the
        // background_resource extra is used.
        Intent intent = new Intent(context, CameraActivity.class).putExtra("image-source", CameraActivity.GALLERY)
                .putExtra("background_resource", R.color.ourNews);
        CameraActivity activity = start(CameraActivity.class, intent);
        pickFromGallery(activity, R.color.ourNews);
        activity.findViewById(R.id.cancelText).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** A failed pick shows the error toast and leaves the screen open, where Done does nothing. */
    @Test
    public void failedPickShowsTheErrorAndKeepsTheScreenUsable() {
        CameraActivity activity = start(CameraActivity.class, new Intent(context, CameraActivity.class));
        // A RESULT_OK with a null data intent carries no image, and the activity must report it
        // with the pick error toast.
        shadowOf(activity).receiveResult(picker(activity), Activity.RESULT_OK, null);
        assertEquals(context.getString(R.string.image_pick_error), ShadowToast.getTextOfLatestToast());

        // With nothing picked, Done must not finish the activity.
        activity.findViewById(R.id.doneText).performClick();
        assertFalse(activity.isFinishing());
    }

    /** ImagePickerActivity shows and turns the picked image; Done uploads it and the answer finishes with RESULT_OK 1 s later. */
    @Test
    public void imagePickerUploadsAndFinishesAfterTheAnswer() throws Exception {
        // This activity reads its source from the "image_source" extra, with an underscore, while
        // CameraActivity uses "image-source".
        Intent intent = new Intent(context, ImagePickerActivity.class).putExtra("image_source", ImagePickerActivity.GALLERY);
        ImagePickerActivity activity = start(ImagePickerActivity.class, intent);
        pickFromGallery(activity, R.color.cocoon_blue);
        activity.findViewById(R.id.rotateRightIcon).performClick();
        assertSize(35, 70, shown(activity));

        activity.findViewById(R.id.doneText).performClick();
        // Done must show a ProgressDialog while the upload runs, and the latest dialog is taken to
        // be that one.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // The upload's answer is handed straight to onResponse, so no network is needed. The
        // answer must close the dialog and toast " success ".
        activity.onResponse(new JSONObject(), "1 ");
        assertFalse(progress.isShowing());
        assertEquals(" success ", ShadowToast.getTextOfLatestToast());
        // Idling 999 ms and then 1 ms pins the finishing delay to exactly 1000 ms of main-looper
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** ImagePickerActivity opens the camera by default and finishes when the pick is cancelled. */
    @Test
    public void imagePickerFinishesOnACancelledPick() {
        ImagePickerActivity activity = start(ImagePickerActivity.class, new Intent(context, ImagePickerActivity.class));
        Intent camera = picker(activity);
        // Without an image_source extra, the camera is the default source.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled camera result must finish the activity at once, which is checked right after
        // the result arrives.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
