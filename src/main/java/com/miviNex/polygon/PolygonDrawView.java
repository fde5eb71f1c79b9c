package com.miviNex.polygon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.miviNex.general.CGlobal;

import java.util.Vector;

/**
 * description：override ImageView, draw image, polygon and all interactive operations
 */
public class PolygonDrawView extends ImageView implements View.OnTouchListener {

    public Rect m_drawRect = new Rect();    // the rectangle to draw image
    public Bitmap m_backImage;    // the background image
    public Bitmap m_drawImage;    // the image to draw

    private Vector<PointF> m_polygon = null;    // the points to draw polygon
    private float m_Rate = 1;    // zoom rate from image to view

    public boolean m_isEnableDraw = false;    // if there is image to draw
    private int m_vertexid = -1;    // vertexid
    private PointF m_startpt;    // start point
    private float m_gap = 10;    // gap touch responsive, and it will be dynamic changed as the zoom rate changes

    private Paint m_paint;    // paint of polygon edge
    private Paint m_paintVertex;    // paint of polygon vertex
    private Path m_path;    // path, reset when a vertex is selected

    private int m_state;    // touch type

    private final static int state_none = 0;    // no touch type
    private final static int state_selvertex = 1;    // click to polygon vertex
    private final static int state_seledge = 2;     // selected polygon edge
    private final static int state_move = 3;    // move whole polygon

    private static final int MAX_WIDTH = 1200;
    private static final int MAX_AREA_COUNT = 10;


    public PolygonDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // handle touch events on this view
        this.setOnTouchListener(this);

        m_path = new Path();

        // initialize polygon paint color
        m_paint = new Paint();
        m_paint.setAntiAlias(true);
        m_paint.setStrokeWidth(6);
        m_paint.setColor(Color.GREEN);
        m_paint.setStyle(Style.STROKE);

        // initialize vertex paint color
        m_paintVertex = new Paint();
        m_paintVertex.setAntiAlias(true);
        m_paintVertex.setStrokeWidth(6);
        m_paintVertex.setColor(Color.GREEN);
        m_paintVertex.setStyle(Style.STROKE);

        m_state = state_none;
    }

    /**
     * Keeps two ARGB_8888 copies of the possibly shrunk bitmap, so the caller's bitmap is never
     * drawn on. m_backImage stays clean and m_drawImage carries the polygon strokes. A null bitmap
     * throws before any field is replaced.
     */
    public synchronized void setEngineImage(Bitmap bitmap) {
        if (m_drawImage != null)
            m_drawImage.recycle();

        // Either side above 1200 px shrinks the image to fit a 1200x1200 box with its aspect ratio
        // kept. For example, 2400x1600 becomes 1200x800.
        if(bitmap.getWidth() > MAX_WIDTH || bitmap.getHeight() > MAX_WIDTH) {
            bitmap = PolygonUtil.resizeWithRatio(bitmap, MAX_WIDTH, MAX_WIDTH);
        }

        // copy a image to draw, that is full color image
        m_drawImage = bitmap.copy(Config.ARGB_8888, true);
        m_backImage = bitmap.copy(Config.ARGB_8888, true);
        // the next focus change lays out this image afresh
        m_drawRect = new Rect();

        //set up polygon
        m_polygon = new Vector<>();
        if (CGlobal.g_polygon != null) {
            for (int index = 0; index < CGlobal.g_polygon.size(); index++) {
                PointF p = new PointF(CGlobal.g_polygon.get(index).x, CGlobal.g_polygon.get(index).y);
                m_polygon.add(p);
            }
            drawPolygon();

            m_isEnableDraw = true;
        }
        else {
            m_isEnableDraw = false;
        }
        m_state = state_none;

        // update
        invalidate();
    }

    /**
     * update polygon points
     * */
    public void updatePolygon() {
        // The global vector is refilled in place, so holders of the same Vector reference see the
        // new points. The points are fresh copies, not the view's own.
        if (CGlobal.g_polygon == null) {
            CGlobal.g_polygon = new Vector<>();
        } else {
            CGlobal.g_polygon.clear();
        }

        for (int i = 0; i < m_polygon.size(); i++) {
            PointF pnt = new PointF(m_polygon.get(i).x, m_polygon.get(i).y);
            CGlobal.g_polygon.add(pnt);
        }
    }

    /**
     * set polygon
     * */
    public void newSetPolygone(int count) {
        m_drawImage = m_backImage.copy(Config.ARGB_8888, true);
        m_polygon.clear();
        m_path.reset();

        int iCenterX = (int) (m_drawImage.getWidth() / 2);
        int iCenterY = (int) (m_drawImage.getHeight() / 2);
        double fRound = 360.0 / count;
        double fStart = 90;
        // An even count is rotated by half a step so that one edge lies flat at the top. For count
        // 4, the vertices sit at 45, 135, 225 and 315 degrees, giving an axis-aligned square. An
        // odd count starts with a vertex straight up.
        if (count % 2 != 1)
            fStart -= (fRound / 2);
        // For a 900x600 image the radius is 200 and the center is (450, 300). Every vertex then
        // stays inside the image.
        int iRadius = Math.min(m_drawImage.getWidth() / 3, m_drawImage.getHeight() / 3);

        // place the vertices evenly on a circle around the image center
        for (int i = 0; i < count; ++i) {
            // y is subtracted because image y grows downward while the angle runs
            // counter-clockwise.
            float fX = Math.round(iCenterX + iRadius * Math.cos(Math.PI * (fStart + i * fRound) / 180)) ;
            float fY = Math.round(iCenterY - iRadius * Math.sin(Math.PI * (fStart + i * fRound) / 180)) ;

            PointF p = new PointF(fX, fY);
            m_polygon.add(p);
        }

        drawPolygon();
        m_isEnableDraw = true;
        m_state = state_none;

        invalidate();
    }

    /**
     * draw polygon
     * */
    private void drawPolygon() {
        Canvas canvas = new Canvas(m_drawImage);

        int nCount = m_polygon.size();
        for (int i = 0; i < nCount; i++) {
            // get two vertex
            PointF p1 = m_polygon.get(i);
            // The modulo closes the outline by joining the last vertex back to the first.
            PointF p2 = m_polygon.get((i + 1) % nCount);

            // draw
            float x1 = p1.x;
            float y1 = p1.y;
            float x2 = p2.x;
            float y2 = p2.y;
            m_paint.setAlpha(255);
            canvas.drawLine(x1, y1, x2, y2, m_paint);

            // draw each vertex
            float vertexsize = 15;
            canvas.drawRect(x1-vertexsize, y1-vertexsize,x1+vertexsize, y1+vertexsize, m_paintVertex);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (m_drawImage != null) {
            Rect srcrt = new Rect(0, 0, m_drawImage.getWidth(), m_drawImage.getHeight());
            canvas.drawBitmap(m_drawImage, srcrt, m_drawRect, null);
        }

        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Multi-touch is consumed and ignored. So is every touch while no polygon is set.
        if (event.getPointerCount() >= 2 || !m_isEnableDraw)
            return true;

        // Each event starts from the clean background, so the strokes from the previous frame
        // disappear before drawPolygon redraws.
        m_drawImage = m_backImage.copy(Config.ARGB_8888, true);

        int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {

                PointF p = new PointF(event.getX(), event.getY());
                calcPanel2Image(p);	// tansfer to image position

                // Touches outside the image area select nothing, and the state keeps its previous
                // value.
                if (p.x >= 0 && p.x < m_drawImage.getWidth() && p.y >= 0 && p.y < m_drawImage.getHeight()) {
                    // If touched to polygon vertex
                    if ((m_vertexid = isPointInPolygonVertex(m_polygon, p, m_gap)) >= 0) {
                        m_path.reset();
                        m_state = state_selvertex;
                    }
                    // If touched inside polygon
                    else if (isPolygonContainsPoint(m_polygon, p)) {
                        m_startpt = new PointF(p.x, p.y);
                        m_state = state_move;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_MOVE:{

                PointF p = new PointF(event.getX(), event.getY());
                calcPanel2Image(p);

                if (p.x >= 0 && p.x < m_drawImage.getWidth() && p.y >= 0 && p.y < m_drawImage.getHeight()) {
                    // If touched to polygon vertex
                    if (m_state == state_selvertex) {
                        // The vertex is replaced by the touch point itself, with no clamping
                        // beyond the bounds check above.
                        m_polygon.set(m_vertexid, p);
                    }
                    // If moving the whole polygon
                    else if (m_state == state_move) {
                        // Offset since the last accepted move event. For example, touches at (100,
                        // 50) then (104, 48) give (4, -2).
                        PointF mp = new PointF(p.x - m_startpt.x, p.y - m_startpt.y);

                        //Moved polygon must be inside the image, not crop out
                        for (int index = 0; index < m_polygon.size(); index++) {
                            PointF pOld = m_polygon.get(index);
                            float x = pOld.x + mp.x;
                            float y = pOld.y + mp.y;
                            if (x < 0 || x >= m_drawImage.getWidth() ||
                                    y < 0 || y >= m_drawImage.getHeight()) {
                                drawPolygon();
                                return true;
                            }
                        }

                        for (int index = 0; index < m_polygon.size(); index++) {
                            PointF pOld = m_polygon.get(index);
                            pOld.x += mp.x;
                            pOld.y += mp.y;
                        }

                        // The anchor advances only after a successful move, so offsets never
                        // accumulate twice.
                        m_startpt.x = p.x;
                        m_startpt.y = p.y;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:{
                // reset selected vertex and state
                m_vertexid = -1;
                m_state = state_none;
            }
            break;
        }

        drawPolygon();

        return true;
    }

    /**
     * If touch point is near the polygon vertex
     * @return touch index of polygon vertex
     * */
    public static int isPointInPolygonVertex(Vector<PointF> polygon, PointF p, float precision) {
        for (int i = 0; i < polygon.size(); i++) {
            PointF pVertex = polygon.get(i);
            if (p.x >= pVertex.x - precision && p.x <= pVertex.x + precision &&
                    p.y >= pVertex.y - precision && p.y <= pVertex.y + precision) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Point in polygon, counts the edge crossings to the right of the point
     * @return true, if point is inside polygon
     * */
    public static boolean isPolygonContainsPoint(Vector<PointF> polygon, PointF p) {
        int nCross = 0;

        for(int i=0; i<polygon.size(); i++) {
            PointF p1 = polygon.get(i);
            PointF p2 = polygon.get((i + 1)%polygon.size());   // next vertex
            if (p1.y == p2.y) // horizontal edge
                continue;
            // The half-open range (min <= y < max) counts a vertex shared by two edges only once.
            // Horizontal edges are skipped, which also avoids dividing by zero below.
            if (p.y < Math.min(p1.y, p2.y))
                continue;
            if (p.y >= Math.max(p1.y, p2.y))
                continue;
            // fX, intersection point of X axis, y = p.y
            float fX = (p.y - p1.y) * (p2.x - p1.x)
                    / (p2.y - p1.y) + p1.x;
            if (fX > p.x)
                nCross++;
        }
        // An odd number of crossings to the right of the point means it is inside.
        return (nCross % 2 == 1);
    }

    /**
     * Point on polygon boundary
     * @return true, if point is on polygon edge or vertex
     * */
    public static boolean isPointInPolygonBoundary(Vector<PointF> polygon, PointF p) {
        for(int i=0; i<polygon.size(); i++) {
            PointF p1 = polygon.get(i);
            PointF p2 = polygon.get((i + 1)%polygon.size());   // next vertex
            if (p.y < Math.min(p1.y, p2.y))
                continue;
            if (p.y > Math.max(p1.y, p2.y))
                continue;
            // Horizontal edges are tested by x range, since the intersection formula would divide
            // by zero.
            if (p1.y == p2.y) { // horizontal line
                float sx = Math.min(p1.x, p2.x);
                float ex = Math.max(p1.x, p2.x);
                if (p.y==p1.y && p.x>=sx && p.x<=ex)
                    return true;
                else
                    continue;
            }

            float fX = (p.y - p1.y) * (p2.x - p1.x) / (p2.y - p1.y) + p1.x;
            // This is exact float equality, so only points lying exactly on the line match.
            if (fX == p.x)
                return true;
        }

        return false;
    }

    // Transfer Panel coordinate to image coordinate
    void calcPanel2Image(PointF p) {
        p.x -= m_drawRect.left;
        p.y -= m_drawRect.top;

        // Example: with m_drawRect.top at 100 and m_Rate at 0.5, view point (300, 300) maps to
        // image point (600, 400).
        PolygonUtil.scale(p, 1/ m_Rate, 1/ m_Rate);
    }

    // Transfer image coordinate to Panel coordinate
    void calcImage2Panel(PointF p) {
        PolygonUtil.scale(p, m_Rate, m_Rate);

        p.x += m_drawRect.left;
        p.y += m_drawRect.top;
    }

    /**
     * window initialize complete
     * */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This runs once, on the first focus change after an image is set, when the view has real
        // dimensions. A non-empty m_drawRect means the layout is already computed for this image.
        if (m_drawImage == null || m_drawRect.width() != 0)
            return;

        int panelWidth = getWidth();
        int panelHeight = getHeight();

        m_Rate = PolygonUtil.getZoomRate(m_drawImage.getWidth(), m_drawImage.getHeight(),
                panelWidth, panelHeight);	// calculate zoom rate

        m_drawRect = PolygonUtil.getDrawRect(m_drawImage.getWidth(), m_drawImage.getHeight(),
                panelWidth, panelHeight, m_Rate);	// to calculate drawing area

        // The touch tolerance is held at 40 view pixels. At rate 0.5 that is 80 image pixels.
        m_gap = 40 / m_Rate;	// calculate touch responsive area

        invalidate();
    }

    /**
     * get polygone draw image
     * */
    public Bitmap getDrawPolygoneImage() {
        // The result is a fresh copy with the current polygon drawn onto the clean background.
        m_drawImage = m_backImage.copy(Config.ARGB_8888, true);
        drawPolygon();
        return m_drawImage;
    }
}
