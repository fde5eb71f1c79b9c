/* Stand-in for the BGAPhotoPicker library's preview screen (not served here): not an Activity;
   build() makes an ACTION_VIEW Intent that shows the photo at currentPosition in the system viewer. */
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class BGAPhotoPickerPreviewActivity {

    private BGAPhotoPickerPreviewActivity() {
    }

    /** 预览返回时仍选中的图片，读法同 BGAPhotoPickerActivity */
    public static ArrayList<String> getSelectedPhotos(Intent data) {
        return BGAPhotoPickerActivity.getSelectedPhotos(data);
    }

    public static class IntentBuilder {
        private ArrayList<String> mPreviewPhotos;
        private int mCurrentPosition;

        public IntentBuilder(Context context) {
        }

        public IntentBuilder previewPhotos(ArrayList<String> previewPhotos) {
            mPreviewPhotos = previewPhotos;
            return this;
        }

        /**
         * Here selectedPhotos, maxChooseCount and isFromTakePhoto are ignored; in the library they
         * set the preview screen's selection, choice limit and take-photo mode.
         */
        public IntentBuilder selectedPhotos(ArrayList<String> selectedPhotos) {
            return this;
        }

        public IntentBuilder maxChooseCount(int maxChooseCount) {
            return this;
        }

        public IntentBuilder currentPosition(int currentPosition) {
            mCurrentPosition = currentPosition;
            return this;
        }

        public IntentBuilder isFromTakePhoto(boolean isFromTakePhoto) {
            return this;
        }

        public Intent build() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(mPreviewPhotos.get(mCurrentPosition)), "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return intent;
        }
    }
}
