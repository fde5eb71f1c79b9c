package com.weltalor.activities.business;

import static com.weltalor.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.ServerTest;
import com.weltalor.activities.R;
import com.weltalor.activities.home.MainActivity;
import com.weltalor.attribute.Car;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/**
 * 车辆检索（营业页入口）：边输边搜、搜索历史（SQLite）、回车与历史 → 车辆列表（分页）→ 车辆信息（消费、保养历史）
 * → 消费详情、更多消费、车辆资料（查、改）、会员卡、开单。
 */
public class CarSearchTest extends ServerTest {

    private MainActivity main;

    @Before
    public void signIn() {
        main = AppDriver.signIn("13800000001", "123456");
    }

    private QuickSearchActivity quickSearch() {
        // Every quick search is opened afresh from the nissan_logo view on the signed-in main
        // activity.
        return AppDriver.launch(AppDriver.startedBy(main.findViewById(R.id.nissan_logo)));
    }

    /** 在搜索框里按回车 */
    private static Intent enter(QuickSearchActivity search) {
        View edit = search.findViewById(R.id.search_edit);
        edit.requestFocus();
        // Robolectric 的 Activity 不从视图树读焦点：照宿主那样记下
        shadowOf(search).setCurrentFocus(edit);
        // A full key press (down, then up) is sent. A started activity is then expected within
        // 1000 ms, and the message names what is missing if none appears.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent next = AppDriver.nextStarted(1_000);
        assertNotNull("opens the car list", next);
        return next;
    }

    /** 搜索历史（SQLite 里的车牌） */
    private static List<String> history(QuickSearchActivity search) {
        ListView list = search.findViewById(R.id.search_record_recycler_view);
        // The short idle comes before the history texts are read from the ListView.
        AppDriver.idle(20);
        return AppDriver.texts(list);
    }

    private VehicleIfmActivity vehicle(String keyword, String plate) {
        QuickSearchActivity search = quickSearch();
        AppDriver.search(search, R.id.search_edit, keyword);
        // Types the keyword, then opens the vehicle page from the result row that shows the plate.
        return AppDriver.launch(AppDriver.startedBy(AppDriver.rowWithText(search.findViewById(R.id.recyclerView), plate)));
    }

    @Test
    public void quickSearchFindsCarsKeepsHistoryAndClears() {
        QuickSearchActivity search = quickSearch();
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_record_ll).getVisibility());
        // History starts empty, and the history panel shows instead of results.
        assertTrue(history(search).isEmpty());

        AppDriver.search(search, R.id.search_edit, "京A");
        RecyclerView results = search.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_record_ll).getVisibility());
        // The prefix matches one car, whose row also shows brand, owner and phone.
        assertEquals(1, results.getAdapter().getItemCount());
        View row = AppDriver.rowWithText(results, "京A12345");
        assertTrue(AppDriver.texts(row).containsAll(List.of("大众", "赵先生", "13900000001")));
        Intent open = AppDriver.startedBy(row);
        assertEquals(VehicleIfmActivity.class.getName(), open.getComponent().getClassName());
        // The vehicle page receives the whole Car as a serializable extra, not just its plate.
        assertEquals("京A12345", ((Car) open.getSerializableExtra("car")).getCarNumber());
        // 按车主搜
        AppDriver.search(search, R.id.search_edit, "钱女");
        assertNotNull(AppDriver.rowWithText(results, "京B67890"));

        search.findViewById(R.id.clearTv_img).performClick();
        AppDriver.idle(1_000);
        assertEquals("", AppDriver.text(search, R.id.search_edit));
        // Clearing the box empties it and brings the history panel back.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_record_ll).getVisibility());
        assertEquals("搜索历史", AppDriver.text(search, R.id.search_record_tv));

        AppDriver.search(search, R.id.search_edit, "京B");
        Intent list = enter(search);
        assertEquals(CarListActivity.class.getName(), list.getComponent().getClassName());
        // Enter opens the car list with the typed text as the keyword extra.
        assertEquals("京B", list.getStringExtra("keyword"));

        // 再进来：历史里有按键搜过的文字和点过的车牌，点车牌搜这辆车
        search = quickSearch();
        // Both the enter-searched text and the plate of the clicked result are recorded, in this
        // order. Position 1 is therefore the plate.
        assertEquals(List.of("京B", "京A12345"), history(search));
        ListView records = search.findViewById(R.id.search_record_recycler_view);
        records.performItemClick(records.getChildAt(1), 1, 1);
        Intent fromHistory = AppDriver.nextStarted(1_000);
        assertEquals(CarListActivity.class.getName(), fromHistory.getComponent().getClassName());
        // A history item opens the car list with that item's text as the keyword.
        assertEquals("京A12345", fromHistory.getStringExtra("keyword"));

        search.findViewById(R.id.clear_search_record_tv).performClick();
        assertTrue(history(search).isEmpty());
        // Clearing also empties the stored history, so a newly opened search shows none.
        assertTrue(history(quickSearch()).isEmpty());
    }

    @Test
    public void carListPagesAndVehicleInfoShowsItsHistories() {
        // Adds 21 cars, numbered with %05d from 京K00001 to 京K00021. With 5 seeded matches, the 京
        // search finds 26 cars, more than one 20-row page.
        for (int i = 1; i <= 21; i++) {
            JSONObject car = new JSONObject();
            car.put("shopId", 1);
            car.put("carNumber", String.format("京K%05d", i));
            car.put("carBrand", "五菱");
            server.store().save("cars", car);
        }
        QuickSearchActivity search = quickSearch();
        AppDriver.search(search, R.id.search_edit, "京");
        CarListActivity list = AppDriver.launch(enter(search));
        RecyclerView cars = list.findViewById(R.id.recyclerView);
        // The first page holds 20 of the 26. Scrolling to row 19 and pulling up loads the other 6,
        // including the last added car.
        assertEquals(20, cars.getAdapter().getItemCount());
        cars.scrollToPosition(19);
        AppDriver.pullUp(list.findViewById(R.id.refreshLayout));
        assertEquals(26, cars.getAdapter().getItemCount());
        assertNotNull(AppDriver.rowWithText(cars, "京K00021"));

        VehicleIfmActivity vehicle = AppDriver.launch(AppDriver.startedBy(AppDriver.rowWithText(cars, "京A12345")));
        assertEquals("到店开卡", AppDriver.text(vehicle, R.id.cardType_tv));
        assertEquals("京A12345", AppDriver.text(vehicle, R.id.carNo_tv));
        assertEquals("赵先生", AppDriver.text(vehicle, R.id.customName_tv));
        assertEquals("VIP0001", AppDriver.text(vehicle, R.id.cardNumber_tv));
        assertEquals("13900000001", AppDriver.text(vehicle, R.id.phoneNum_tv));
        assertEquals("大众", AppDriver.text(vehicle, R.id.carType_tv));
        RecyclerView history = vehicle.findViewById(R.id.activity_vehIfm_recyclerView);
        // Each consumption row lists the date, the services and the products of one order.
        View order = AppDriver.rowWithText(history, "380.00元");
        assertTrue(AppDriver.texts(order).containsAll(List.of("2024-05-20", "小保养", "全合成机油4L", "机油滤芯")));
        assertNotNull(AppDriver.rowWithText(history, "850.00元"));
        // Only finished orders appear in the consumption history, so the unfinished order's amount
        // is absent.
        assertNull("not finished", AppDriver.rowWithText(history, "560.00元"));

        // Tab 1 switches the same RecyclerView to maintenance entries. Tab 0 restores the
        // consumption rows for the clicks below.
        AppDriver.tab(vehicle.findViewById(R.id.tab_top), 1);
        assertNotNull(AppDriver.rowWithText(history, "上次保养时间：2024-05-20"));
        assertNotNull(AppDriver.rowWithText(history, "上次保养时间：2024-01-16"));
        AppDriver.tab(vehicle.findViewById(R.id.tab_top), 0);

        ConsumDetailsActivity detail = AppDriver.launch(AppDriver.startedBy(AppDriver.rowWithText(history, "380.00元")));
        assertEquals("赵先生", AppDriver.text(detail, R.id.userName_tv));
        assertEquals("380.00", AppDriver.text(detail, R.id.totalAmo_tv));
        assertEquals("380.00", AppDriver.text(detail, R.id.totalPay_tv));
        // Service rows show a price, and product rows show a quantity and a price.
        assertTrue(AppDriver.texts(AppDriver.rowWithText(detail.findViewById(R.id.ser_recycler_view), "小保养"))
                .contains("120元"));
        assertTrue(AppDriver.texts(AppDriver.rowWithText(detail.findViewById(R.id.pro_recycler_view), "全合成机油4L"))
                .containsAll(List.of("1", "230元")));

        // The full history opens from the see-more row, titled with the plate, and lists all 3
        // finished orders.
        HistoryConsumActivity more = AppDriver.launch(AppDriver.startedBy(AppDriver.rowWithText(history, "查看更多")));
        assertEquals("京A12345", AppDriver.text(more, R.id.toolbar_title_tv));
        RecyclerView all = more.findViewById(R.id.activity_hisCon_recyclerView);
        assertEquals(3, all.getAdapter().getItemCount());
        ConsumDetailsActivity older = AppDriver.launch(AppDriver.startedBy(AppDriver.rowWithText(all, "850.00元")));
        // Older orders open the same detail screen, here showing 4 spark plugs.
        assertTrue(AppDriver.texts(AppDriver.rowWithText(older.findViewById(R.id.pro_recycler_view), "火花塞"))
                .containsAll(List.of("4", "125元")));

        MemberDetActivity member = AppDriver.launch(AppDriver.startedBy(vehicle.findViewById(R.id.custom_cardView)));
        assertEquals("VIP0001", AppDriver.text(member, R.id.cardNumber_tv));
        assertEquals("赵先生", AppDriver.text(member, R.id.customName_tv));

        // Starting an order passes kind 0 and the plate, not the Car object.
        Intent billing = AppDriver.startedBy(vehicle.findViewById(R.id.toolbar_right_tv));
        assertEquals(OrderDetailsActivity.class.getName(), billing.getComponent().getClassName());
        assertEquals(0, billing.getIntExtra("kind", -1));
        assertEquals("京A12345", billing.getStringExtra("carNumber"));
    }

    @Test
    public void vehicleInfoLoadsAndSavesTheCar() {
        VehicleIfmActivity vehicle = vehicle("京A1", "京A12345");
        // carInf_ll opens the car data form, prefilled from car 1 in the store.
        Intent intent = AppDriver.startedBy(vehicle.findViewById(R.id.carInf_ll));
        VehInfOrderActivity info = AppDriver.launch(intent);
        assertEquals("赵先生", AppDriver.text(info, R.id.activity_vehInfOrd_userName_et));
        assertEquals("13900000001", AppDriver.text(info, R.id.activity_vehInfOrd_phone_et));
        assertEquals("大众", AppDriver.text(info, R.id.activity_vehInfOrd_vehType_et));
        assertEquals("LSVAB4187E2100001", AppDriver.text(info, R.id.activity_vehInfOrd_VIN_editText));
        assertEquals("EA211-0001", AppDriver.text(info, R.id.activity_vehInfOrd_engine_et));
        assertEquals("2024-03-01", AppDriver.text(info, R.id.activity_vehInfOrd_insurance_et));
        assertEquals("2024-03-01", AppDriver.text(info, R.id.activity_vehInfOrd_annIns_editText));

        type(info, R.id.activity_vehInfOrd_userName_et, "赵大伟");
        type(info, R.id.activity_vehInfOrd_phone_et, "13911112222");
        type(info, R.id.activity_vehInfOrd_vehType_et, "大众朗逸");
        type(info, R.id.activity_vehInfOrd_VIN_editText, "LSVAB4187E2100009");
        type(info, R.id.activity_vehInfOrd_engine_et, "EA211-0009");
        type(info, R.id.activity_vehInfOrd_remark_et, "左前门有划痕");
        // The two date fields are set through a time picker that pickTime answers, not by typing.
        info.findViewById(R.id.activity_vehInfOrd_insurance_et).performClick();
        AppDriver.pickTime(2027, 3, 1);
        info.findViewById(R.id.activity_vehInfOrd_annIns_editText).performClick();
        AppDriver.pickTime(2027, 5, 20);
        info.findViewById(R.id.activity_vehInfOrd_affirm_btn).performClick();
        AppDriver.idle(1_000);

        // Confirming finishes with the edited Car as the result and writes each edited field back
        // to car 1. The plate and the customer id stay unchanged.
        assertTrue(info.isFinishing());
        assertEquals("大众朗逸", ((Car) shadowOf(info).getResultIntent().getSerializableExtra("car")).getCarBrand());
        JSONObject car = server.store().get("cars", 1);
        assertEquals("赵大伟", car.getString("ownerName"));
        assertEquals("13911112222", car.getString("ownerCellphone"));
        assertEquals("大众朗逸", car.getString("carBrand"));
        assertEquals("LSVAB4187E2100009", car.getString("carVin"));
        assertEquals("EA211-0009", car.getString("carEngine"));
        assertEquals("左前门有划痕", car.getString("remark"));
        assertEquals("2027-03-01", car.getString("compulsoryDate"));
        assertEquals("2027-05-20", car.getString("commercialDate"));
        assertEquals("京A12345", car.getString("carNumber"));
        assertEquals(1, car.getIntValue("customId"));
    }
}
