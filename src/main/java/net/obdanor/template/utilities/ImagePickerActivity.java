/*
 * Picks a photo with EasyImage and lets the user rotate it before confirming. onCreate reads a
 * background color and an image source (gallery or camera, camera by default) from the intent,
 * then opens the matching picker. A picked file becomes a bitmap scaled by IMAGE_SIZE and is
 * shown. Rotate turns the shown bitmap; cancel returns RESULT_CANCELED; done, once an image
 * exists, encodes the shown bitmap and shows a progress dialog. A picker error or cancel closes
 * the activity. A response carrying IMAGE_REQUEST_CODE sets RESULT_OK and finishes after one
 * second unless onPause cancels it first.
 */
package net.obdanor.template.utilities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import net.obdanor.template.R;

import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Subclass of CocoonActivity.
 * The class waits for a callback after the user captures a photo
 * from their phone Camera/Gallery.
 */


public class ImagePickerActivity extends CocoonActivity implements View.OnClickListener {

    /**
     * Compared with the string switch in onResponse, so a request code must match exactly,
     * including the trailing space.
     */
    private static final String IMAGE_REQUEST_CODE = "1 ";
    //Image source Custom types
    public static final int GALLERY = 0;
    /**
     * These values choose the picker and are also passed to EasyImage as the type that its
     * callbacks receive back.
     */
    public static final int CAMERA = 1;
//    CustomTypes for Intent arguments
    public static final String IMAGE_SOURCE = "image_source";
    public static final String BACKGROUND_RESOURCE = "background_resource";

    private Handler handler;
    /**
     * Scale factor passed to BitmapUtilities.resize for every picked image.
     */
    private float IMAGE_SIZE = 0.7f;
    private ImageView capturedImage;
    //    To hold the captured image at all times
    private Bitmap bitmapIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);

        initViewsAndData();
        // bitmapIcon is still null on a fresh create, so the image view stays empty until a
        // picture arrives in onActivityResult.
        capturedImage.setImageBitmap(bitmapIcon);

        // Falls back to CAMERA when the extra is absent; any value other than GALLERY or CAMERA
        // opens no picker.
        int imageSource = getIntent().getIntExtra(IMAGE_SOURCE, CAMERA);
        getImage(imageSource);

    }

    private void getImage(int imageSource) {
        switch (imageSource) {
            case GALLERY:
                EasyImage.openGallery(this, imageSource);
                break;
            case CAMERA:
                EasyImage.openCamera(this, imageSource);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Drops the delayed RESULT_OK and finish posted in handlePhotoResponse, so pausing
            // within that second cancels them. handler stays null until a response arrives.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initViewsAndData() {
        // The extra holds a color resource id, not a color value, so it is resolved through
        // getResources before use.
        int background = getIntent().getIntExtra(BACKGROUND_RESOURCE, R.color.cocoon_blue);
        findViewById(R.id.mainView).setBackgroundColor(getResources().getColor(background));
        capturedImage = findViewById(R.id.capturedImage);

        ImageView rotateRightIcon = findViewById(R.id.rotateRightIcon);
        TextView doneText = findViewById(R.id.doneText);
        TextView cancelText = findViewById(R.id.cancelText);

        rotateRightIcon.setOnClickListener(ImagePickerActivity.this);
        doneText.setOnClickListener(ImagePickerActivity.this);
        cancelText.setOnClickListener(ImagePickerActivity.this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rotateRightIcon) {
            // Rotates whatever is currently shown, so each tap adds another 90 degrees. The
            // drawable must be a BitmapDrawable for the cast to work. The result is stored so the
            // done check sees an image.
            bitmapIcon = BitmapUtilities.rotateBitmap(((BitmapDrawable) capturedImage.getDrawable()).getBitmap(), 90);
            capturedImage.setImageBitmap(bitmapIcon);

        } else if (v.getId() == R.id.doneText) {
            setImageResult();

        } else if (v.getId() == R.id.cancelText) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void setImageResult() {
        // Done does nothing until a picture has been picked.
        if (bitmapIcon != null) {
            uploadImage();
        }
    }

    private void uploadImage() {
        try {
            // Encodes the shown drawable, which already includes any rotation and scaling. Any
            // exception is printed and the dialog is hidden.
            String encodedImage = BitmapUtilities.convertToString(((BitmapDrawable) capturedImage.getDrawable()).getBitmap());
            JSONObject params = new JSONObject();

            showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            hideAlertDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // EasyImage reads the picker result and reports it through exactly one of these callbacks.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                Toast.makeText(ImagePickerActivity.this, getString(R.string.image_pick_error), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onImagePicked(File file, EasyImage.ImageSource source, int type) {
//                Load the picked file into a resized bitmap and show it
                bitmapIcon = BitmapUtilities.convertToBitmap(file);
                // Scaling happens before display, so later rotation and encoding work on the
                // smaller bitmap.
                bitmapIcon = BitmapUtilities.resize(bitmapIcon, IMAGE_SIZE);
                capturedImage.setImageBitmap(bitmapIcon);
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                finish();
            }
        });
        // super still runs after EasyImage, so any other result handling in the superclass is
        // kept.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public <T> void onResponse(T response, String requestcode) {
        switch (requestcode) {
            // Only this code is handled; responses with any other code are ignored.
            case IMAGE_REQUEST_CODE:
                handlePhotoResponse((JSONObject) response);
                break;
        }
    }

    private void handlePhotoResponse(JSONObject response) {
        hideProgressDialog();
        Toast.makeText(this, " success ", Toast.LENGTH_SHORT).show();
        handler = new Handler();
        // Finishing is delayed by 1000 ms. The Handler is kept in a field so onPause can remove
        // this callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, 1000);
    }
}
