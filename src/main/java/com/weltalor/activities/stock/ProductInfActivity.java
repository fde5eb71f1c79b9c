/*
 * Fills a form with the fields of the product passed in the extras under "product". The user can
 * close the screen, or open ProductChangeActivity for the same product. The product is read once
 * in initData and kept in a field so that the stock flow button can forward it.
 */
package com.weltalor.activities.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weltalor.activities.R;
import com.weltalor.attribute.Product;
import com.weltalor.base.BaseActivity;

/***
 * 商品信息Activity
 */
public class ProductInfActivity extends BaseActivity {

    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.activity_proInf_close_btn)
    Button close_btn;
    @BindView(R.id.product_name_et)
    EditText product_name_et;
    @BindView(R.id.product_type_et)
    EditText product_type_et;
    @BindView(R.id.category_et)
    EditText category_et;
    @BindView(R.id.selling_price_et)
    EditText selling_price_et;
    @BindView(R.id.stock_quantity_et)
    EditText stock_quantity_et;
    @BindView(R.id.last_purchase_price_et)
    EditText last_purchase_price_et;
    @BindView(R.id.barcode_et)
    EditText barcode_et;
    @BindView(R.id.applicable_models_et)
    EditText applicable_models_et;
    @BindView(R.id.additional_notes_et)
    EditText additional_notes_et;
    @BindView(R.id.stock_flow_btn)
    Button stock_flow_btn;

    private Context context;
    private Product product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_inf);
        ButterKnife.bind(this);
        context = ProductInfActivity.this;
        initData();
        initClickEvent();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras the form stays empty.
        if(bundle != null){
            product = (Product) bundle.getSerializable("product");
            product_name_et.setText(product.getProductName());
            product_type_et.setText(product.getProductType());
            category_et.setText(product.getClassName());
            // Price and amount are rendered through toString, while the quantity is a primitive
            // converted with String.valueOf.
            selling_price_et.setText(product.getPrice().toString());
            stock_quantity_et.setText(String.valueOf(product.getQuantity()));
            last_purchase_price_et.setText(product.getAmount().toString());
            barcode_et.setText(product.getQrCode());
            applicable_models_et.setText(product.getCarType());
            additional_notes_et.setText(product.getRemark());
        }
    }

    private void initClickEvent() {
        return_btn.setOnClickListener(this);
        close_btn.setOnClickListener(this);
        stock_flow_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toolbar_left_btn:
                finish();
                break;
            // The close button and the toolbar back button both just finish the activity.
            case R.id.activity_proInf_close_btn:
                finish();
                break;
            case R.id.stock_flow_btn:
                // Forwards the product under the same "product" key that
                // ProductChangeActivity.initData reads.
                Bundle bundle = new Bundle();
                bundle.putSerializable("product", product);
                startActivity(ProductChangeActivity.class, bundle);
                break;

        }
    }

}
