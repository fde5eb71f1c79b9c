package com.miviNex.polygon;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

/**
 * description：provides some useful helper methods
 */
public class PolygonUtil {

    /**
     * calculate center point of the polygon
     * @return center points
     * */
    public static PointF getCentroid(Vector<PointF> polygon) {
        // An empty vector gives 0/0, so both coordinates are NaN.
        int nCount = polygon.size();
        float x = 0, y = 0;
        for (int i = 0; i < nCount; i++) {
            PointF p = polygon.get(i);
            x += p.x;
            y += p.y;
        }

        return new PointF(x/nCount, y/nCount);
    }

    /**
     * resize an image
     * @return wished size image
     * */
    public static Bitmap resizeWithRatio(Bitmap bitmapOrign, int newWidth, int newHeight) {
        Matrix matrix = new Matrix();
        // ScaleToFit.CENTER uses the smaller of the two scale factors, so the aspect ratio is kept
        // and the result fits inside newWidth x newHeight.
        matrix.setRectToRect(new RectF(0, 0, bitmapOrign.getWidth(), bitmapOrign.getHeight()),
                new RectF(0, 0, newWidth, newHeight), Matrix.ScaleToFit.CENTER);
        Bitmap bitmap = Bitmap.createBitmap(bitmapOrign, 0, 0, bitmapOrign.getWidth(), bitmapOrign.getHeight(), matrix, true);
        return bitmap;
    }

    /**
     * calculate image draw rectangle size
     * @return image draw rectangle
     * */
    public static Rect getDrawRect(int width, int height, int panelWidth, int panelHeight, float rate) {
        Rect rect = new Rect();
        // The side that limits the fit fills the panel and the other side is centered. For
        // example, a 1200x800 image in a 600x600 panel at rate 0.5 gives left 0, right 600, top
        // 100, bottom 500.
        if ((float)panelWidth / width <= (float)panelHeight / height) {
            rect.left = 0;
            rect.right = panelWidth;
            // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating.
            int nHeight = (int)(height * rate + 0.5);
            rect.top = (panelHeight - nHeight) / 2;
            rect.bottom = rect.top + nHeight;
        } else {
            rect.top = 0;
            rect.bottom = panelHeight;
            int nWidth = (int)(width * rate + 0.5);
            rect.left = (panelWidth - nWidth ) / 2;
            rect.right = rect.left + nWidth;
        }

        return rect;
    }

    /**
     * check if the moving point is valid, to avoid polygon drift because of minimal moves
     * @return ret（whether the point is movable）
     * */
    public static boolean checkMovePoint(PointF p1, PointF p2) {
        boolean ret = false;
        // Manhattan distance is used. For example, (0, 0) to (0.5, 0.4) is 0.9, which is below 1
        // and therefore not a move.
        float dis = Math.abs(p1.x-p2.x)+Math.abs(p1.y-p2.y);
        if(dis >= 1.0)
            ret = true;

        return ret;
    }

    /**
     * scale the points from x and y direction
     * @param pt point to be scaled
     * */
    public static void scale(PointF pt, double x, double y){
        pt.x = (float)(x * pt.x);
        pt.y = (float)(y * pt.y);
    }

    /**
     * save polygon draw export image
     * @return ret（whether the image is saved successfully）
     * */
    public static boolean saveImage(Bitmap bitmap){
        boolean ret = false;
        if(null == bitmap)
            return ret;

        // select save path
        File externaldir = new File(Environment.getExternalStorageDirectory().toString());
        // Every save writes to the same file name, so the previous export is overwritten. If the
        // directory cannot be created, the method returns false.
        File targetDir = new File(externaldir, "/polygone_draw/");
        if(!targetDir.exists()) {
            if(!targetDir.mkdirs()) {
                return ret;
            }
        }

        String filePath = targetDir.getAbsolutePath() + "/image_origin.jpg";

        // save jpg
        if ( false == saveBitmap(bitmap, filePath) ) {
            return ret;
        }

        ret = true;
        return ret;
    }

    /**
     * save image to sdcard path
     * @return ret（whether the image is saved successfully）
     * */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        boolean ret = false;
        File file = new File(path);

        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90, which drops any alpha channel. Any exception during open, write
            // or close makes the method return false.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        }

        ret = true;
        return ret;
    }

    /**
     * calculate scaling ZoomRate
     * @return float
     * */
    public static float getZoomRate(int width, int height, int panelWidth, int panelHeight) {
        // The smaller ratio is chosen so the whole image fits the panel. For example, 1200x800 in
        // 600x600 gives min(0.5, 0.75) = 0.5.
        float rateX = (float) panelWidth / width;
        float rateY = (float) panelHeight / height;

        return rateX<=rateY?rateX:rateY;
    }

}
