/*
 * Draws a bottom bar of five tabs plus a scan entry and reports each tap to the host activity
 * through CallBackValue as an int tag. onAttach takes the host as the callback, and onCreateView
 * inflates the layout, then runs initsView and then setListener. onClick sends the tag and, for
 * tabs, repaints the bar so only the tapped tab is highlighted. The host, not this fragment,
 * decides what each tag means.
 */
package com.weltalor.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weltalor.activities.R;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout business_rl;
    private ImageButton business_btn;
    private TextView business_tv;
    private RelativeLayout inventory_rl;
    private ImageButton inventory_btn;
    private TextView inventory_tv;
    private RelativeLayout appointment_rl;
    private ImageButton appointment_btn;
    private TextView appointment_tv;
    private RelativeLayout detail_rl;
    private ImageButton detail_btn;
    private TextView detail_tv;
    private RelativeLayout statistics_rl;
    private ImageButton statistics_btn;
    private TextView statistics_tv;
    private RelativeLayout scan_rl;
    private ImageButton scan_btn;
    private TextView scan_tv;
    private RelativeLayout orderSystem_rl;
    private ImageButton orderSystem_btn;
    private TextView orderSystem_tv;
    private RelativeLayout repair_rl;
    private ImageButton repair_btn;
    private TextView repair_tv;
    private Context context;
    /**
     * Host activity cast to CallBackValue in onAttach. A host that does not implement the
     * interface makes that cast throw, and every tap calls through this field.
     */
    private CallBackValue callBackValue;

    /**
     * Looks up the icon, label and container for each of the six entries. It must run before
     * setListener, which dereferences every one of these fields.
     */
    public void initsView(View view) {
        business_btn = view.findViewById(R.id.homeFragment_business_btn);
        inventory_btn = view.findViewById(R.id.homeFragment_inventory_btn);
        appointment_btn = view.findViewById(R.id.homeFragment_appointment_btn);
        orderSystem_btn = view.findViewById(R.id.homeFragment_orderSystem_btn);
        repair_btn = view.findViewById(R.id.homeFragment_repair_btn);
        scan_btn = view.findViewById(R.id.scan_btn);

        business_tv = view.findViewById(R.id.homeFragment_business_tv);
        inventory_tv = view.findViewById(R.id.homeFragment_inventory_tv);
        appointment_tv = view.findViewById(R.id.homeFragment_appointment_tv);
        orderSystem_tv = view.findViewById(R.id.homeFragment_orderSystem_tv);
        repair_tv = view.findViewById(R.id.homeFragment_repair_tv);
        scan_tv = view.findViewById(R.id.scan_tv);

        business_rl = view.findViewById(R.id.homeFragment_rl1);
        inventory_rl = view.findViewById(R.id.homeFragment_rl2);
        appointment_rl = view.findViewById(R.id.homeFragment_rl4);
        orderSystem_rl = view.findViewById(R.id.homeFragment_rl6);
        repair_rl = view.findViewById(R.id.homeFragment_repair_rl);
        scan_rl = view.findViewById(R.id.homeFragment_rl7);

    }

    /*设置监听器*/
    public void setListener() {
        // All three views of each entry get this fragment as listener, so a tap on the icon, the
        // label or the space around them is handled the same way.
        business_rl.setOnClickListener(this);
        inventory_rl.setOnClickListener(this);
        appointment_rl.setOnClickListener(this);
        orderSystem_rl.setOnClickListener(this);
        repair_rl.setOnClickListener(this);
        scan_rl.setOnClickListener(this);

        business_btn.setOnClickListener(this);
        inventory_btn.setOnClickListener(this);
        appointment_btn.setOnClickListener(this);
        orderSystem_btn.setOnClickListener(this);
        repair_btn.setOnClickListener(this);
        scan_btn.setOnClickListener(this);

        business_tv.setOnClickListener(this);
        inventory_tv.setOnClickListener(this);
        appointment_tv.setOnClickListener(this);
        orderSystem_tv.setOnClickListener(this);
        repair_tv.setOnClickListener(this);
        scan_tv.setOnClickListener(this);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity.getBaseContext();
        callBackValue = (CallBackValue) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the root's layout params are not resolved against a
        // container and the view is not attached here; the framework adds the returned view.
        View view = inflater.inflate(R.layout.fragment_home, null);
        initsView(view);
        setListener();
        return view;
    }

    @Override
    public void onClick(View view) {
        // Each entry's three ids (icon, label, container) share one case, and tabs send tags 1, 2,
        // 4, 6 and 7 while scan sends 8. For a tab, SendMessage runs first, then initBottomViews
        // greys all five tabs, then the tapped tab's label turns normalBlue and its icon switches
        // to the clicked image. For example, tapping the inventory label sends 2 and leaves only
        // inventory highlighted.
        switch (view.getId()) {
            case R.id.homeFragment_business_btn:
            case R.id.homeFragment_business_tv:
            case R.id.homeFragment_rl1:
                callBackValue.SendMessage(1);
                initBottomViews();
                business_tv.setTextColor(getResources().getColor(R.color.normalBlue));
                business_btn.setImageResource(R.mipmap.business_click);
                break;

            case R.id.homeFragment_inventory_btn:
            case R.id.homeFragment_inventory_tv:
            case R.id.homeFragment_rl2:
                callBackValue.SendMessage(2);
                initBottomViews();
                inventory_tv.setTextColor(getResources().getColor(R.color.normalBlue));
                inventory_btn.setImageResource(R.mipmap.stock_click);
                break;

            case R.id.homeFragment_appointment_btn:
            case R.id.homeFragment_appointment_tv:
            case R.id.homeFragment_rl4:
                callBackValue.SendMessage(4);
                initBottomViews();
                appointment_tv.setTextColor(getResources().getColor(R.color.normalBlue));
                appointment_btn.setImageResource(R.mipmap.remindin_clickg);
                break;

            case R.id.homeFragment_orderSystem_tv:
            case R.id.homeFragment_orderSystem_btn:
            case R.id.homeFragment_rl6:
                callBackValue.SendMessage(6);
                initBottomViews();
                orderSystem_tv.setTextColor(getResources().getColor(R.color.normalBlue));
                orderSystem_btn.setImageResource(R.drawable.ic_reorder_light_blue_600_24dp);
                break;

            case R.id.homeFragment_repair_rl:
            case R.id.homeFragment_repair_tv:
            case R.id.homeFragment_repair_btn:
                callBackValue.SendMessage(7);
                initBottomViews();
                repair_tv.setTextColor(getResources().getColor(R.color.normalBlue));
                repair_btn.setImageResource(R.mipmap.auto_repair_click);
                break;

            // Scan only sends tag 8 and leaves the bar untouched, so the tab highlighted before
            // stays highlighted.
            case R.id.homeFragment_rl7:
            case R.id.scan_btn:
            case R.id.scan_tv:
                callBackValue.SendMessage(8);
                break;

            default:
                break;
        }
    }

    /*初始化底部栏*/
    private void initBottomViews() {
        // Resets the five tabs to the grey label colour and plain icon; the scan entry is not part
        // of it. Callers apply the selected style after this call, so calling it afterwards would
        // clear the highlight.
        business_tv.setTextColor(getResources().getColor(R.color.btn_color_white_disable));
        business_btn.setImageResource(R.mipmap.business);

        inventory_tv.setTextColor(getResources().getColor(R.color.btn_color_white_disable));
        inventory_btn.setImageResource(R.mipmap.stock);

        appointment_tv.setTextColor(getResources().getColor(R.color.btn_color_white_disable));
        appointment_btn.setImageResource(R.mipmap.reminding);

        orderSystem_tv.setTextColor(getResources().getColor(R.color.btn_color_white_disable));
        orderSystem_btn.setImageResource(R.drawable.ic_reorder_grey_500_24dp);

        repair_tv.setTextColor(getResources().getColor(R.color.btn_color_white_disable));
        repair_btn.setImageResource(R.mipmap.auto_repair);
    }

    /**
     * Implemented by the host activity; SendMessage receives the tag of the tapped entry, one of
     * 1, 2, 4, 6, 7 or 8 as sent by onClick.
     */
    public interface CallBackValue {
        void SendMessage(int tag);
    }

}
