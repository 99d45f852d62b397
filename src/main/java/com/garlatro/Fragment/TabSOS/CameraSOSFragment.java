/*
 * Lets the user take an SOS photo with an external camera app once MainActivity reports a
 * location. A tap on the image checks the activity's coordinates. getIntentCamSOS then creates an
 * empty JPEG file through createImageFile, stores its path in the "Panta" preferences under
 * "sos_img_dir", and launches the camera with a FileProvider URI as output. The capture result
 * goes to the hosting activity with request code REQUEST_IMAGE_CAPTURE, not to this fragment.
 */
package com.garlatro.Fragment.TabSOS;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.garlatro.MainActivity;
import com.garlatro.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraSOSFragment extends Fragment{

    private View rootview;
    ImageView cam_device_sos;
    static final int REQUEST_IMAGE_CAPTURE = 11002;

    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    String mCurrentPhotoPath2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.fragment_camera_so, container, false);
        sharedPref = getActivity().getSharedPreferences("Panta", getActivity().MODE_PRIVATE);
        editor = sharedPref.edit();

        cam_device_sos = (ImageView)rootview.findViewById(R.id.cam_device_sos);
        cam_device_sos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The wait toast appears only when both latitude and longitude are null; if either
                // one is set, the camera starts.
                if(((MainActivity)getActivity()).getLat_get()==null&&((MainActivity)getActivity()).getLng_get()==null){
                    Toast.makeText(getActivity(), "waitng GPS to get location..", Toast.LENGTH_SHORT).show();
                }else {
                    getIntentCamSOS();
                }
            }
        });
        return rootview;
    }

    private void getIntentCamSOS(){
        Log.e("devicecam sos","start intent");
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // If no installed app handles the capture intent, the method does nothing.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // When file creation throws, photoFile stays null, so the check below skips the launch
            // after the error toast.
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e("intent cam", ex.toString());
                Toast.makeText(getActivity(), "Cannot create the photo file : \n " + ex.toString(), Toast.LENGTH_SHORT).show();

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared in the app manifest,
                // otherwise getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        "com.garlatro.VidFileProvider",
                        photoFile);
                // mCurrentPhotoPath2 was set by createImageFile just above, so the stored path
                // names the file the camera is told to write into. commit writes synchronously
                // before the camera starts.
                editor.putString("sos_img_dir",mCurrentPhotoPath2);
                editor.commit();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                getActivity().startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        Log.e("asdasdas","createImageFile");
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile inserts a generated string between prefix and suffix, so two photos taken
        // in the same second still get distinct names. If getExternalFilesDir returned null, the
        // system temp directory is used instead.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath2 = image.getAbsolutePath();
        return image;
    }

}
