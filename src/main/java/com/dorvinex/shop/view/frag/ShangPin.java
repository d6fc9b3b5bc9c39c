/*
 * Renders one product's detail page inside a fragment and handles its taps. A product model passed
 * to setData, or already held when the view is created, is poured into the banner, the name, the
 * spec summary, the sales and review counts, the shop scores, the price and an activity bean line
 * by data(). Two POSTs run alongside: one fills a horizontal list of related goods, the other
 * reads or changes the collect state kept in is_collect. The customer-service tap posts a string
 * on EventBus that onMessageEvent turns back into a dialog, so registration in onCreateView and
 * unregistration in onDestroyView must stay paired.
 */
package com.dorvinex.shop.view.frag;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.ShangPin_XiangQing_info;
import com.dorvinex.shop.model.XiangQing_Like_info;
import com.dorvinex.shop.model.bean.CollectStatusBean;
import com.dorvinex.shop.util.DisplayUtil;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.MyDlg;
import com.dorvinex.shop.util.StringUtils;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.ShangPin_YuLan;
import com.dorvinex.shop.view.adapter.XiangQing_like_Adapter;
import com.dorvinex.shop.view.listener.CarPopview;
import com.dorvinex.shop.view.listener.GlideImageLoader1;
import com.dorvinex.shop.view.listener.MyItemClickListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.youth.banner.Banner;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShangPin extends Fragment implements View.OnClickListener {


    protected RecyclerView mRecyclerView;
    protected TextView xiangqingMiaoShuDu;
    protected LinearLayout xiangqingCallKeFuOnclick;
    protected TextView xiangqingYueXiaoLiang;
    protected TextView xiangqingChengNuo;
    protected TextView xiangqingHaoPingLv;
    protected TextView xiangqingDianPuName;
    protected TextView xiangqingFaHuoDu;
    protected TextView xiangqingJiaGe;
    protected TextView xiangqingHuoHao;
    protected TextView xiangqingFuWuDianJi;
    protected TextView xiangqingFuWuDu;
    protected LinearLayout xiangqingAllShangPinOnclick;
    protected RelativeLayout xiangqingYanSeOnclick;
    protected TextView homeDetailSearchColor;
    protected TextView homeDetailAttitude;
    protected TextView xiangqingLeiJiPingJia;
    protected TextView homeDetailSearchName;
    protected LinearLayout xiangqingShouCangOncliik;
    protected TextView xiangqingName;
    protected Banner xiangqingBanner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The product id is read from preferences before the collect request and data() run,
        // because both use gid; data() here re-renders any model that setData stored before the
        // views existed.
        rootView = inflater.inflate(R.layout.fragment_shang_pin, null, false);
        // The check keeps a recreated view from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(rootView);
        gid = AppPreferences.getString(getContext(), "gid1", "12");
        // is_collect is still "0" on first creation, so this first request sends t=0 and only the
        // reply's count sets the heart icon and text.
        getColletc(is_collect);
        data();
        return rootView;
    }
    private String gid;
    protected TextView shuoming;
    protected LinearLayout shuomingGon;
    protected TextView textView6;
    private TextView xiangqing_JiaGe2;
    protected View rootView;
    private ImageView jifen_img;
    /**
     * Holds the full product model; null until setData runs, and click handlers test it before
     * use.
     */
    private ShangPin_XiangQing_info data;
    private List<String> img_url;
    /**
     * May be called before onCreateView; then the null views make data() throw inside its outer
     * try and return quietly, and onCreateView renders the same model again later.
     */
    public void setData(ShangPin_XiangQing_info data) {
        this.data=data;
        data();
    }

    /**
     * Every block has its own catch so one missing field blanks or defaults only its view; a null
     * model or null views end the whole method at the outer catch.
     */
    private void data() {
        try {
            img_url = data.getData().getAlbum();
            banner();
            recydata();

            try {
                // The tag's src is handed to the ImageGetter below, which parses it as an int, so
                // the name is shown with that drawable in front when is_word is "1".
                String rst="<img src='2130903207'>"+""+data.getData().getGoods_name();
                String name1=""+data.getData().getGoods_name();
                xiangqingName.setText(name1);
                try {
                    if(StringUtils.isEmpty(data.getData().getIs_word())){
                        xiangqingName.setText(data.getData().getGoods_name());
                    }else {
                        if (data.getData().getIs_word().equals("1")){
                            // the img src holds a drawable resource id
                            Spanned sp=Html.fromHtml(rst, new Html.ImageGetter() {
                                @Override
                                public Drawable getDrawable(String source) {
                                    // A src that is not an int throws NumberFormatException, which
                                    // the surrounding catch turns into the plain name.
                                    int imageResource = Integer.parseInt(source);
                                    Drawable drawable = ContextCompat.getDrawable(getContext(), imageResource);
                                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                    return drawable;
                                }
                            }, null);
                            xiangqingName.setText(sp);
                        }else {
                            xiangqingName.setText(name1);
                        }
                    }

                } catch (Exception err) {
                    xiangqingName.setText(name1);

                }
            } catch (Exception err) {
                xiangqingName.setText("");
            }
            // With is_word "1" the spec line is always the fixed word, whatever the sku list
            // holds.
            if ("1".equals(data.getData().getIs_word())){
                homeDetailSearchColor.setText("规格");
            }else {
                try {
                    List<ShangPin_XiangQing_info.DataBean.SkuBean> sku = data.getData().getSku();
                    StringBuffer sb = new StringBuffer();
                    // Joins at most the first two sku labels: labels A and B give "A/B", a single
                    // label gives "A", and an empty list leaves the buffer empty so the fixed word
                    // is used.
                    for (int i = 0; i < sku.size(); i++) {
                        if (i == 1) {
                            sb.append("/");
                            sb.append(sku.get(i).getLabel());
                            break;
                        }
                        sb.append(sku.get(i).getLabel());

                    }
                    if (sb.length() <= 0) {
                        sb.append("规格");
                    }
                    homeDetailSearchColor.setText(sb.toString());
                } catch (Exception err) {
                    homeDetailSearchColor.setText("规格");
                }

            }

            try {
                String sale_number = data.getData().getSale_number();
                // A null sale count throws on equals, so the catch shows a fixed count instead of
                // the real one.
                if (sale_number.equals("0")){
                    xiangqingYueXiaoLiang.setText("月销量 0");
                }else {
                    xiangqingYueXiaoLiang.setText("月销量 " + sale_number);
                }

            }catch (Exception err){
                xiangqingYueXiaoLiang.setText("月销量 152");
            }

            try {
                // Same pattern as the sales count: a null total falls to the catch and its fixed
                // value.
                String pinlun_number = data.getData().getComment_total();
                if (pinlun_number.equals("0")){
                    xiangqingLeiJiPingJia.setText("累计评价 0");
                }else {
                    xiangqingLeiJiPingJia.setText("累计评价 " + pinlun_number);
                }
            }catch (Exception err){
                xiangqingLeiJiPingJia.setText("累计评价 58");
            }
            try {
                xiangqingChengNuo.setText("12小时内发货");
            }catch (Exception err){
                xiangqingChengNuo.setText("6小时内发货");
            }

            try {
                String shopname = data.getData().getShop().getShopname();
                // A null shop name throws on equals, and the catch blanks both views.
                if (shopname.equals("")||shopname==null) {
                    xiangqingDianPuName.setText("");
                } else {
                    xiangqingFuWuDianJi.setText(shopname + "");
                    xiangqingDianPuName.setText(shopname + "");
                }
            }catch (Exception err){
                xiangqingFuWuDianJi.setText("");
                xiangqingDianPuName.setText("");
            }
            // Appending "%" means the string is never null or empty, so the branch sets "好评率" plus
            // the value, e.g. 98 gives "好评率98%"; a null shop throws and the catch shows 100%.
            try {
                String haopinglv=data.getData().getShop().getGood()+"%";
                if (haopinglv==null||haopinglv.equals("")){
                    return;
                }else {
                    xiangqingHaoPingLv.setText("好评率" + haopinglv);
                }
            }catch (Exception err){
                xiangqingHaoPingLv.setText("好评率100%");
            }


            try {
                String miaoshudu = ""+data.getData().getShop().getGoods_desc();
                // Pattern.matches needs the whole string to match, so only a single digit
                // qualifies: "4" becomes "4.00", while "4.8", "10" and "null" (from a null score)
                // are shown unchanged.
                boolean matches = Pattern.matches("^[0-9]{1}", miaoshudu);
                if (matches){
                    miaoshudu+=".00";
                }
                xiangqingMiaoShuDu.setText(miaoshudu);
            } catch (Exception err) {
                xiangqingMiaoShuDu.setText("5.00");
            }
            try {
                // Service score uses the same single-digit rule, with "5.00" when the shop object
                // is missing.
                String fuwudu = ""+data.getData().getShop().getService();
                boolean matches = Pattern.matches("^[0-9]{1}", fuwudu);
                if (matches){
                    fuwudu+=".00";
                }
                xiangqingFuWuDu.setText(fuwudu);
            } catch (Exception err) {
                xiangqingFuWuDu.setText("5.00");
            }

            try {
                // Delivery score uses the same single-digit rule and fallback.
                String fahuodu = ""+data.getData().getShop().getSpeed();
                boolean matches = Pattern.matches("^[0-9]{1}", fahuodu);
                if (matches){
                    fahuodu+=".00";
                }
                xiangqingFaHuoDu.setText(fahuodu);
            } catch (Exception err) {
                xiangqingFaHuoDu.setText("5.00");
            }
        } catch (Exception err) {
            return;
        }
        String jizhi = "";
        String jiagetext = "";
        try {
            // An empty domain12 preference leaves the price empty; otherwise the agent price from
            // getDaili is shown with a yen sign.
            String domain12 = AppPreferences.getString(getActivity(), "domain12", "");
            if (StringUtils.isEmpty(domain12) ){
                jizhi="";
                jiagetext="";
            }else {
                jizhi = data.getData().getDaili().getPrice();
                jiagetext="¥"+jizhi;
            }
        }catch (Exception err){

        }

        try {
                // A zero price clears the view and returns, skipping the bean section. A null
                // price makes equals throw, and the catch clears the view and also returns.
                if (jizhi.equals("0")||jizhi.equals("0.00")||jizhi.equals("0.0")||jizhi.equals("null")){
                    xiangqingJiaGe.setText("");
                    return;
                }else {
                    // Strips ".00" from the text, so "¥25.00" becomes "¥25" while "¥25.50" stays
                    // as is.
                    xiangqingJiaGe.setText(jiagetext.replace(".00",""));
                }
        }catch (Exception err){
            try {
                xiangqingJiaGe.setText("");
            }catch (Exception err1){

            }
            return;
        }

        try {
            String bili= data.getData().getActivity_bili();
            int type= data.getData().getDaili().getActivity_id();
            data.getData().getActivity();
            // bs stays 0 when activity_bili is null or not a number, which sends the code to the
            // branch that collapses the bean line.
            double bs = 0;

            try {
                bs = Double.valueOf(bili);
            } catch (Exception err) {
                err.printStackTrace();
            }

            // The bean line appears only when both the ratio and the agent's activity id are
            // positive.
            if (bs > 0&&type>0) {

                    // "0.##" drops trailing zeros: 12.50 is shown as " 12.5个豆" and 10.0 as "
                    // 10个豆".
                    shuoming.setText(" "+new DecimalFormat("0.##").format(bs)+"个豆");
                    String my_type = AppPreferences.getString(getActivity(), "zh_type12", "0");
                    // Only account types "2" and "3" from preferences see the earnings text;
                    // others get it cleared.
                    if (my_type.equals("2")||my_type.equals("3")) {
                        try {
                            DecimalFormat df = new DecimalFormat("0.00");
                            // Earnings are a fifth of the bean value: bs 12.5 gives "2.50" and
                            // stays so, bs 10 gives "2.00" and becomes "2" after the replace.
                            String fanli = df.format(bs * 0.2);
                            String jizhi1 = " / 赚¥" + fanli.replace(".00", "");
                            SpannableString spannedString = new SpannableString(jizhi1);
                            // Range 3 to 4 covers the fourth character of " / 赚¥…", the 赚, which
                            // is drawn at 18sp.
                            spannedString.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(getContext(), 18)), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            xiangqingJiaGe.setTextColor(Color.parseColor("#333333"));
                            xiangqing_JiaGe2.setText(spannedString);
                        }catch (Exception err){
                            xiangqing_JiaGe2.setText("");
                        }

                    }else {

                        xiangqing_JiaGe2.setText("");
                    }


            }else {

                // A height of 0 hides the bean row; the same params are applied in the catch so a
                // missing agent or activity also hides it.
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        0);
                shuomingGon.setLayoutParams(linearParams1);
            }
        }catch (Exception err){
            try {
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        0);
                shuomingGon.setLayoutParams(linearParams1);
            }catch (Exception err1){
                try {
                    xiangqingJiaGe.setText("");
                }catch (Exception err2){

                }
            }
        }
    }

    /**
     * Feeds the album URLs to the banner with the Glide-based loader; a null banner throws into
     * data()'s outer catch.
     */
    private void banner() {

        xiangqingBanner
                .setImages(img_url)
                .setImageLoader(new GlideImageLoader1())
                .start();

    }

    /**
     * Sends action likegoods with the current gid and, on success, replaces the list's adapter
     * with the parsed related goods; parse errors and failures leave the list as it was.
     */
    private void recydata() {

        HashMap<String, String> map = new HashMap<>();
        map.put("action", "likegoods");
        map.put("gid", gid);
        new BaseHttpUtil().doPost("/api/goods", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    String s = result.toString();

                    Gson gson = new Gson();
                    XiangQing_Like_info xiangQing_like_info = gson.fromJson(s, XiangQing_Like_info.class);
                    final List<XiangQing_Like_info.DataBean> data = xiangQing_like_info.getData();
                    final XiangQing_like_Adapter xiangQing_like_adapter = new XiangQing_like_Adapter(data);
                    mRecyclerView.setAdapter(xiangQing_like_adapter);
                    xiangQing_like_adapter.notifyDataSetChanged();
                    xiangQing_like_adapter.setOnItemClickListener(new MyItemClickListener() {
                        @Override
                        public void onItemClick(View view, int postion) {
                            // postion indexes the same list passed to the adapter, so the id
                            // matches the tapped card.
                            String goods_id = data.get(postion).getGoods_id();
                            Intent intent = new Intent(getContext(), ShangPin_XiangQing.class);
                            intent.putExtra("gid", goods_id);
                            startActivity(intent);
                            // The new detail screen replaces the current activity rather than
                            // stacking on it.
                            getActivity().finish();

                        }
                    });

                } catch (Exception err) {

                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
    /**
     * Runs on the main thread because it opens a dialog; any String event other than the
     * customer-service key is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object message) {
        if (message instanceof String) {
            if (((String) message).equals("shangpinxiangqingkefudlg")) {
                new MyDlg(getContext()).ShowKefu();
            }
        }
    }

    private ImageView detail_img_collect;
    private TextView detail_txt_collect;
    /**
     * Recreated on each spec tap so the popup gets the current product model.
     */
    CarPopview mMyPop;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.xiangqing_shouCang_oncliik) {

            // is_collect "0" (not yet known) or "2" (not collected) sends "1"; "1" sends "2". The
            // icon only changes once the reply's count arrives, so a failed request leaves the old
            // state.
            if (is_collect.equals("0") || is_collect.equals("2")) {
                getColletc("1");
            } else {
                getColletc("2");

            }

        } else if (v.getId() == R.id.xiangqing_YanSe_Onclick) {

            if (data==null){
                ToastUtils.show(getContext(),"稍等哦！");
            }else {
                // The anchor is looked up in the hosting activity, not in rootView.
                mMyPop = new CarPopview(getActivity(),data);
                //设置菜单的位置
                mMyPop.showAtLocation((View) getActivity().findViewById(R.id.xiangqing_shouCang_oncliik), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }



        } else if (v.getId() == R.id.xiangqing_AllShangPin_onclick) {
            if (data==null){
                ToastUtils.show(getContext(),"稍等哦！");
                return;
            }

            Intent intent = new Intent(getContext(), ShangPin_YuLan.class);
            // adminid is sent as the VALUE for the key name "adminid", and this screen finishes
            // after opening the preview.
            String adminid = data.getData().getAdminid();
            LogUtil.e("shop_id_gd" + adminid);
            intent.putExtra("KEY", "adminid");
            intent.putExtra("VALUE", adminid);
            startActivity(intent);
            getActivity().finish();

        } else if (v.getId() == R.id.xiangqing_CallKeFu_onclick) {
                // Goes through EventBus instead of showing the dialog directly; onMessageEvent on
                // this registered fragment receives it.
                EventBus.getDefault().post("shangpinxiangqingkefudlg");
        }else if (v.getId() == R.id.xiangqing_FuWu_DianJi) {
            if (data==null){
                ToastUtils.show(getContext(),"稍等哦！");
                return;
            }

            Intent intent = new Intent(getContext(), ShangPin_YuLan.class);
            // Same target screen as the all-goods tap, but the VALUE is the shop's shop_id instead
            // of the product's adminid.
            String adminid = data.getData().getShop().getShop_id();
            intent.putExtra("KEY", "adminid");
            intent.putExtra("VALUE", adminid);
            startActivity(intent);
            getActivity().finish();

        } else if (v.getId()==R.id.jifen_img){
            new MyDlg(getContext()).alert("淘豆值","淘豆值是用户购买商品获取佣金、奖金、信誉的综合计算单位，按照数量的值换算，每一种商品，不同类目所获得淘豆数量是不同的，不能折现、不能用于消费(淘豆以月为单位，当月有效，次月清零)");
        }
    }


    /**
     * Returns false for a null or empty package name and for one the package manager cannot find,
     * true otherwise.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Binds every view and attaches this fragment as listener for the collect, spec, shop,
     * all-goods, customer-service and bean-help taps. The collect icon and text are looked up only
     * to be updated by getColletc.
     */
    private void initView(View rootView) {

        xiangqingBanner = rootView.findViewById(R.id.xiangqing_Banner);
        jifen_img = rootView.findViewById(R.id.jifen_img);
        jifen_img.setOnClickListener(this);
        xiangqingName = rootView.findViewById(R.id.xiangqing_Name);
        xiangqingShouCangOncliik = rootView.findViewById(R.id.xiangqing_shouCang_oncliik);
        xiangqingShouCangOncliik.setOnClickListener(this);
        xiangqingJiaGe = rootView.findViewById(R.id.xiangqing_JiaGe);
        xiangqing_JiaGe2 = rootView.findViewById(R.id.xiangqing_JiaGe2);
        xiangqingHuoHao = rootView.findViewById(R.id.xiangqing_HuoHao);
        xiangqingYueXiaoLiang = rootView.findViewById(R.id.xiangqing_YueXiaoLiang);
        xiangqingLeiJiPingJia = rootView.findViewById(R.id.xiangqing_LeiJiPingJia);
        xiangqingChengNuo = rootView.findViewById(R.id.xiangqing_ChengNuo);
        xiangqingFuWuDianJi = rootView.findViewById(R.id.xiangqing_FuWu_DianJi);
        xiangqingFuWuDianJi.setOnClickListener(this);
        homeDetailSearchName = rootView.findViewById(R.id.home_detail_search_name);
        homeDetailSearchColor = rootView.findViewById(R.id.home_detail_search_color);
        xiangqingYanSeOnclick = rootView.findViewById(R.id.xiangqing_YanSe_Onclick);
        xiangqingYanSeOnclick.setOnClickListener(this);
        xiangqingDianPuName = rootView.findViewById(R.id.xiangqing_DianPu_Name);
        xiangqingHaoPingLv = rootView.findViewById(R.id.xiangqing_HaoPingLv);
        xiangqingMiaoShuDu = rootView.findViewById(R.id.xiangqing_MiaoShuDu);
        homeDetailAttitude = rootView.findViewById(R.id.home_detail_attitude);
        xiangqingFuWuDu = rootView.findViewById(R.id.xiangqing_FuWuDu);
        xiangqingFaHuoDu = rootView.findViewById(R.id.xiangqing_FaHuoDu);
        xiangqingAllShangPinOnclick = rootView.findViewById(R.id.xiangqing_AllShangPin_onclick);
        xiangqingAllShangPinOnclick.setOnClickListener(this);
        xiangqingCallKeFuOnclick = rootView.findViewById(R.id.xiangqing_CallKeFu_onclick);
        xiangqingCallKeFuOnclick.setOnClickListener(this);
        mRecyclerView = rootView.findViewById(R.id.xiangqing_CaiNiLike);
        // A horizontal manager makes the related goods scroll sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        shuoming = rootView.findViewById(R.id.shuoming);
        shuomingGon = rootView.findViewById(R.id.shuoming_gon);
        textView6 = rootView.findViewById(R.id.textView6);
        detail_img_collect = rootView.findViewById(R.id.detail_img_collect);
        detail_txt_collect = rootView.findViewById(R.id.detail_txt_collect);
    }

    @Override
    public void onDestroyView() {
        // Clearing the adapter first drops its hold on the RecyclerView before the reference is
        // nulled.
        mRecyclerView.setAdapter(null);
        mRecyclerView = null;
        xiangqingBanner = null;
        // Unregistering here matches the guarded register in onCreateView, so a later view gets a
        // fresh subscription.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        //关闭联网请求功能
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Collect state: "0" until the first reply, then "2" for a zero count and "1" otherwise.
     */
    private String is_collect = "0";

    /**
     * Re-reads gid from preferences so the URL always carries the stored product id, then POSTs
     * the status as t.
     */
    private void getColletc(String status) {
        gid = AppPreferences.getString(getContext(), "gid1", "12");
        String url = "/CollectGoods/goodscount/gid-" + gid;
        HashMap<String, String> map = new HashMap<>();
        map.put("t", status);

        new BaseHttpUtil().doPost(url, map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {

                try {
                    String s = result.toString();
                    Gson gson = new Gson();
                    CollectStatusBean statusBean = gson.fromJson(s, CollectStatusBean.class);
                    // A count of "0" marks the product as not collected; any other count marks it
                    // collected. A missing data object throws and the catch leaves state and icon
                    // unchanged.
                    if (statusBean.getData().getCount().equals("0")) {
                        is_collect = "2";
                        detail_img_collect.setImageResource(R.mipmap.icon_collect_no);
                        detail_txt_collect.setText("收藏");
                    } else {
                        is_collect = "1";
                        detail_img_collect.setImageResource(R.mipmap.icon_collect_yes);
                        detail_txt_collect.setText("已收藏");
                    }
                } catch (Exception err) {


                }

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

}
