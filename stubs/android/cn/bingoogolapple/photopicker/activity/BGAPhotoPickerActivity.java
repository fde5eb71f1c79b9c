/* Stand-in for the BGAPhotoPicker library's picker (not served here): not an Activity; build() makes
   an Intent for the system picker (ACTION_GET_CONTENT for images) and getSelectedPhotos reads the
   picked Uris back as strings. Camera and scroll settings are left to the system picker. */
package cn.bingoogolapple.photopicker.activity;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;

public class BGAPhotoPickerActivity {

    private BGAPhotoPickerActivity() {
    }

    /** 选中的图片 Uri 字符串 */
    public static ArrayList<String> getSelectedPhotos(Intent data) {
        ArrayList<String> photos = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                photos.add(clipData.getItemAt(i).getUri().toString());
            }
        } else if (data.getData() != null) {
            photos.add(data.getData().toString());
        }
        return photos;
    }

    public static class IntentBuilder {
        private final Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);

        public IntentBuilder(Context context) {
            mIntent.setType("image/*");
            mIntent.addCategory(Intent.CATEGORY_OPENABLE);
        }

        public IntentBuilder cameraFileDir(File cameraFileDir) {
            return this;
        }

        /** 系统选择器不能限定张数，只区分单选/多选；上限由 BGASortableNinePhotoLayout 把关 */
        public IntentBuilder maxChooseCount(int maxChooseCount) {
            mIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxChooseCount > 1);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> selectedPhotos) {
            return this;
        }

        public IntentBuilder pauseOnScroll(boolean pauseOnScroll) {
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }
}
