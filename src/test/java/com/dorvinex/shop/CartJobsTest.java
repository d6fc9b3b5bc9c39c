/*
 * Drives the cart, checkout, address, ID-card, payment and order-list screens under Robolectric,
 * and checks each step both on screen and in the fake server's data (server.data). Most tests
 * start with cart(), which fills the cart through the server API and opens the cart tab.
 * checkout() then selects everything and builds the order confirmation screen from the intent the
 * cart started. pay() goes one step further: it places that order and builds the payment screen
 * from the order screen's intent. Screens that are asked for are built by hand from the intents
 * the shadows record, and picker results go back through returnResult().
 */
package com.dorvinex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.car.AddressAddActivity;
import com.dorvinex.shop.view.act.car.AddressManageActivity;
import com.dorvinex.shop.view.act.car.DingDanActivity;
import com.dorvinex.shop.view.act.car.IdCardAddActivity;
import com.dorvinex.shop.view.act.car.IdCardEditActivity;
import com.dorvinex.shop.view.act.car.IdCardManageActivity;
import com.dorvinex.shop.view.act.car.PayActivity;
import com.dorvinex.shop.view.act.car.PayResultActivity;
import com.dorvinex.shop.view.act.dingDan_Act;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Cart, order confirmation, addresses, ID cards, payment and the order list, user 1 (balance 120.00). */
@Config(qualifiers = "w400dp-h2400dp")
public class CartJobsTest extends ShopTest {

    /**
     * Replaced on every cart() call; checkout() and the cart tests read the intents it started, so
     * cart() has to run first.
     */
    private Tomain main;

    @Test
    public void cartListsByShopChangesDeletesChecksOutAndEmpties() throws Exception {
        View cart = cart("gid=1007&number=2", "gid=1003&attr=21&number=1");
        String bowls = recId(0), shirt = recId(1);
        assertEquals("购物车(2)", text(cart, R.id.tvTitle));
        assertEquals(Arrays.asList("家和食品", "阳光服饰"), texts(cart, R.id.car_group_name));

        // After select all the total is 219.00 for two bowls and one shirt. One more bowl makes it
        // 264.00, so a bowl costs 45.00, two cost 90.00 and the shirt costs 129.00.
        cart.findViewById(R.id.ivSelectAll).performClick();
        assertEquals("合计：￥219.00", text(cart, R.id.tvCountMoney));
        row(cart, "陶瓷碗套装").findViewById(R.id.car_child_add).performClick();
        // The extra bowl goes through the server, so the test waits for the settle count: 3 bowls
        // plus 1 shirt gives 4.
        waitFor(() -> text(cart, R.id.btnSettle).equals("结算（4）"));
        assertEquals("合计：￥264.00", text(cart, R.id.tvCountMoney));
        assertEquals(3, line(bowls).get("number").getAsInt());

        row(cart, "亚麻衬衫").findViewById(R.id.car_child_delete).performClick();
        // Delete asks first; the line only goes once the dialog's OK is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cusdlg_ok).performClick();
        waitFor(() -> text(cart, R.id.tvTitle).equals("购物车(1)"));
        assertNull(line(shirt));

        // Only the bowls line is left, and it is still selected from select all, so settling sends
        // just its rec_id, with type "1".
        cart.findViewById(R.id.btnSettle).performClick();
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(DingDanActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1", order.getStringExtra("type"));
        assertEquals(Arrays.asList(bowls), order.getStringArrayListExtra("ids"));

        // The footer empties the cart: the empty notice shows at once, but the server's lines
        // reach zero only later, hence the wait.
        cart.findViewById(R.id.tv_footer).performClick();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.rlShoppingCartEmpty).getVisibility());
        waitFor(() -> server.data.getAsJsonArray("cart_lines").size() == 0);
    }

    @Test
    public void selectionTotalsFollowTheChosenLinesShopsAndAll() throws Exception {
        View cart = cart("gid=1007&number=2", "gid=1015&number=1", "gid=1003&attr=21&number=1");
        // With prices bowls 2 × 45.00 = 90.00, tea 88.00 and shirt 129.00, checking only the tea
        // line gives 88.00 for 1 item.
        row(cart, "绿茶250g").findViewById(R.id.car_child_check).performClick();
        assertEquals("合计：￥88.00", text(cart, R.id.tvCountMoney));
        assertEquals("结算（1）", text(cart, R.id.btnSettle));

        // The shop box adds that shop's other line: 88.00 + 90.00 = 178.00, for 2 bowls plus 1 tea
        // = 3 items.
        row(cart, "家和食品").findViewById(R.id.car_group_check).performClick();
        assertEquals("合计：￥178.00", text(cart, R.id.tvCountMoney));
        assertEquals("结算（3）", text(cart, R.id.btnSettle));

        // Select all gives 178.00 + 129.00 = 307.00; a second tap clears the selection back to
        // 0.00.
        cart.findViewById(R.id.ivSelectAll).performClick();
        assertEquals("合计：￥307.00", text(cart, R.id.tvCountMoney));
        cart.findViewById(R.id.ivSelectAll).performClick();
        assertEquals("合计：￥0.00", text(cart, R.id.tvCountMoney));
        assertEquals("结算（0）", text(cart, R.id.btnSettle));

        // Settling with nothing selected only shows a toast and starts no screen.
        cart.findViewById(R.id.btnSettle).performClick();
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void orderConfirmationShowsAddressPreviewShippingAndPlacesTheOrder() throws Exception {
        DingDanActivity order = checkout("gid=1007&number=2", "gid=1003&attr=21&number=1");
        // 237.00 is the 219.00 of goods plus one shipping row per shop: 10.00 + 8.00.
        waitFor(() -> text(order, R.id.tv_total_money).equals("¥237.00"));
        assertEquals("李明", text(order, R.id.tv_name));
        assertEquals("北京 北京市 朝阳区 建国路88号", text(order, R.id.tv_address));
        assertEquals("3", text(order, R.id.tv_jianshu));
        assertEquals(Arrays.asList("普通快递 : ¥10.00", "普通快递 : ¥8.00"), texts(order.getWindow().getDecorView(), R.id.kuaidi));
        // Neither good needs an ID card, so that section stays hidden.
        assertEquals(View.GONE, order.findViewById(R.id.lin_id_card).getVisibility());

        ((EditText) order.findViewById(R.id.liuyan)).setText("请周末送货");
        // Placing makes one order per shop, two here. The pay screen gets their order_ids as a
        // JSON array string, in the server's order.
        order.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        JsonArray orders = server.data.getAsJsonArray("orders");
        assertEquals(2, orders.size());
        assertEquals("[\"" + orders.get(0).getAsJsonObject().get("order_id").getAsString() + "\",\""
                + orders.get(1).getAsJsonObject().get("order_id").getAsString() + "\"]", pay.getStringExtra("ids"));
        // The message typed into the single field is stored as the first order's postscript; that
        // order's amount with shipping is 100.00.
        assertEquals("请周末送货", orders.get(0).getAsJsonObject().get("postscript").getAsString());
        assertEquals(100.0, orders.get(0).getAsJsonObject().get("order_amount").getAsDouble(), 0.001);
        // The confirmation screen finishes once it has handed over to payment.
        assertTrue(order.isFinishing());
    }

    @Test
    public void orderNeedsAnAddressAndAnIdCardForOverseasGoods() throws Exception {
        logIn("13900000001");
        // Removes address 1 so the checkout opens with no address and says so in a toast.
        post("/api/address/delete", "id=1");
        DingDanActivity order = checkout("gid=1021&number=1");
        waitFor(() -> "请先添加收货地址".equals(ShadowToast.getTextOfLatestToast()));

        // Adds an address again through the API, then builds a fresh confirmation screen from the
        // same intent, since the first one loaded without one.
        post("/api/address/add", "name=李明&phone=13900000001&convice=2&city=3&area=6&addr=建国路88号&code=");
        DingDanActivity again = Robolectric.buildActivity(DingDanActivity.class, order.getIntent()).setup().get();
        waitFor(() -> text(again, R.id.tv_total_money).equals("¥33.00"));
        // gid 1021 needs an ID card: the section shows, and committing without a card only toasts.
        // No order is made; the orders array may not exist yet, which counts as zero.
        assertEquals(View.VISIBLE, again.findViewById(R.id.lin_id_card).getVisibility());
        again.findViewById(R.id.tv_commit).performClick();
        assertEquals("您选择的有海外产品,请选择身份证", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(0, server.data.getAsJsonArray("orders") == null ? 0 : server.data.getAsJsonArray("orders").size());
    }

    @Test
    public void addressesListAddWithRegionDialogsEditDeleteAndChoose() throws Exception {
        DingDanActivity order = checkout("gid=1007&number=1");
        waitFor(() -> text(order, R.id.tv_name).equals("李明"));
        order.findViewById(R.id.ll_select_again).performClick();
        // ll_select_again opens the address manager, which first lists the single address.
        ActivityController<AddressManageActivity> manage = start(order, AddressManageActivity.class);
        ViewGroup list = manage.get().findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getChildCount() == 1);

        manage.get().findViewById(R.id.tv_add_address).performClick();
        AddressAddActivity add = start(manage.get(), AddressAddActivity.class).get();
        ((EditText) add.findViewById(R.id.et_shouhuoren)).setText("王芳");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000009");
        ((EditText) add.findViewById(R.id.et_address)).setText("科技园1号");
        // Province, city and area each come from their own dialog, in that order; each pick checks
        // that the field then shows the chosen name.
        pick(add, R.id.provice, "广东");
        pick(add, R.id.city, "深圳市");
        pick(add, R.id.area, "南山区");
        add.findViewById(R.id.tv_save).performClick();
        waitFor(add::isFinishing);
        // Cycling the manager from pause back to resume brings it to the front again, as after the
        // add screen closes, so it reloads and lists the new address second.
        manage.pause().stop().restart().start().resume();
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("广东 深圳市 南山区 科技园1号", text(list.getChildAt(1), R.id.tv_address));

        list.getChildAt(1).findViewById(R.id.tv_edit).performClick();
        AddressAddActivity edit = start(manage.get(), AddressAddActivity.class).get();
        // When the area dialog opens for editing, it lists the three districts of 深圳市, so the
        // saved city was kept. It is dismissed unused, and pick opens it again to choose.
        edit.findViewById(R.id.area).performClick();
        View areas = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> texts(areas, R.id.tv_address_name).size() > 0);
        assertEquals(Arrays.asList("福田区", "南山区", "罗湖区"), texts(areas, R.id.tv_address_name));
        ShadowDialog.getLatestDialog().dismiss();
        pick(edit, R.id.area, "福田区");
        edit.findViewById(R.id.tv_save).performClick();
        waitFor(edit::isFinishing);
        manage.pause().stop().restart().start().resume();
        waitFor(() -> text(list.getChildAt(1), R.id.tv_address).equals("广东 深圳市 福田区 科技园1号"));

        // Deleting the first, original row leaves the new address. Choosing it and confirming
        // finishes the manager, and its result sets the order's name and address.
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.check_ll).performClick();
        manage.get().findViewById(R.id.tv_confirm).performClick();
        returnResult(manage.get(), order);
        waitFor(() -> text(order, R.id.tv_address).equals("广东 深圳市 福田区 科技园1号"));
        assertEquals("王芳", text(order, R.id.tv_name));
        // The server now keeps one address for user "1".
        assertEquals(1, server.data.getAsJsonObject("addresses").getAsJsonArray("1").size());
    }

    @Test
    public void idCardsListAddEditDeleteAndChooseForAnOverseasOrder() throws Exception {
        DingDanActivity order = checkout("gid=1021&number=2");
        waitFor(() -> order.findViewById(R.id.lin_id_card).getVisibility() == View.VISIBLE);
        order.findViewById(R.id.ll_select).performClick();
        ActivityController<IdCardManageActivity> manage = start(order, IdCardManageActivity.class);
        ViewGroup list = manage.get().findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getChildCount() == 1);

        manage.get().findViewById(R.id.tv_add_address).performClick();
        IdCardAddActivity add = start(manage.get(), IdCardAddActivity.class).get();
        ((EditText) add.findViewById(R.id.et_name)).setText("王芳");
        ((EditText) add.findViewById(R.id.et_id)).setText("11010119900307002X");
        add.findViewById(R.id.tv_save).performClick();
        waitFor(add::isFinishing);
        manage.pause().stop().restart().start().resume();
        waitFor(() -> list.getChildCount() == 2);

        list.getChildAt(1).findViewById(R.id.tv_edit).performClick();
        IdCardEditActivity edit = start(manage.get(), IdCardEditActivity.class).get();
        // The edit screen shows the saved number at the start of tv_id; only the name is changed.
        assertTrue(text(edit, R.id.tv_id).startsWith("11010119900307002X"));
        ((EditText) edit.findViewById(R.id.et_name)).setText("王芳芳");
        edit.findViewById(R.id.tv_save).performClick();
        waitFor(edit::isFinishing);
        manage.pause().stop().restart().start().resume();
        waitFor(() -> text(list.getChildAt(1), R.id.tv_name).equals("王芳芳"));

        // After the first card is deleted, the remaining one is chosen; the test waits until its
        // box's background is the ic_checked picture before confirming.
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.img_is_checked).performClick();
        waitFor(() -> shadowOf(list.getChildAt(0).findViewById(R.id.img_is_checked).getBackground()).getCreatedFromResId() == R.mipmap.ic_checked);
        manage.get().findViewById(R.id.tv_confirm).performClick();
        returnResult(manage.get(), order);
        assertEquals("王芳芳", text(order, R.id.tv_id_name));
        // The order shows the chosen card's name and its balance of 26000.00.
        assertEquals("(余额 ￥26000.00)", text(order, R.id.tv_yue));

        order.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        assertEquals(PayActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        // After the order is placed, the card's surplus_money is 25950.00, which is 50.00 less
        // than shown before.
        assertEquals(25950.0, server.data.getAsJsonObject("idcards").getAsJsonArray("1").get(0).getAsJsonObject().get("surplus_money").getAsDouble(), 0.001);
    }

    @Test
    public void payFromTheBalanceShowsTheReceipt() throws Exception {
        // One bowl with its shipping comes to 53.00.
        PayActivity pay = pay("¥53.00", "gid=1007&number=1");
        assertEquals("53.00元", text(pay, R.id.top_money));
        assertEquals("可用余额:120.00元", text(pay, R.id.canusemoney_tv));
        // Choosing the balance shows the password row; 53 typed against 53.00 leaves 0.00 due.
        pay.findViewById(R.id.yue_img).performClick();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_mima_ll).getVisibility());
        ((EditText) pay.findViewById(R.id.yue_et)).setText("53");
        assertEquals("0.00元", text(pay, R.id.shengyu_tv));
        ((EditText) pay.findViewById(R.id.mima_et)).setText("123456");
        pay.findViewById(R.id.pay_bt).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);

        Intent result = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        // 120.00 − 53.00 = 67.00. pay_status "2" is the paid state here, against "0" for the
        // unpaid order in the refused case.
        assertEquals("67.00", user1().get("user_money").getAsString());
        assertEquals("2", server.data.getAsJsonArray("orders").get(0).getAsJsonObject().get("pay_status").getAsString());
        // The receipt is built from the started intent; its order number must equal that intent's
        // paysns extra.
        PayResultActivity receipt = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        waitFor(() -> text(receipt, R.id.money_count).length() > 0);
        assertEquals("余额支付 53.00元", text(receipt, R.id.money_count));
        assertEquals("余额支付", text(receipt, R.id.type));
        assertEquals(result.getStringExtra("paysns"), text(receipt, R.id.danhao));
    }

    /** Typing 通豆 12.3 then balance 40.70 on a 53.00 order leaves 0.00元 (no endless watcher loop) and pays it. */
    @Test
    public void payWithRebateAndBalanceLeavesNothingDue() throws Exception {
        PayActivity pay = pay("¥53.00", "gid=1007&number=1");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.dou_ll).getVisibility());
        // Each character is appended on its own, so the text watchers run once per keystroke, as
        // they would for a user typing into both linked fields.
        for (char c : "12.3".toCharArray()) ((EditText) pay.findViewById(R.id.dou_et)).append("" + c);
        for (char c : "40.70".toCharArray()) ((EditText) pay.findViewById(R.id.yue_et)).append("" + c);
        // 12.3 + 40.70 = 53.00, so nothing is left to pay.
        assertEquals("0.00元", text(pay, R.id.shengyu_tv));
        ((EditText) pay.findViewById(R.id.mima_et)).setText("123456");
        pay.findViewById(R.id.pay_bt).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(PayResultActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // The balance goes 120.00 − 40.70 = 79.30. The rebate ends at 17.70 after 12.30 is spent,
        // so user 1 started with 30.00.
        assertEquals("79.30", user1().get("user_money").getAsString());
        assertEquals("17.70", user1().get("rebate_money").getAsString());
        assertEquals("2", server.data.getAsJsonArray("orders").get(0).getAsJsonObject().get("pay_status").getAsString());
    }

    @Test
    public void balanceTooSmallIsRefusedAndOtherWaysStayUnpaid() throws Exception {
        PayActivity pay = pay("¥137.00", "gid=1003&attr=21&number=1");
        // The order number is kept so it can be compared after the failed payment.
        String sns = text(pay, R.id.sns_tv);
        ((EditText) pay.findViewById(R.id.yue_et)).setText("137");
        // 137 typed into the balance field is cut down to the whole balance, 120.00, leaving
        // 137.00 − 120.00 = 17.00 due.
        assertEquals("120.00", ((EditText) pay.findViewById(R.id.yue_et)).getText().toString());
        assertEquals("17.00元", text(pay, R.id.shengyu_tv));
        ((EditText) pay.findViewById(R.id.mima_et)).setText("123456");
        pay.findViewById(R.id.pay_bt).performClick();
        // With money still due, paying without choosing a second way only shows a toast.
        assertEquals("请先选择一个支付方式", ShadowToast.getTextOfLatestToast());

        ViewGroup ways = pay.findViewById(R.id.wx_ali_rcv);
        assertEquals(Arrays.asList("支付宝支付", "微信支付"), texts(ways, R.id.tv1));
        // Paying through the first way ends with an unpaid toast once the latest dialog has
        // closed. The order number stays the same, no receipt opens, and the balance and
        // pay_status are unchanged.
        ways.getChildAt(0).performClick();
        pay.findViewById(R.id.pay_bt).performClick();
        waitFor(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(sns, text(pay, R.id.sns_tv));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("120.00", user1().get("user_money").getAsString());
        assertEquals("0", server.data.getAsJsonArray("orders").get(0).getAsJsonObject().get("pay_status").getAsString());
    }

    @Test
    public void orderListStartedByIntentListsOrders() {
        // Built from a plain intent without extras: four order groups that hold ten goods between
        // them, under one header view.
        dingDan_Act orders = Robolectric.buildActivity(dingDan_Act.class, new Intent(BaseApp.getContext(), dingDan_Act.class)).setup().get();
        ExpandableListView list = orders.findViewById(R.id.expandableListView);
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        int goods = 0;
        for (int i = 0; i < 4; i++) goods += list.getExpandableListAdapter().getChildrenCount(i);
        assertEquals(10, goods);
        assertEquals(1, list.getHeaderViewsCount());
    }

    /** On a phone-size screen the order's 合计 counts the shipping of the rows below the fold: it is what the pay screen asks. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void phoneSizeOrderTotalIsWhatThePayScreenAsks() throws Exception {
        // The class runs on a tall screen, but this test overrides it with phone size. It waits
        // for the first nonzero total and then lets the rest load before reading the final total,
        // which, without its leading sign, must match the pay screen's amount.
        DingDanActivity order = checkout("gid=1003&attr=21&number=1", "gid=1004&attr=21&number=1", "gid=1007&number=1", "gid=1008&number=1");
        waitFor(() -> !text(order, R.id.tv_total_money).equals("¥0.00"));
        settle();
        String total = text(order, R.id.tv_total_money);
        order.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
        waitFor(() -> text(pay, R.id.top_money).length() > 0);
        assertEquals(total.substring(1) + "元", text(pay, R.id.top_money));
    }

    // ---- the user's way through the screens ----

    /** Logs user 1 in (once), puts the lines in the cart, starts the app and opens its cart tab. */
    private View cart(String... lines) throws Exception {
        // Logs in only while the "cookie12" preference is unset, so a later call in the same test
        // keeps the session. Each line added must come back with status true.
        if (AppPreferences.getString(BaseApp.getContext(), "cookie12") == null) logIn("13900000001");
        for (String l : lines) assertTrue(post("/api/cart/addpost", l).get("status").getAsBoolean());
        main = Robolectric.buildActivity(Tomain.class).setup().get();
        main.findViewById(R.id.bt_shop).performClick();
        // The cart fragment is looked up by its tag only after bt_shop has shown it and its view
        // exists.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("carFragment") != null
                && main.getSupportFragmentManager().findFragmentByTag("carFragment").getView() != null);
        View cart = main.getSupportFragmentManager().findFragmentByTag("carFragment").getView();
        ExpandableListView list = cart.findViewById(R.id.expandableListView);
        // Ready once the child rows across all shop groups number one per added line. This assumes
        // each call added its own cart line rather than merging into another.
        waitFor(() -> list.getExpandableListAdapter() != null && java.util.stream.IntStream.range(0, list.getExpandableListAdapter().getGroupCount())
                .map(list.getExpandableListAdapter()::getChildrenCount).sum() == lines.length);
        settle(); // the refresh loads the cart a second time
        return cart;
    }

    /** Selects the whole cart and settles: the order confirmation screen. */
    private DingDanActivity checkout(String... lines) throws Exception {
        View cart = cart(lines);
        cart.findViewById(R.id.ivSelectAll).performClick();
        // The settle intent is taken off main's queue and used to build the order screen.
        cart.findViewById(R.id.btnSettle).performClick();
        return Robolectric.buildActivity(DingDanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Places the order (its total with shipping shown as total) and opens the payment screen. */
    private PayActivity pay(String total, String... lines) throws Exception {
        DingDanActivity order = checkout(lines);
        // Waiting for the expected total means the order is placed only after shipping has loaded.
        // The pay screen is returned only once its amount and its list of other payment ways are
        // filled.
        waitFor(() -> text(order, R.id.tv_total_money).equals(total));
        order.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
        waitFor(() -> text(pay, R.id.top_money).length() > 0 && ((ViewGroup) pay.findViewById(R.id.wx_ali_rcv)).getChildCount() > 0);
        return pay;
    }

    /** Starts the screen the given one just asked for. */
    private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call uses up one
        // request. The class check fails if the screen started something else; setup brings the
        // new screen to resumed.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Hands a picker's result back to the screen that asked for it. */
    private static void returnResult(Activity picker, Activity to) {
        // The picker must already be finishing. Its own intent is passed back as the request,
        // together with its result code and data, so the screen that asked gets them through
        // onActivityResult.
        assertTrue(picker.isFinishing());
        shadowOf(to).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Opens a region dialog and taps the named row. */
    private static void pick(Activity a, int field, String name) {
        a.findViewById(field).performClick();
        // Waits for a showing dialog, then for a row with the name to load, then taps it; the
        // field must then show that name.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        waitFor(() -> row(d.getWindow().getDecorView(), name) != null);
        row(d.getWindow().getDecorView(), name).performClick();
        assertEquals(name, text(a, field));
    }

    // ---- reading the screens and the server ----

    private String recId(int i) {
        // The i-th line in the order the server keeps them in cart_lines.
        return server.data.getAsJsonArray("cart_lines").get(i).getAsJsonObject().get("rec_id").getAsString();
    }

    /**
     * Returns null once the line is gone, which is how deletion is asserted.
     */
    private JsonObject line(String recId) {
        for (JsonElement e : server.data.getAsJsonArray("cart_lines")) {
            if (e.getAsJsonObject().get("rec_id").getAsString().equals(recId)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject user1() {
        // The first entry of users is taken as user 1.
        return server.data.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The texts of all shown views with this id, in screen order. */
    private static ArrayList<String> texts(View v, int id) {
        // Depth-first, so the result is in tree order. A view that is not VISIBLE hides its whole
        // subtree, and only TextViews whose id matches are collected.
        ArrayList<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }

    /** The list row (child of a list) showing the given text. */
    private static View row(View v, String text) {
        // Descends until it meets an AbsListView or RecyclerView, then returns the first direct
        // child whose subtree shows the exact text, such as a whole shop group row in the cart.
        // Text outside any list never matches, and null means no list row shows it.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (g instanceof android.widget.AbsListView || g instanceof android.support.v7.widget.RecyclerView) {
                    if (shows(c, text)) return c;
                } else {
                    View r = row(c, text);
                    if (r != null) return r;
                }
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        // The match is exact and untrimmed, anywhere in the subtree.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

}
