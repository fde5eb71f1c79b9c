/*
 * Shows a full-screen view for drawing a polygon over the image in CGlobal.g_bmpOriginal. On each
 * resume the image is handed to drawView and the vertex count field is reset to 4. The new-polygon
 * button parses that count and starts a polygon with it, and the save button renders the polygon
 * image and writes it through PolygonUtil. drawView.updatePolygon runs on every pause, and the
 * static m_actMain exposes the live instance to other code.
 */
package com.weltalor.activities.business;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.weltalor.activities.R;
import com.miviNex.general.CGlobal;
import com.miviNex.polygon.PolygonDrawView;
import com.miviNex.polygon.PolygonUtil;

public class RoiSettingActivity extends Activity implements OnClickListener{
	private static final String TAG = "TIME";

    private static final int MENU_GALLERY = Menu.FIRST;
    private static final int MENU_CAMERA  = Menu.FIRST + 1;
    
    /**
     * Holds the most recently created instance; it is set in onCreate and cleared in onDestroy.
     */
    public static RoiSettingActivity m_actMain;

	public EditText m_editNumber;
	public PolygonDrawView drawView;
    public Button m_btnNewPolygon;
    public Button m_btnSavePolygon;
    public Rect g_rect;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Must come before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        m_actMain = this;
        
		setContentView(R.layout.activity_polygon);
	
		m_editNumber     = (EditText) findViewById(R.id.editNumber);
		m_btnNewPolygon  = (Button) findViewById(R.id.btnNewPolygon);
		m_btnSavePolygon = (Button) findViewById(R.id.btnSave);
		
		m_btnSavePolygon.setVisibility(View.GONE);
		drawView = (PolygonDrawView) findViewById(R.id.imgPane);
		
		// Set click listeners on buttons
		m_btnNewPolygon.setOnClickListener(this);
		m_btnSavePolygon.setOnClickListener(this);
        
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	// Reapplied on every resume, so a bitmap replaced while the screen was away is shown on
    	// return.
    	drawView.setEngineImage(CGlobal.g_bmpOriginal);
		// Overwrites any count the user typed each time the screen resumes.
		m_editNumber.setText("4");
    }
    
    @Override
    protected void onPause() {
    	drawView.updatePolygon();
    	super.onPause();
    }
    
	@Override
	public void onClick(View v) {
		if( v.getId() == R.id.btnNewPolygon)
			{
			
			// Ignores the tap when the field is empty or not a whole number.
			int number;
			try {
				number = Integer.parseInt(m_editNumber.getText().toString());
			} catch (NumberFormatException e) {
				return;
			}
			// Any parsed int, including zero or a negative value, is passed on unchanged.
			drawView.newSetPolygone(number);
			}
		else if( v.getId() == R.id.btnSave)
			{
			Bitmap polybitmap;
			polybitmap = drawView.getDrawPolygoneImage();
			PolygonUtil.saveImage(polybitmap);
			}
	}
	
    @Override
    public void onDestroy() {
        // Cleared only if it still points here, so a newer instance that already set itself keeps
        // its reference.
        if (m_actMain == this)
            m_actMain = null;
        super.onDestroy();
    }
    
	private void clear() {
		// Asks for drawView to be redrawn on the next frame.
		drawView.invalidate();
	}
}
