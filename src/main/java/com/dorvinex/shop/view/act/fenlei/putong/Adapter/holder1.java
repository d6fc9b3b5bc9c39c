/*
 * Header view holder for a category screen that fetches all of its content in the constructor,
 * from the category id it is given. It sizes and loads the title image, then sends two requests.
 * One asks for child categories and fills a ViewPager_Title with pages of five tappable
 * categories; the other asks for tags and fills four name and image slots in the header. The child
 * list is stored in fenlei_erji and read by the pager adapter built in viewPager, and each page
 * that is instantiated overwrites the slot fields with its own views.
 */
package com.dorvinex.shop.view.act.fenlei.putong.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.fenlei_erji_info;
import com.dorvinex.shop.util.DisplayUtil;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.ShangPin_YuLan;
import com.dorvinex.shop.view.act.fenlei.viewpager.ViewPager_Title;
import com.dorvinex.shop.view.adapter.Home_adapter.TypeAbstarctViewHolder;
import com.lzy.okgo.OkGo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class holder1 extends TypeAbstarctViewHolder {
    private Context context;
    private ViewPager_Title viewPager_Title;
    private TextView name1,name2,name3,name4,name5;
    private LinearLayout visi1,visi2,visi3,visi4,visi5;
    private ImageView img1,img2,img3,img4,img5;
    /**
     * Child categories from the latest title response, read by the pager adapter; null until that
     * response arrives.
     */
    private List<fenlei_erji_info> fenlei_erji;
    /**
     * textView, imageView and linearLayouts hold the five slots of the page most recently built by
     * instantiateItem and are replaced on each new page.
     */
    private ArrayList<TextView> textView ;
    private ArrayList<ImageView> imageView ;
    private ArrayList<LinearLayout> linearLayouts ;
    /**
     * textViews and imageViews are the four tag slots that xinpin fills.
     */
    private ArrayList<TextView> textViews ;
    private ArrayList<ImageView> imageViews ;
    private ImageView fenlei_item1_imgtitle;
    public holder1(View inflate, final  String cid,String img) {
        super(inflate);
        context = new WeakReference<Context>(inflate.getContext()).get();
        viewPager_Title = (ViewPager_Title)inflate.findViewById(R.id.viewPager_Title);
        fenlei_item1_imgtitle =(ImageView) inflate.findViewById(R.id.fenlei_item1_imgtitle);
        // The context must be an Activity for this cast. The title image spans the width, and its
        // height is 5/14 of the window width with integer division: 1080 pixels gives 5400 / 14 =
        // 385.
        int width = DisplayUtil.getWindowWidth((Activity) context) * 5 / 14;
        ViewGroup.LayoutParams lp2 = fenlei_item1_imgtitle.getLayoutParams();
        lp2.width = -1;
        lp2.height = width;
        fenlei_item1_imgtitle.setLayoutParams(lp2);
        new BassImageUtil().ImageInitNet(context, img,fenlei_item1_imgtitle );
        // The tag entries are the header's four name/img slots, looked up before the pager holds pages.
        textViews = new ArrayList<>();
        textViews.add((TextView) inflate.findViewById(R.id.name1));
        textViews.add((TextView) inflate.findViewById(R.id.name2));
        textViews.add((TextView) inflate.findViewById(R.id.name3));
        textViews.add((TextView) inflate.findViewById(R.id.name4));
        imageViews = new ArrayList<>();
        imageViews.add((ImageView) inflate.findViewById(R.id.img1));
        imageViews.add((ImageView) inflate.findViewById(R.id.img2));
        imageViews.add((ImageView) inflate.findViewById(R.id.img3));
        imageViews.add((ImageView) inflate.findViewById(R.id.img4));
        // Both requests are sent at once and may answer in either order; they write to different
        // views, so neither depends on the other finishing first.
        title(cid);
        xinpin(cid);
    }
    /**
     * Posts cid to the tags endpoint and expects an object whose "data" array holds entries with a
     * "title" and a "goods" object carrying "image"; entry i fills slot i. Any exception ends the
     * loop and leaves the later slots as they were.
     */
    private void xinpin(String cid) {
        HashMap<String, String> miap = new HashMap<>();
        miap.put("cid",cid);
        new BaseHttpUtil().doPost1("/api/category/tags", miap, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object response) {
                String s = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    int xp = jsonArray != null ? jsonArray.length() : 0;
                    for (int i = 0;i<xp;i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        textViews.get(i).setText(jsonObject1.optString("title"));
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("goods");
                        String url = jsonObject2.optString("image");
                        LogUtil.e(url+"&&&&&&&&&&&&&&&&");
                        new BassImageUtil().ImageInitNet(context,url,imageViews.get(i));
                    }
                }catch (Exception e){
                }
            }
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Posts the category id as pid to the child endpoint and expects a bare JSON array. An empty
     * array hides the pager; otherwise every entry becomes a fenlei_erji_info built from cat_name,
     * cat_id and cat_img with an empty fourth value, and the list is handed to viewPager. A parse
     * error leaves the pager as laid out.
     */
    private void title(final String cid) {
        HashMap<String, String> miap = new HashMap<>();
        miap.put("pid",cid);
        new BaseHttpUtil().doPost1("/api/category/child", miap, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object response) {
                String s = response.toString();
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(s);
                    int xp = jsonArray != null ? jsonArray.length() : 0;
                    if (xp <= 0){
                        viewPager_Title.setVisibility(View.GONE);
                    }else {
                        viewPager_Title.setVisibility(View.VISIBLE);
                        fenlei_erji= new ArrayList<>();
                        for (int i = 0; i < (jsonArray != null ? jsonArray.length() : 0); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String cat_name = jsonObject.optString("cat_name");
                            String cat_id = jsonObject.optString("cat_id");
                            String cat_img = jsonObject.optString("cat_img");
                            fenlei_erji.add(new fenlei_erji_info(cat_name,cat_id,cat_img,""));
                        }
                        viewPager(fenlei_erji);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private void viewPager(final List<fenlei_erji_info> fenlei_erji) {
        viewPager_Title.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Each page holds five categories, and a partial last page adds one more: 12
                // categories give 12 / 5 = 2 full pages plus 1 for the remaining 2, so 3 pages,
                // while 10 give exactly 2.
                int size = (fenlei_erji != null ? (fenlei_erji.size() / 5) : 0);
                int siz1 = (fenlei_erji != null ? (fenlei_erji.size() % 5) : 0);
                if (siz1 == 5 || siz1 == 0){
                    return size;
                }else {
                    return size + 1;
                }

            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Every page is inflated fresh from title_cent and is not reused.
                View inflate = View.inflate(container.getContext(), R.layout.title_cent, null);
                textView = new ArrayList<>();
                imageView = new ArrayList<>();
                linearLayouts = new ArrayList<>();
                name1 = (TextView) inflate.findViewById(R.id.name1);
                name2 = (TextView) inflate.findViewById(R.id.name2);
                name3 = (TextView) inflate.findViewById(R.id.name3);
                name4 = (TextView) inflate.findViewById(R.id.name4);
                name5 = (TextView) inflate.findViewById(R.id.name5);
                textView.add(name1);
                textView.add(name2);
                textView.add(name3);
                textView.add(name4);
                textView.add(name5);
                img1 = (ImageView) inflate.findViewById(R.id.img1);
                img2 = (ImageView) inflate.findViewById(R.id.img2);
                img3 = (ImageView) inflate.findViewById(R.id.img3);
                img4 = (ImageView) inflate.findViewById(R.id.img4);
                img5 = (ImageView) inflate.findViewById(R.id.img5);
                imageView.add(img1);
                imageView.add(img2);
                imageView.add(img3);
                imageView.add(img4);
                imageView.add(img5);
                visi1 = (LinearLayout) inflate.findViewById(R.id.visi1);
                visi2 = (LinearLayout) inflate.findViewById(R.id.visi2);
                visi3 = (LinearLayout) inflate.findViewById(R.id.visi3);
                visi4 = (LinearLayout) inflate.findViewById(R.id.visi4);
                visi5 = (LinearLayout) inflate.findViewById(R.id.visi5);
                linearLayouts.add(visi1);
                linearLayouts.add(visi2);
                linearLayouts.add(visi3);
                linearLayouts.add(visi4);
                linearLayouts.add(visi5);
                // When this page has fewer than five categories, all slots start hidden and only
                // filled ones are shown again.
                if (fenlei_erji.size() < (position + 1) * 5){
                    linearLayouts.get(0).setVisibility(View.GONE);
                    linearLayouts.get(1).setVisibility(View.GONE);
                    linearLayouts.get(2).setVisibility(View.GONE);
                    linearLayouts.get(3).setVisibility(View.GONE);
                    linearLayouts.get(4).setVisibility(View.GONE);
                }
                // p runs over the five global indexes of this page and i over its slots, so page 1
                // covers indexes 5 to 9. Past the end of the list get throws, the catch skips the
                // slot and i stays where it was. With 12 categories, page 2 fills slots 0 and 1
                // from indexes 10 and 11 and leaves the rest hidden.
                int i = 0;
                int po = (position+1) * 5;
                for (int p = po - 5 ; p < po ; p++){
                    try {
                        final String  shopname = fenlei_erji.get(p).getCat_name();
                        textView.get(i).setText(shopname);
                        String cat_img = fenlei_erji.get(p).getCat_img();
                        // Only an image string containing "http" is loaded from the network,
                        // cropped round; anything else shows the launcher icon.
                        if (cat_img.contains("http")){
                            new BassImageUtil().ImageInitCircular(context,cat_img,imageView.get(i));
                        }else {
                            new BassImageUtil().ImageInitDrawable(context, R.mipmap.ic_launcher, imageView.get(i));
                        }
                        linearLayouts.get(i).setVisibility(View.VISIBLE);
                        // The index is copied into a final local so that the listener opens the
                        // category of this slot.
                        final int finalP = p;
                        linearLayouts.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The preview screen receives the category id both as VALUE
                                    // (with KEY "cid") and as cat_id, plus the name as shop_name;
                                    // if it fails to start, a wait message is shown.
                                    Intent intent = new Intent(context, ShangPin_YuLan.class);
                                    final String cate_id =  fenlei_erji.get(finalP).getCat_id();
                                    intent.putExtra("KEY", "cid");
                                    intent.putExtra("VALUE",cate_id );// 把键值对加到intent当中
                                    intent.putExtra("shop_name", shopname); // 把键值对加到intent当中
                                    intent.putExtra("cat_id",cate_id );
                                    context.startActivity(intent);
                                    OkGo.getInstance().cancelTag(this);
                                } catch (Exception e) {
                                    ToastUtils.show(context, "请稍等！");
                                }
                            }
                        });
                        i++;
                    }catch (Exception e){
                    }
                }
                container.addView(inflate);
                return inflate;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The page view is its own key object, so removing it from the container is all
                // that is needed.
                container.removeView((View) object);
            }
            });
    }

    /**
     * Nothing is bound per position; all content comes from the requests made in the constructor,
     * so it reflects the cid given when the holder was created.
     */
    @Override
    public void bindHolder(Object info) {

    }

    @Override
    public void bindHolder1(List datas, List data2) {

    }
}
