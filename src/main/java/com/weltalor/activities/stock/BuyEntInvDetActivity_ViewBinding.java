/*
 * Binds the twenty views used by BuyEntInvDetActivity to its fields from a root view. It sets
 * every one of them back to null on unbind, which can run only once per binding.
 */
package com.weltalor.activities.stock;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltalor.activities.R;

public class BuyEntInvDetActivity_ViewBinding implements Unbinder {
  private BuyEntInvDetActivity target;

  public BuyEntInvDetActivity_ViewBinding(BuyEntInvDetActivity target) {
    // Passing the window's decor view makes each id be searched across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public BuyEntInvDetActivity_ViewBinding(BuyEntInvDetActivity target, View source) {
    // target is kept so that unbind can later clear the fields of the same activity.
    this.target = target;

    // Every lookup below throws if its id is missing or the view found is not of the stated class,
    // so an id renamed in the layout breaks binding instead of leaving a field null.
    target.scan_img = Utils.findRequiredViewAsType(source, R.id.activity_buyInvDet_scan_img, "field 'scan_img'", ImageView.class);
    target.add_img = Utils.findRequiredViewAsType(source, R.id.activity_buyInvDet_add_img, "field 'add_img'", ImageView.class);
    target.addPay_img = Utils.findRequiredViewAsType(source, R.id.activity_buyInvDet_closeAccAdd_img, "field 'addPay_img'", ImageView.class);
    target.scan_btn = Utils.findRequiredViewAsType(source, R.id.activity_buyInvDet_scan_btn, "field 'scan_btn'", Button.class);
    target.listSel_btn = Utils.findRequiredViewAsType(source, R.id.activity_buyInvDet_listSel_btn, "field 'listSel_btn'", Button.class);
    // Each RelativeLayout container and each RecyclerView gets its own field, typed to match the
    // class that the layout must use for that id.
    target.button_rl = Utils.findRequiredViewAsType(source, R.id.activity_buyInvDet_button_rl, "field 'button_rl'", RelativeLayout.class);
    target.recycler_rl = Utils.findRequiredViewAsType(source, R.id.activity_buyInvDet_recycler_rl, "field 'recycler_rl'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_buyInvDet_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.payType_recyclerView = Utils.findRequiredViewAsType(source, R.id.payType_recyclerView, "field 'payType_recyclerView'", RecyclerView.class);
    target.return_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_btn, "field 'return_btn'", Button.class);
    target.provider_name_tv = Utils.findRequiredViewAsType(source, R.id.provider_name_tv, "field 'provider_name_tv'", TextView.class);
    target.totalAmo_tv = Utils.findRequiredViewAsType(source, R.id.totalAmo_tv, "field 'totalAmo_tv'", TextView.class);
    target.totalPay_tv = Utils.findRequiredViewAsType(source, R.id.totalPay_tv, "field 'totalPay_tv'", TextView.class);
    // These button ids and the text view ids around them carry no screen prefix. The lookup takes
    // the first matching view under the root, so a repeated id elsewhere in the layout would be
    // bound instead.
    target.account_btn = Utils.findRequiredViewAsType(source, R.id.account_btn, "field 'account_btn'", Button.class);
    target.storage_btn = Utils.findRequiredViewAsType(source, R.id.storage_btn, "field 'storage_btn'", Button.class);
    target.repayment_btn = Utils.findRequiredViewAsType(source, R.id.repayment_btn, "field 'repayment_btn'", Button.class);
    // The toolbar's right text view is stored in delete_tv and its title in title_tv, so a search
    // by field name will not lead to these ids.
    target.delete_tv = Utils.findRequiredViewAsType(source, R.id.toolbar_right_tv, "field 'delete_tv'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'title_tv'", TextView.class);
    target.buyInvPro_tv = Utils.findRequiredViewAsType(source, R.id.buyInvDetPro_tv, "field 'buyInvPro_tv'", TextView.class);
    target.payInformation_tv = Utils.findRequiredViewAsType(source, R.id.payInformation_tv, "field 'payInformation_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    BuyEntInvDetActivity target = this.target;
    // Throws on a second call, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The same twenty fields set in the constructor are cleared, so the activity keeps no view
    // references after unbinding.
    target.scan_img = null;
    target.add_img = null;
    target.addPay_img = null;
    target.scan_btn = null;
    target.listSel_btn = null;
    target.button_rl = null;
    target.recycler_rl = null;
    target.recyclerView = null;
    target.payType_recyclerView = null;
    target.return_btn = null;
    target.provider_name_tv = null;
    target.totalAmo_tv = null;
    target.totalPay_tv = null;
    target.account_btn = null;
    target.storage_btn = null;
    target.repayment_btn = null;
    target.delete_tv = null;
    target.title_tv = null;
    target.buyInvPro_tv = null;
    target.payInformation_tv = null;
  }
}
