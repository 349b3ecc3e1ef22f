package com.talvonex.hry.permission;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the album, crops one, and hands the screen the path of the resulting
 * file. The screen passes its onActivityResult here; a picture from the album is copied into the
 * cache directory first, so the listener always gets a plain file path.
 */
public class CropImageUtils {
    public static final int REQUEST_CODE_TAKE_PHOTO = 5001;
    public static final int REQUEST_CODE_SELECT_PICTURE = 5002;
    public static final int REQUEST_CODE_CROP_PICTURE = 5003;

    private static CropImageUtils instance;
    private File cropFile;

    public interface OnResultListener {
        void takePhotoFinish(String path);

        void selectPictureFinish(String path);

        void cropPictureFinish(String path);
    }

    public static synchronized CropImageUtils getInstance() {
        if (instance == null) {
            instance = new CropImageUtils();
        }
        return instance;
    }

    public void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
    }

    public void cropPicture(Activity activity, String path) {
        cropFile = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        String authority = activity.getPackageName() + ".fileprovider";
        intent.setDataAndType(FileProvider.getUriForFile(activity, authority, new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);
        Uri output = FileProvider.getUriForFile(activity, authority, cropFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The crop app gets the picture to read and the output to write through content uris.
        intent.setClipData(ClipData.newRawUri("", output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP_PICTURE);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                 OnResultListener listener) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                String photo = copyToCache(activity, data == null ? null : data.getData());
                if (photo != null) {
                    listener.takePhotoFinish(photo);
                }
                break;
            case REQUEST_CODE_SELECT_PICTURE:
                String picture = copyToCache(activity, data == null ? null : data.getData());
                if (picture != null) {
                    listener.selectPictureFinish(picture);
                }
                break;
            case REQUEST_CODE_CROP_PICTURE:
                if (cropFile != null) {
                    listener.cropPictureFinish(cropFile.getAbsolutePath());
                }
                break;
        }
    }

    /** The picture behind the uri as a file of its own: a file uri as it is, others copied. */
    private String copyToCache(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(activity.getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
