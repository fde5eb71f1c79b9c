/*
 * Lists the stock menu rows and opens the matching activity for each tap. The context saved in
 * onAttach is the starting point for every launch. initView finds the seven rows and the status
 * bar spacer and registers the fragment as the rows' listener. initData sizes the spacer, and
 * onClick picks the target by view id.
 */
package com.weltalor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.weltalor.activities.R;
import com.weltalor.activities.stock.BuyChaToRoomActivity;
import com.weltalor.activities.stock.BuyEntInvActivity;
import com.weltalor.activities.stock.InvVerifiActivity;
import com.weltalor.activities.stock.PromotProActivity;
import com.weltalor.activities.stock.SaleRetToRoomActivity;
import com.weltalor.activities.stock.SalesReturnActivity;
import com.weltalor.activities.stock.ScanBarCodeActivity;
import com.weltalor.base.BaseFragment;

public class InventoryFragment extends BaseFragment {
    /**
     * The seven clickable rows; each is found and wired in initView and has exactly one case in
     * onClick.
     */
    private RelativeLayout scan_rl, invQuery_rl, buyEntInv_rl, buyOnAcc_rl, onAccSearch_rl,
            buyCheck_rl, buySaleReturn_rl;
    private View status_bar;
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_inventory;
    }

    @Override
    protected void initView() {
        scan_rl = (RelativeLayout) fvbi(R.id.fragment_inv_scan_rl);
        invQuery_rl = (RelativeLayout) fvbi(R.id.fragment_inv_invQuery_rl);
        buyEntInv_rl = (RelativeLayout) fvbi(R.id.fragment_inv_buyEntInv_rl);
        buyOnAcc_rl = (RelativeLayout) fvbi(R.id.fragment_inv_buyOnAcc_rl);
        onAccSearch_rl = (RelativeLayout) fvbi(R.id.fragment_inv_onAccSearch_rl);  //挂单查询
        buySaleReturn_rl = (RelativeLayout) fvbi(R.id.fragment_inv_buySaleReturn_rl); //销售退货
        buyCheck_rl = (RelativeLayout) fvbi(R.id.fragment_inv_buyCheck_rl);
        status_bar = fvbi(R.id.status_bar);
        scan_rl.setOnClickListener(this);
        invQuery_rl.setOnClickListener(this);
        buyEntInv_rl.setOnClickListener(this);
        buyOnAcc_rl.setOnClickListener(this);
        onAccSearch_rl.setOnClickListener(this);
        buySaleReturn_rl.setOnClickListener(this);
        buyCheck_rl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // status_bar is assigned in initView, so initView must have run first; the spacer's height
        // becomes the value from getStatusHeight.
        status_bar.getLayoutParams().height = getStatusHeight();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_inv_scan_rl:
                // Only the scan row passes extras: a Bundle with "kind" set to 1, handed to
                // startActivity together with ScanBarCodeActivity.
                Bundle bundle = new Bundle();
                bundle.putInt("kind", 1);
                startActivity(context, ScanBarCodeActivity.class, bundle);
                break;
            case R.id.fragment_inv_invQuery_rl:             //库存查询
                // Targets follow the id, not the row's field name. The query row opens
                // PromotProActivity and the order-search row opens SalesReturnActivity, while the
                // sale-return row opens SaleRetToRoomActivity.
                startActivity(context, PromotProActivity.class);
                break;
            case R.id.fragment_inv_buyEntInv_rl:            //采购入账
                startActivity(context, BuyEntInvActivity.class);
                break;
            case R.id.fragment_inv_onAccSearch_rl:          //挂单查询
                startActivity(context, SalesReturnActivity.class);
                break;
            case R.id.fragment_inv_buyOnAcc_rl:             //采购验收
                startActivity(context, BuyChaToRoomActivity.class);
                break;
            case R.id.fragment_inv_buySaleReturn_rl:        //销售退货
                startActivity(context, SaleRetToRoomActivity.class);
                break;
            case R.id.fragment_inv_buyCheck_rl:             //采购验证
                startActivity(context, InvVerifiActivity.class);
                break;
            default:
                break;
        }
    }
}
