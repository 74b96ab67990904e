/*
 * Lets the user take a photo or pick one from the gallery through EasyImage, rotate it and return
 * it. onCreate reads the intent extras, wires the controls and opens the picker at once.
 * onActivityResult decodes and scales the chosen file into bitmapIcon, which rotation replaces.
 * Done returns it with RESULT_OK under BASE_64_IMAGE, as the string
 * BitmapUtilities.convertToString produces.
 */
package net.obdanor.template.utilities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import net.obdanor.template.R;

import pl.aprilapps.easyphotopicker.EasyImage;

public class CameraActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView capturedImage;

    /**
     * Intent extra keys read by this activity; being private, a caller has to pass the same
     * literal strings.
     */
    private static final String IMAGE_SOURCE = "image-source";
    private static final String BACKGROUND_RESOURCE = "background_resource";


    public static final int GALLERY = 0;
    public static final int CAMERA = 1;
    public static final String BASE_64_IMAGE = "base_64_image";
    private Bitmap bitmapIcon;
    private float IMAGE_SIZE = 0.7f; // Modify this for default image size after capture

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        initViewsAndData();
        // bitmapIcon is still null here, so the view starts empty until the picker delivers an
        // image.
        capturedImage.setImageBitmap(bitmapIcon);
        // A missing extra means CAMERA; since this runs in every onCreate, the picker also reopens
        // when the activity is recreated.
        int imageSource = getIntent().getIntExtra(IMAGE_SOURCE, CAMERA);
        getImage(imageSource);

    }

    private void getImage(int imageSource) {

        // Any value other than GALLERY or CAMERA opens nothing and leaves the empty screen up.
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
    }

    private void initViewsAndData() {

        // The extra must be a colour resource id, because it is resolved with getColor; it
        // defaults to R.color.cocoon_blue.
        int backgroundResource = getIntent().getIntExtra(BACKGROUND_RESOURCE, R.color.cocoon_blue);

        //Init views
        findViewById(R.id.mainView).setBackgroundColor(getResources().getColor(backgroundResource));

        capturedImage = findViewById(R.id.capturedImage);
        ImageView rotateRightIcon = findViewById(R.id.rotateRightIcon);
        TextView doneText = findViewById(R.id.doneText);
        TextView cancelText = findViewById(R.id.cancelText);


        rotateRightIcon.setOnClickListener(this);
        doneText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        // Rotation reads the bitmap back from the view's drawable, turns it 90 degrees and stores
        // it as bitmapIcon, so four taps restore the original and Done returns what is shown.
        if (view.getId() == R.id.rotateRightIcon) {
            //Rotate Clicked
            bitmapIcon = BitmapUtilities.rotateBitmap(((BitmapDrawable) capturedImage.getDrawable()).getBitmap(), 90);
            capturedImage.setImageBitmap(bitmapIcon);
        } else if (view.getId() == R.id.doneText) {
            //Done clicked
            setImageResult();
        } else if (view.getId() == R.id.cancelText) {
            //Cancel clicked
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void setImageResult() {

        // With nothing picked yet, Done is ignored and the activity stays open.
        if (bitmapIcon != null) {
            Intent intent = new Intent();
            intent.putExtra(BASE_64_IMAGE, BitmapUtilities.convertToString(bitmapIcon));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        EasyImage.handleActivityResult(requestCode, resultCode, data, CameraActivity.this, new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                Toast.makeText(CameraActivity.this, getString(R.string.image_pick_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {

                // The decoded bitmap is scaled by IMAGE_SIZE, 0.7 by default, before it replaces
                // bitmapIcon and is shown.
                bitmapIcon = BitmapUtilities.convertToBitmap(imageFile);
                bitmapIcon = BitmapUtilities.resize(bitmapIcon, IMAGE_SIZE);
                capturedImage.setImageBitmap(bitmapIcon);
            }

            // Backing out of the picker keeps the activity open with whatever image, if any, was
            // shown before.
            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {

            }
        });
        super.onActivityResult(requestCode, resultCode, data);
    }
}
