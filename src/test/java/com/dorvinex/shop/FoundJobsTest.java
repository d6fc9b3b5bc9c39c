/*
 * Tests the found tab, article feeds, article details, comments and note writing under
 * Robolectric, against the JSON in server.data, which each test seeds and inspects. Activities go
 * through start, which hands the intent over through a Parcel and records the controller so
 * closeScreens can tear the screen down. Network answers arrive asynchronously, so checks wait
 * with until, which moves the main looper clock in 20 ms steps; click and pick idle it for five
 * steps. Some tests replace the interceptor list of the OkGo OkHttp client by reflection to hold
 * chosen requests, and restore it in a finally block.
 */
package com.dorvinex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.found.FollowFg;
import com.dorvinex.shop.view.act.found.FoundFg;
import com.dorvinex.shop.view.act.found.found_childs.ArticleDetails;
import com.dorvinex.shop.view.act.found.found_childs.FoundChildOne;
import com.dorvinex.shop.view.act.found.found_childs.FoundChildTwo;
import com.dorvinex.shop.view.act.found.found_childs.FoundSearch;
import com.dorvinex.shop.view.act.found.found_childs.ReleaseSearch;
import com.dorvinex.shop.view.act.found.found_childs.TalkDetails;
import com.dorvinex.shop.view.act.found.found_childs.releasenote.PlusImageActivity;
import com.dorvinex.shop.view.act.found.found_childs.releasenote.ReleaseNote;
import com.dorvinex.shop.view.act.home_basewebview;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/** The found tab, article feeds, article details, all comments and writing a note. */
public class FoundJobsTest extends ShopTest {

    /**
     * These are the controllers of the activities a test started. start adds to this list, as do
     * the tests that build TalkDetails or ArticleDetails themselves to drive their lifecycle, and
     * closeScreens walks the list after each test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Ends the screens a test started, so their EventBus subscriptions don't outlive it. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : started) {
            try {
                // A RuntimeException, such as the one from a screen that already finished itself
                // after back or publish, is ignored. This way one such screen does not stop the
                // remaining controllers from being destroyed.
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
    }

    // ---- the found tab and article feeds ----

    @Test
    public void foundTabSwitchesPagesAndOpensMessages() throws Exception {
        Tomain main = openFound();
        View tab = found(main).getView();
        // Tapping the tab that shows 关注 must move the found pager to its second page, index 1.
        click(text(tab, "关注"));
        ViewPager pages = tab.findViewById(R.id.vp_found_fg);
        assertEquals(1, pages.getCurrentItem());
        RecyclerView follow = follow(main).getView().findViewById(R.id.followfg_rcv);
        // The follow list must hold five rows from the seeded articles before the test adds a
        // note.
        until(() -> follow.getAdapter().getItemCount() == 5);
        assertTrue(rowTexts(follow).containsAll(List.of("黑巧克力配咖啡", "小厨房的收纳", "夏天的亚麻衬衫")));
        // The new note is cloned from article 6, so it keeps that article's other fields. It gets
        // its own id, title and date, and one picture URL in both imgs and ming.
        JsonObject note = article("6").deepCopy();
        note.addProperty("id", "91");
        note.addProperty("title", "咖啡豆的挑选");
        note.addProperty("created_at", "2030-01-01 08:00");
        JsonArray pics = new JsonArray();
        pics.add("http://www.mall.example/images/found/a91_1.png");
        note.add("imgs", pics);
        note.add("ming", pics);
        server.data.getAsJsonArray("articles").add(note);
        pull(follow(main).getView().findViewById(R.id.follow_refresh));
        // After the pull, the new note is expected at adapter position 1. The test polls because
        // the refresh answer comes asynchronously.
        until(() -> "咖啡豆的挑选".equals(((TextView) row(follow, 1).findViewById(R.id.tv3)).getText().toString()));
        GridView grid = row(follow, 1).findViewById(R.id.gridView);
        // One URL in imgs must give a picture grid of exactly one cell, whose item is that same
        // URL string.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(pics.get(0).getAsString(), grid.getAdapter().getItem(0));
        click(text(tab, "发现"));
        assertEquals(0, pages.getCurrentItem());
        // The top right button must start home_basewebview with a url extra that ends in the
        // message list path.
        tab.findViewById(R.id.found_top_right_bt).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(home_basewebview.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/message/lists1"));
    }

    @Test
    public void foundPageShowsMenuBannersTabsSearchAndRefresh() throws Exception {
        Tomain main = openFound();
        FoundFg fg = foundFg(main);
        View v = fg.getView();
        // These are the four entries of the top strip, in order. Tapping the first, at child index
        // 0, must open ReleaseNote.
        assertEquals(List.of("发笔记", "钻石任务", "二手闲置", "社区"), texts(v.findViewById(R.id.found_child_top_ll)));
        click(((ViewGroup) v.findViewById(R.id.found_child_top_ll)).getChildAt(0));
        assertEquals(ReleaseNote.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        RecyclerView banners = v.findViewById(R.id.found_child_rcv);
        until(() -> banners.getAdapter() != null);
        // Three banner rows are expected from the server data. Tapping the first banner's image
        // must hand the web screen a goods page url.
        assertEquals(3, banners.getAdapter().getItemCount());
        click(row(banners, 0).findViewById(R.id.img_view));
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").endsWith("/goods/gid-1001.html"));
        ViewPager tabs = v.findViewById(R.id.found_child_vp);
        // The category pager must reach three pages. The child fragment manager then lists
        // FoundChildOne first and FoundChildTwo twice.
        until(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3);
        List<Fragment> pages = fg.getChildFragmentManager().getFragments();
        assertTrue(pages.get(0) instanceof FoundChildOne && pages.get(1) instanceof FoundChildTwo && pages.get(2) instanceof FoundChildTwo);
        // Tapping 家居 selects the second page, so its list is read through pages.get(1).
        click(text(v, "家居"));
        RecyclerView home = pages.get(1).getView().findViewById(R.id.found_child_cnxh_rcv);
        until(() -> home.getAdapter().getItemCount() == 4);
        // A copy of article 4 under a new id is what should raise the 家居 list from four rows to
        // five after the pull.
        JsonObject note = article("4").deepCopy();
        note.addProperty("id", "90");
        note.addProperty("title", "阳台的小花园");
        note.addProperty("created_at", "2030-01-01 08:00");
        server.data.getAsJsonArray("articles").add(note);
        // The pull goes to the outer found_refresh layout, not to the child page. The test expects
        // this to reload the selected child list as well.
        pull(v.findViewById(R.id.found_refresh));
        until(() -> home.getAdapter().getItemCount() == 5);
        assertTrue(texts(row(home, 1)).contains("阳台的小花园"));

        v.findViewById(R.id.found_child_search).performClick();
        // FoundSearch is started with the intent the search view asked for, after it has passed
        // through a Parcel.
        FoundSearch search = start(FoundSearch.class, shadowOf(main).getNextStartedActivity());
        RecyclerView found = search.findViewById(R.id.foundsearch_rcv);
        until(() -> found.getAdapter().getItemCount() > 2);
        assertTrue(rowTexts(found).contains("选对枕头睡得更好"));
        ((EditText) search.findViewById(R.id.search_et)).setText("坚果");
        // Typing 坚果 narrows the results to two rows. Tapping the matching article must pass its
        // id, 5, to the next screen.
        until(() -> found.getAdapter().getItemCount() == 2);
        click(rowWith(found, "周末早餐配坚果"));
        assertEquals("5", shadowOf(search).getNextStartedActivity().getStringExtra("id"));
        ((EditText) search.findViewById(R.id.search_et)).setText("火锅");
        // 火锅 leaves one row that shows no text at all, so rowTexts is an empty list.
        until(() -> found.getAdapter().getItemCount() == 1);
        assertEquals(List.of(), rowTexts(found));
    }

    @Test
    public void feedsLoadMoreLikeAndShare() throws Exception {
        // Five extra copies of article 1, with ids 40 to 44, make the first page full. Reaching
        // the end then asks for a second page, which takes the feed from 7 rows to 9.
        for (int i = 0; i < 5; i++) {
            JsonObject a = article("1").deepCopy();
            a.addProperty("id", String.valueOf(40 + i));
            server.data.getAsJsonArray("articles").add(a);
        }
        Tomain main = openFound();
        RecyclerView feed = childOne(main).getView().findViewById(R.id.found_child_cnxh_rcv);
        until(() -> feed.getAdapter().getItemCount() == 7);
        scrollToEnd(feed);
        until(() -> feed.getAdapter().getItemCount() == 9);

        // Row 0 of this feed shows 21 likes. Tapping it must toggle the like off to 20 with the
        // grey heart, and article 3 on the server must hold 20.
        assertEquals("21", ((TextView) row(feed, 0).findViewById(R.id.tv4)).getText().toString());
        click(row(feed, 0).findViewById(R.id.zan_ll));
        until(() -> "20".equals(((TextView) row(feed, 0).findViewById(R.id.tv4)).getText().toString()));
        assertEquals(R.mipmap.zan_xin_gray, resId(row(feed, 0).findViewById(R.id.img3)));
        assertEquals(20, article("3").get("zan").getAsInt());
        // After a pull the row must still read 20. That shows the count comes back from the server
        // and is not only a change on the row.
        pull(foundFg(main).getView().findViewById(R.id.found_refresh));
        idle();
        until(() -> "20".equals(((TextView) row(feed, 0).findViewById(R.id.tv4)).getText().toString()));

        click(text(found(main).getView(), "关注"));
        RecyclerView follow = follow(main).getView().findViewById(R.id.followfg_rcv);
        // The follow list goes from 7 rows to 10 once its end is reached.
        until(() -> follow.getAdapter().getItemCount() == 7);
        scrollToEnd(follow);
        until(() -> follow.getAdapter().getItemCount() == 10);
        assertEquals("黑巧克力配咖啡", ((TextView) row(follow, 1).findViewById(R.id.tv3)).getText().toString());
        // The like count is read before the tap, so tv6 is expected to show that number plus one.
        // Article 6's likes on the server must then contain user "1".
        int zan = article("6").get("zan").getAsInt();
        click(row(follow, 1).findViewById(R.id.zan_ll));
        until(() -> String.valueOf(zan + 1).equals(((TextView) row(follow, 1).findViewById(R.id.tv6)).getText().toString()));
        assertTrue(article("6").getAsJsonArray("likes").contains(new JsonPrimitive("1")));
        click(row(follow, 1).findViewById(R.id.share_ll));
        // Sharing opens a dialog. Choosing QQ in it must toast 开始分享.
        click(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ"));
        until(() -> "开始分享".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- article details and all comments ----

    @Test
    public void articleDetailsShowsArticleAndTakesCommentsAndReplies() throws Exception {
        // The test logs in first, so likes, comments and follows are sent as user "1".
        logIn("13900000001");
        ArticleDetails details = start(ArticleDetails.class, new Intent().putExtra("id", "1"));
        RecyclerView talks = details.findViewById(R.id.talk_rcv);
        // Both the five comment rows and a non-empty title must be present, so no check below runs
        // on a half-filled screen.
        until(() -> talks.getAdapter() != null && talks.getAdapter().getItemCount() == 5 && !text(details, R.id.title).isEmpty());
        assertEquals("白T恤的三种穿法", text(details, R.id.title));
        assertEquals("赞 12", text(details, R.id.zan_tv));
        // The link reports seven comments, while the list holds five rows.
        assertEquals("查看全部7条评论>>", text(details, R.id.look_alltalk));
        assertEquals(4, ((ViewGroup) details.findViewById(R.id.imgtv_ll)).getChildCount());
        assertTrue(rowTexts(talks).containsAll(List.of("图里的T恤是什么尺码？", "赵强:  是M码。")));

        click(details.findViewById(R.id.to_talk));
        // to_talk opens the comment popup. send types into the last window added over the activity
        // and taps its send button.
        send(details, "好看！");
        // The new comment must show at row 0 while the list stays at five rows. The count then
        // reads 评论 8, which is seven plus the new one.
        until(() -> talks.getAdapter().getItemCount() == 5 && texts(row(talks, 0)).contains("好看！"));
        until(() -> "评论 8".equals(text(details, R.id.talk_tv)));
        // The picture-and-text block must still have four children, so a reload after commenting
        // does not add them twice.
        assertEquals(4, ((ViewGroup) details.findViewById(R.id.imgtv_ll)).getChildCount());

        // Replying from a row must store the text on the server with comment_id 6, the id of the
        // comment on that row.
        click(rowWith(talks, "天热也能穿。").findViewById(R.id.huifu_bt));
        send(details, "同意");
        until(() -> reply("6", "同意"));
        details.findViewById(R.id.back_bt).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void articleDetailsLikesFavouritesFollowsGoodsAndShare() throws Exception {
        logIn("13900000001");
        ArticleDetails details = start(ArticleDetails.class, new Intent().putExtra("id", "1"));
        Button follow = details.findViewById(R.id.guanzhu_bt);
        // The screen starts with the author followed and 12 likes. Both come from the server, so
        // the test waits for them.
        until(() -> "已关注".equals(follow.getText().toString()) && "赞 12".equals(text(details, R.id.zan_tv)));

        // Liking must raise the count to 13, show the red heart and change the zan_count text as
        // well.
        click(details.findViewById(R.id.article_detail_zan));
        until(() -> "赞 13".equals(text(details, R.id.zan_tv)) && resId(details.findViewById(R.id.xin_zan)) == R.mipmap.xin_red);
        assertEquals("13个赞", text(details, R.id.zan_count));

        click(details.findViewById(R.id.article_detail_shouc));
        // Favouriting opens a popup window with an album list, and the test picks 穿搭灵感 from it.
        // The newest fav must have fid 1 and point at the album with that name.
        pick(lastWindow(details).findViewById(R.id.pop_list), "穿搭灵感");
        until(() -> resId(details.findViewById(R.id.shouc_img)) == R.mipmap.xing_red);
        JsonObject found = server.data.getAsJsonObject("found");
        JsonObject fav = found.getAsJsonArray("favs").get(found.getAsJsonArray("favs").size() - 1).getAsJsonObject();
        assertEquals("1", fav.get("fid").getAsString());
        for (JsonElement album : found.getAsJsonArray("albums")) {
            if (album.getAsJsonObject().get("id").getAsString().equals(fav.get("aid").getAsString())) assertEquals("穿搭灵感", album.getAsJsonObject().get("name").getAsString());
        }
        // The favourite count shown must equal the article's favorite value on the server after
        // the change.
        assertEquals("收藏 " + article("1").get("favorite").getAsInt(), text(details, R.id.shouc_tv));

        click(follow);
        // The follow button toggles, so tapping it unfollows. User "1"'s follows must then no
        // longer contain "2".
        until(() -> "关注".equals(follow.getText().toString()));
        assertFalse(follows("1").contains(new JsonPrimitive("2")));

        RecyclerView goods = details.findViewById(R.id.goodslist_rcv);
        // The first goods row must open ShangPin_XiangQing with gid set to the article's first
        // goods id.
        click(row(goods, 0).findViewById(R.id.ll));
        Intent item = shadowOf(details).getNextStartedActivity();
        assertEquals(ShangPin_XiangQing.class.getName(), item.getComponent().getClassName());
        assertEquals(article("1").getAsJsonArray("goods_ids").get(0).getAsString(), item.getStringExtra("gid"));

        click(details.findViewById(R.id.share_bt));
        click(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ"));
        until(() -> ShadowToast.showedToast("开始分享"));
    }

    @Test
    public void allCommentsPageAndTakeCommentsRepliesAndLikes() throws Exception {
        logIn("13900000001");
        ArticleDetails details = start(ArticleDetails.class, new Intent().putExtra("id", "1"));
        until(() -> details.findViewById(R.id.look_alltalk).isShown());
        click(details.findViewById(R.id.look_alltalk));
        Intent all = shadowOf(details).getNextStartedActivity();
        // The fin extra carries the article id, 1, to TalkDetails.
        assertEquals("1", all.getStringExtra("fin"));
        TalkDetails talk = start(TalkDetails.class, all);
        RecyclerView list = talk.findViewById(R.id.talk_rcv);
        // The list shows six rows at first and eight after reaching the end. Position 0 is left
        // out when pagingStopsAtTheEndWithoutRepeats collects comment bodies.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        scrollToEnd(list);
        until(() -> list.getAdapter().getItemCount() == 8);

        ((EditText) talk.findViewById(R.id.talk_edit)).setText("第一次来");
        click(talk.findViewById(R.id.up_bt));
        // Posting must reload the list to its first six rows, with the new comment at position 1.
        until(() -> list.getAdapter().getItemCount() == 6 && texts(row(list, 1)).contains("第一次来"));

        click(row(list, 1).findViewById(R.id.zan_ll));
        // Liking the new comment raises its count from none to 1.
        until(() -> "1".equals(((TextView) row(list, 1).findViewById(R.id.zan_tv)).getText().toString()));

        click(rowWith(list, "先收藏了。").findViewById(R.id.huifu_bt));
        send(talk, "我也觉得");
        // The reply must be stored under comment 4, the comment on the row that shows 先收藏了。.
        until(() -> reply("4", "我也觉得"));
    }

    // ---- writing a note ----

    @Test
    public void releaseNotePublishesAndTheNoteShowsInTheFeed() throws Exception {
        logIn("13900000001");
        ReleaseNote note = start(ReleaseNote.class, new Intent());
        GridView grid = note.findViewById(R.id.gridView);
        // Picking two pictures gives three grid cells: the two pictures plus the add cell.
        pickPictures(note, grid, 2);
        until(() -> grid.getAdapter().getCount() == 3);

        // Tapping the first picture opens PlusImageActivity for a result. There, deleting after
        // the confirm dialog goes from 1/2 to 1/1.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult view = shadowOf(note).getNextStartedActivityForResult();
        PlusImageActivity plus = start(PlusImageActivity.class, view.intent);
        assertEquals("1/2", text(plus, R.id.plus_position_tv));
        click(plus.findViewById(R.id.plus_delete_bt));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("1/1", text(plus, R.id.plus_position_tv));
        click(plus.findViewById(R.id.plus_back_bt));
        // The viewer's result intent is passed through a Parcel before it is delivered. The grid
        // must then drop to one picture plus the add cell.
        shadowOf(note).receiveResult(view.intent, shadowOf(plus).getResultCode(), parcelled(shadowOf(plus).getResultIntent()));
        until(() -> grid.getAdapter().getCount() == 2);

        click(note.findViewById(R.id.add_type));
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The type dialog is searched by text. Choosing 穿搭 must fill the note_type field.
        pick(ShadowDialog.getLatestDialog().findViewById(R.id.release_note_type_dlg_style_grid), "穿搭");
        assertEquals("穿搭", text(note, R.id.note_type));

        RecyclerView goods = note.findViewById(R.id.release_note_goods);
        // The goods slot opens ReleaseSearch for a result. It shows 10 rows, none for a text with
        // no match, and one row for 坚果.
        click(row(goods, 0).findViewById(R.id.img_view2));
        ShadowActivity.IntentForResult pick = shadowOf(note).getNextStartedActivityForResult();
        ReleaseSearch search = start(ReleaseSearch.class, pick.intent);
        RecyclerView found = search.findViewById(R.id.foundsearch_rcv);
        until(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 10);
        ((EditText) search.findViewById(R.id.search_et)).setText("没有这种商品");
        until(() -> found.getAdapter().getItemCount() == 0);
        ((EditText) search.findViewById(R.id.search_et)).setText("坚果");
        until(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        click(row(found, 0).findViewById(R.id.ll));
        // The search screen's result is handed back to the note, whose first goods row must then
        // show the chosen product.
        shadowOf(note).receiveResult(pick.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        until(() -> texts(row(goods, 0)).contains("每日坚果500g"));

        click(note.findViewById(R.id.add_shop));
        ShadowActivity.IntentForResult one = shadowOf(note).getNextStartedActivityForResult();
        // add_shop asks for one picture. Answering with png(9) must add one captioned row to
        // release_babay_ll.
        shadowOf(note).receiveResult(one.intent, Activity.RESULT_OK, new Intent().setData(png(9)));
        ViewGroup captioned = note.findViewById(R.id.release_babay_ll);
        until(() -> captioned.getChildCount() == 1);
        ((EditText) captioned.getChildAt(0).findViewById(R.id.edit)).setText("坚果装在玻璃罐里");

        ((EditText) note.findViewById(R.id.note_title)).setText("我的早餐");
        ((EditText) note.findViewById(R.id.body_et)).setText("一碗酸奶。");
        click(note.findViewById(R.id.release_bt));
        // Publishing must toast 发布成功, finish the screen and start the web screen on
        // /myfound/index.
        until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(note.isFinishing());
        assertEquals("/myfound/index", shadowOf(note).getNextStartedActivity().getStringExtra("url"));
        // The newest article on the server must hold the title, the single grid picture, goods id
        // 1013 and the caption text.
        JsonObject saved = newest();
        assertEquals("我的早餐", saved.get("title").getAsString());
        assertEquals(1, saved.getAsJsonArray("imgs").size());
        assertEquals("1013", saved.getAsJsonArray("goods_ids").get(0).getAsString());
        assertEquals("坚果装在玻璃罐里", saved.getAsJsonArray("img_txt").get(0).getAsJsonObject().get("txt").getAsString());

        Tomain main = openFound();
        // Each poll scrolls the feed to position 1 again. It returns false when the page, list or
        // adapter is not there yet, or the feed has one row or fewer, so the wait does not throw.
        until(() -> {
            View page = childOne(main).getView();
            RecyclerView feed = page == null ? null : page.findViewById(R.id.found_child_cnxh_rcv);
            if (feed == null || feed.getAdapter() == null || feed.getAdapter().getItemCount() <= 1) return false;
            feed.scrollToPosition(1);
            View row = feed.getLayoutManager().findViewByPosition(1);
            return row != null && texts(row).contains("我的早餐");
        });
    }

    // ---- rules ----

    @Test
    public void likesToggleBack() throws Exception {
        logIn("13900000001");
        ArticleDetails details = start(ArticleDetails.class, new Intent().putExtra("id", "1"));
        RecyclerView talks = details.findViewById(R.id.talk_rcv);
        until(() -> talks.getAdapter() != null && talks.getAdapter().getItemCount() == 5);
        // The comment's likes go 3 to 4 and back to 3. The icon must return to talk_zan, and the
        // server must store 3.
        click(rowWith(talks, "我用它配百褶裙。").findViewById(R.id.zan_ll));
        until(() -> "4".equals(((TextView) rowWith(talks, "我用它配百褶裙。").findViewById(R.id.zan_tv)).getText().toString()));
        click(rowWith(talks, "我用它配百褶裙。").findViewById(R.id.zan_ll));
        until(() -> "3".equals(((TextView) rowWith(talks, "我用它配百褶裙。").findViewById(R.id.zan_tv)).getText().toString()));
        assertEquals(R.mipmap.talk_zan, resId(rowWith(talks, "我用它配百褶裙。").findViewById(R.id.zan_img)));
        assertEquals(3, comment("3").get("zan").getAsInt());

        // The article like toggles the same way: 12 to 13 with the red heart, then back to 12 with
        // the white heart.
        click(details.findViewById(R.id.article_detail_zan));
        until(() -> "赞 13".equals(text(details, R.id.zan_tv)) && resId(details.findViewById(R.id.xin_zan)) == R.mipmap.xin_red);
        click(details.findViewById(R.id.article_detail_zan));
        until(() -> "赞 12".equals(text(details, R.id.zan_tv)) && resId(details.findViewById(R.id.xin_zan)) == R.mipmap.xin_white);
    }

    @Test
    public void replyGoesUnderTheRightComment() throws Exception {
        logIn("13900000001");
        ArticleDetails details = start(ArticleDetails.class, new Intent().putExtra("id", "1"));
        RecyclerView talks = details.findViewById(R.id.talk_rcv);
        until(() -> talks.getAdapter() != null && talks.getAdapter().getItemCount() == 5);
        // Tapping reply on one comment and then on another must aim the reply at the last one
        // tapped, comment 7.
        click(rowWith(talks, "亚麻衬衫那套最喜欢。").findViewById(R.id.huifu_bt));
        click(rowWith(talks, "图里的T恤是什么尺码？").findViewById(R.id.huifu_bt));
        send(details, "我穿L码");
        until(() -> reply("7", "我穿L码"));

        // TalkDetails is built here so the test holds its controller. After the restart, the last
        // reply tapped must still decide the target, comment 5, and the reply must show on that
        // row.
        ActivityController<TalkDetails> c = Robolectric.buildActivity(TalkDetails.class, new Intent().putExtra("fin", "1").putExtra("mid", "")).setup();
        started.add(c);
        TalkDetails talk = c.get();
        RecyclerView list = talk.findViewById(R.id.talk_rcv);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        c.pause().stop().restart().start().resume();
        idle();
        click(rowWith(list, "先收藏了。").findViewById(R.id.huifu_bt));
        click(rowWith(list, "亚麻衬衫那套最喜欢。").findViewById(R.id.huifu_bt));
        send(talk, "同款");
        until(() -> reply("5", "同款"));
        until(() -> texts(rowWith(list, "亚麻衬衫那套最喜欢。")).contains("同款"));
    }

    @Test
    public void pagingStopsAtTheEndWithoutRepeats() throws Exception {
        logIn("13900000001");
        ActivityController<TalkDetails> c = Robolectric.buildActivity(TalkDetails.class, new Intent().putExtra("fin", "1").putExtra("mid", "")).setup();
        started.add(c);
        RecyclerView list = c.get().findViewById(R.id.talk_rcv);
        // Six rows at first, eight after one scroll to the end. A second scroll must add nothing.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        scrollToEnd(list);
        until(() -> list.getAdapter().getItemCount() == 8);
        scrollToEnd(list);
        settle();
        assertEquals(8, list.getAdapter().getItemCount());
        // After the restart, the list reloads to six rows. Paging again must give seven distinct
        // bodies at positions 1 to 7, so no page is added twice.
        c.pause().stop().restart().start().resume();
        until(() -> list.getAdapter().getItemCount() == 6);
        scrollToEnd(list);
        until(() -> list.getAdapter().getItemCount() == 8);
        List<String> bodies = new ArrayList<>();
        for (int i = 1; i < 8; i++) bodies.add(((TextView) row(list, i).findViewById(R.id.talk_body)).getText().toString());
        assertEquals(7, new HashSet<>(bodies).size());

        // Goods come in pages of ten: 10, 20, then 21. A further scroll must add nothing, and the
        // last row must show 黑巧克力.
        ReleaseSearch search = start(ReleaseSearch.class, new Intent().putExtra("result", true));
        RecyclerView goods = search.findViewById(R.id.foundsearch_rcv);
        until(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 10);
        scrollToEnd(goods);
        until(() -> goods.getAdapter().getItemCount() == 20);
        scrollToEnd(goods);
        until(() -> goods.getAdapter().getItemCount() == 21);
        scrollToEnd(goods);
        settle();
        assertEquals(21, goods.getAdapter().getItemCount());
        assertTrue(texts(row(goods, 20)).contains("黑巧克力"));
    }

    @Test
    public void noteTakesAtMostNinePicturesAndNeedsOne() throws Exception {
        logIn("13900000001");
        ReleaseNote note = start(ReleaseNote.class, new Intent());
        // Publishing with no picture must only toast 请添加图片.
        click(note.findViewById(R.id.release_bt));
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
        GridView grid = note.findViewById(R.id.gridView);
        // Five pictures and then six more ask for eleven, but the grid stops at nine cells. Cell 8
        // then opens PlusImageActivity, so it holds a picture, not the add cell.
        pickPictures(note, grid, 5);
        until(() -> grid.getAdapter().getCount() == 6);
        pickPictures(note, grid, 6);
        until(() -> grid.getAdapter().getCount() == 9);
        grid.performItemClick(grid.getChildAt(8), 8, 8);
        assertEquals(PlusImageActivity.class.getName(), shadowOf(note).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void notePicturesAndCaptionsKeepTheirOrder() throws Exception {
        logIn("13900000001");
        ReleaseNote note = start(ReleaseNote.class, new Intent());
        GridView grid = note.findViewById(R.id.gridView);
        pickPictures(note, grid, 2);
        until(() -> grid.getAdapter().getCount() == 3);
        ViewGroup rows = note.findViewById(R.id.release_babay_ll);
        // Three pictures are added one at a time, with captions 说明0 to 说明2, and each pass waits
        // for its row before typing.
        for (int i = 0; i < 3; i++) {
            click(note.findViewById(R.id.add_shop));
            shadowOf(note).receiveResult(shadowOf(note).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(png(i)));
            int n = i + 1;
            until(() -> rows.getChildCount() == n);
            ((EditText) rows.getChildAt(i).findViewById(R.id.edit)).setText("说明" + i);
        }
        // After the first row is deleted, the old third row sits at index 1 and is renamed 第三张. A
        // second delete at index 0 leaves only that row.
        click(rows.getChildAt(0).findViewById(R.id.delete_img));
        until(() -> rows.getChildCount() == 2);
        ((EditText) rows.getChildAt(1).findViewById(R.id.edit)).setText("第三张");
        click(rows.getChildAt(0).findViewById(R.id.delete_img));
        until(() -> rows.getChildCount() == 1);

        // The stand-in answers one request at a time, so the first picture's upload is held back in the app's OkHttp client.
        String[] firstId = new String[1];
        // The app's client gets an interceptor that holds the first grid picture's upload until
        // another upload is answered. The saved imgs must still list the first picture first,
        // under the img_id its own upload returned.
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        Field interceptors = OkHttpClient.class.getDeclaredField("interceptors");
        interceptors.setAccessible(true);
        Object was = interceptors.get(client);
        interceptors.set(client, Collections.singletonList(holdUpload((String) grid.getAdapter().getItem(0), firstId)));
        try {
            click(note.findViewById(R.id.release_bt));
            until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The old interceptor list is put back even when the wait fails, so the rest of the
            // run uses the client unchanged.
            interceptors.set(client, was);
        }
        JsonObject saved = newest();
        assertEquals(2, saved.getAsJsonArray("imgs").size());
        assertTrue(saved.getAsJsonArray("imgs").get(0).getAsString().endsWith("/" + firstId[0] + ".jpg"));
        assertEquals(1, saved.getAsJsonArray("img_txt").size());
        assertEquals("第三张", saved.getAsJsonArray("img_txt").get(0).getAsJsonObject().get("txt").getAsString());
    }

    @Test
    public void articleDetailsTakesTapsBeforeTheArticleLoadsAndEventsAfterAPause() throws Exception {
        logIn("13900000001");
        CountDownLatch article = new CountDownLatch(1);
        // The article's show request is held. The follow and like taps made before the article
        // loads must still take effect once it does.
        Runnable restore = holdInApp(r -> r.url().encodedPath().endsWith("/api/myfound/show"), article);
        ActivityController<ArticleDetails> c = Robolectric.buildActivity(ArticleDetails.class, new Intent().putExtra("id", "1")).setup();
        started.add(c);
        ArticleDetails details = c.get();
        try {
            // The white heart is the sign that the screen is laid out, even though the article has
            // not loaded yet.
            until(() -> resId(details.findViewById(R.id.xin_zan)) == R.mipmap.xin_white);
            click(details.findViewById(R.id.guanzhu_bt));
            click(details.findViewById(R.id.article_detail_zan));
            until(() -> "赞 13".equals(text(details, R.id.zan_tv)) && resId(details.findViewById(R.id.xin_zan)) == R.mipmap.xin_red);
        } finally {
            article.countDown();
            restore.run();
        }
        until(() -> "白T恤的三种穿法".equals(text(details, R.id.title)) && details.findViewById(R.id.look_alltalk).isShown());
        assertTrue(follows("1").contains(new JsonPrimitive("2")));
        // After a pause and resume, tapping look_alltalk must still start TalkDetails.
        c.pause().resume();
        idle();
        click(details.findViewById(R.id.look_alltalk));
        Intent all = shadowOf(details).getNextStartedActivity();
        assertNotNull(all);
        assertEquals(TalkDetails.class.getName(), all.getComponent().getClassName());
    }

    @Test
    public void hotArticlesAnsweringLateAddNoFeedPageTwice() throws Exception {
        for (int i = 0; i < 5; i++) {
            JsonObject a = article("1").deepCopy();
            a.addProperty("id", String.valueOf(40 + i));
            server.data.getAsJsonArray("articles").add(a);
        }
        logIn("13900000001");
        CountDownLatch hot = new CountDownLatch(1);
        // The hot request is held until the feed has paged to 9 rows. A late answer must not add a
        // feed page a second time, so the count stays 9.
        Runnable restore = holdInApp(r -> r.url().encodedPath().endsWith("/api/myfound/hot"), hot);
        RecyclerView feed;
        try {
            Tomain main = openFound();
            feed = childOne(main).getView().findViewById(R.id.found_child_cnxh_rcv);
            until(() -> feed.getAdapter().getItemCount() == 7);
            scrollToEnd(feed);
            until(() -> feed.getAdapter().getItemCount() == 9);
            hot.countDown();
            settle();
        } finally {
            // Counting down again here frees a held call even if the test fails before the first
            // countDown, so it does not wait the full 10 seconds.
            hot.countDown();
            restore.run();
        }
        assertEquals(9, feed.getAdapter().getItemCount());
    }

    @Test
    public void releaseTappedAgainAfterTheLoadingDialogClosesPostsTheNoteOnce() throws Exception {
        logIn("13900000001");
        ReleaseNote note = start(ReleaseNote.class, new Intent());
        GridView grid = note.findViewById(R.id.gridView);
        pickPictures(note, grid, 2);
        until(() -> grid.getAdapter().getCount() == 3);
        ((EditText) note.findViewById(R.id.note_title)).setText("发两次");
        int before = server.data.getAsJsonArray("articles").size();
        // The Base64 text of the first picture is made with the app's own bitmapToBase64, so the
        // upload body that carries it can be recognised.
        String first = ReleaseNote.bitmapToBase64(BitmapFactory.decodeFile((String) grid.getAdapter().getItem(0)));
        CountDownLatch upload = new CountDownLatch(1);
        AtomicInteger uploads = new AtomicInteger();
        // Every upload is counted, but only the one carrying the first picture is held.
        Runnable restore = holdInApp(r -> {
            if (!r.url().encodedPath().endsWith("/imgfile")) return false;
            uploads.incrementAndGet();
            Buffer body = new Buffer();
            try {
                r.body().writeTo(body);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            return body.readUtf8().contains(first);
        }, upload);
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        try {
            click(note.findViewById(R.id.release_bt));
            // One tap sends two uploads. One call stays running: the held one.
            until(() -> uploads.get() == 2 && d.runningCallsCount() == 1);
            // Cancelling the loading dialog frees the button. A second tap sends two more uploads
            // and holds a second call.
            ShadowDialog.getLatestDialog().cancel();
            click(note.findViewById(R.id.release_bt));
            until(() -> uploads.get() == 4 && d.runningCallsCount() == 2);
            // Releasing both held uploads must add exactly one article, titled 发两次.
            upload.countDown();
            until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
            settle();
        } finally {
            upload.countDown();
            restore.run();
        }
        assertEquals(before + 1, server.data.getAsJsonArray("articles").size());
        assertEquals("发两次", newest().get("title").getAsString());
    }

    // ---- helpers ----

    private Tomain openFound() throws Exception {
        // The test logs in only when no cookie12 value is stored, so a test that already logged in
        // keeps that user.
        if (AppPreferences.getString(BaseApp.getContext(), "cookie12") == null) logIn("13900000001");
        Tomain main = start(Tomain.class, new Intent());
        main.findViewById(R.id.bt_clss).performClick();
        // The found tab is ready when its fragment has a view, four top entries and three child
        // pages.
        until(() -> foundFg(main) != null && foundFg(main).getView() != null
                && ((ViewGroup) foundFg(main).getView().findViewById(R.id.found_child_top_ll)).getChildCount() == 4
                && foundFg(main).getChildFragmentManager().getFragments().size() == 3);
        return main;
    }

    private static Fragment found(Tomain main) {
        // The found tab is looked up by the fragment tag mySearchFragment.
        return main.getSupportFragmentManager().findFragmentByTag("mySearchFragment");
    }

    private static FoundFg foundFg(Tomain main) {
        // This returns the first FoundFg child, or null while none is attached. until relies on
        // that null.
        for (Fragment f : found(main).getChildFragmentManager().getFragments()) if (f instanceof FoundFg) return (FoundFg) f;
        return null;
    }

    private static FollowFg follow(Tomain main) {
        for (Fragment f : found(main).getChildFragmentManager().getFragments()) if (f instanceof FollowFg) return (FollowFg) f;
        return null;
    }

    private static FoundChildOne childOne(Tomain main) {
        // The first child fragment is cast to FoundChildOne, and the method waits until it has a
        // view.
        FoundChildOne one = (FoundChildOne) foundFg(main).getChildFragmentManager().getFragments().get(0);
        until(() -> one.getView() != null);
        return one;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // The intent is parcelled first and the controller recorded for closeScreens. The looper
        // is then idled so the first layout and posted work run.
        ActivityController<T> c = Robolectric.buildActivity(type, parcelled(intent)).setup();
        started.add(c);
        idle();
        return c.get();
    }

    /** The intent as another activity gets it: through a Parcel, as the system hands it on. */
    private static Intent parcelled(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        // The position is reset to 0 so createFromParcel reads from the start of what was written.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    private JsonObject article(String id) {
        // A linear search by the id string. It returns null when no article has that id.
        for (JsonElement e : server.data.getAsJsonArray("articles")) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject newest() {
        JsonArray all = server.data.getAsJsonArray("articles");
        // Newest means the last element, so this reads the article the server appended most
        // recently.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    private JsonObject comment(String id) {
        for (JsonElement e : server.data.getAsJsonObject("found").getAsJsonArray("comments")) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** Whether the server holds a reply with this text under comment id. */
    private boolean reply(String id, String content) {
        try {
            for (JsonElement e : server.data.getAsJsonObject("found").getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject();
                // The first comment with this content decides the result, so the same text stored
                // under another comment gives false.
                if (c.get("content").getAsString().equals(content)) return c.get("comment_id").getAsString().equals(id);
            }
        } catch (java.util.ConcurrentModificationException e) {
            // the server is storing a comment right now: ask again
        }
        return false;
    }

    private JsonArray follows(String user) {
        // This is the array of ids that the given user follows, under found.follows on the server.
        return server.data.getAsJsonObject("found").getAsJsonObject("follows").getAsJsonArray(user);
    }

    /** Types into the comment popup last opened over the activity and sends it. */
    private static void send(Activity a, String text) {
        // The last view in the window manager is the popup opened most recently.
        View pop = lastWindow(a);
        ((EditText) pop.findViewById(R.id.pop_talk_et)).setText(text);
        click(pop.findViewById(R.id.pop_send_bt));
    }

    private static View lastWindow(Activity a) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    /** Answers the picture picker the ReleaseNote grid's add cell opens with n new PNG files. */
    private void pickPictures(ReleaseNote note, GridView grid, int n) throws Exception {
        // The last cell is the add cell. The wait makes sure the grid has laid out a child for
        // every adapter item before it is clicked.
        int last = grid.getAdapter().getCount() - 1;
        until(() -> grid.getChildCount() == grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(last), last, last);
        ShadowActivity.IntentForResult picker = shadowOf(note).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The first URI goes into the ClipData constructor, and the others are added as items, n
        // in all.
        ClipData clip = ClipData.newRawUri("pictures", png(0));
        for (int i = 1; i < n; i++) clip.addItem(new ClipData.Item(png(i)));
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(note).receiveResult(picker.intent, Activity.RESULT_OK, data);
        until(() -> grid.getChildCount() == grid.getAdapter().getCount());
    }

    private static Uri png(int i) throws Exception {
        File f = File.createTempFile("pick" + i, ".png", BaseApp.getContext().getCacheDir());
        // Each file is a 40 by 30 image with one red pixel at (i, i). This makes every file and
        // its Base64 text differ, and requires i below 30.
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        img.setRGB(i, i, 0xff0000);
        ImageIO.write(img, "png", f);
        return Uri.fromFile(f);
    }

    /** Sends the upload of the picture file only once another upload is answered, so they finish out of order; keeps its img_id. */
    private static Interceptor holdUpload(String file, String[] id) {
        String picture = ReleaseNote.bitmapToBase64(BitmapFactory.decodeFile(file));
        CountDownLatch other = new CountDownLatch(1);
        return chain -> {
            // Requests that are not picture uploads pass straight through.
            if (!chain.request().url().encodedPath().endsWith("/imgfile")) return chain.proceed(chain.request());
            Buffer body = new Buffer();
            chain.request().body().writeTo(body);
            if (!body.readUtf8().contains(picture)) {
                // Any other upload is sent first, and only then does it open the latch the held
                // upload waits on.
                Response r = chain.proceed(chain.request());
                other.countDown();
                return r;
            }
            try {
                // The held upload fails the assertion if no other upload is answered within 10
                // seconds.
                assertTrue(other.await(10, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            Response r = chain.proceed(chain.request());
            // peekBody reads up to 1000 bytes without consuming the response, so the app still
            // gets the whole body.
            id[0] = JsonParser.parseString(r.peekBody(1000).string()).getAsJsonObject().get("img_id").getAsString();
            return r;
        };
    }

    /** Holds the app's calls that match in its OkHttp client until go is counted down, so others are answered first; returns what puts the client back. */
    private static Runnable holdInApp(Predicate<Request> match, CountDownLatch go) throws Exception {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        Field interceptors = OkHttpClient.class.getDeclaredField("interceptors");
        interceptors.setAccessible(true);
        Object was = interceptors.get(client);
        // The whole list is replaced with this one interceptor, so any interceptors the client had
        // are off until the returned Runnable runs.
        interceptors.set(client, Collections.singletonList((Interceptor) chain -> {
            try {
                // Only matching requests wait. The assertion fails if go is not counted down
                // within 10 seconds.
                if (match.test(chain.request())) assertTrue(go.await(10, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return chain.proceed(chain.request());
        }));
        return () -> {
            try {
                interceptors.set(client, was);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        };
    }

    /** Pulls to refresh: the listener SwipeRefreshLayout calls at the end of a pull. */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
    }

    /** Scrolls to the last row and swipes up there, as a user reaching the end of a list does. */
    private static void scrollToEnd(RecyclerView r) {
        // The list jumps to the last row. A drag of 200 px upward, in ten moves from 80% of its
        // height, is then dispatched, and the method waits until scrolling stops.
        r.scrollToPosition(r.getAdapter().getItemCount() - 1);
        idle();
        long t = SystemClock.uptimeMillis();
        float x = r.getWidth() / 2f, y = r.getHeight() * 0.8f;
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) r.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y - 200, 0));
        until(() -> r.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    /** The row at adapter position p, scrolled into view. */
    private static View row(RecyclerView r, int p) {
        r.scrollToPosition(p);
        // The row is read only after the layout manager has a view for p. Until that happens the
        // position is not laid out.
        until(() -> r.getLayoutManager().findViewByPosition(p) != null);
        return r.getLayoutManager().findViewByPosition(p);
    }

    private static View rowWith(RecyclerView r, String text) {
        // Rows are searched in adapter order, and the freshly scrolled view of the first match is
        // returned. The error lists all row texts to show what was there.
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) if (texts(row(r, i)).contains(text)) return row(r, i);
        throw new AssertionError("no row with " + text + " in " + rowTexts(r));
    }

    /** The texts of all rows of a list, scrolling through it. */
    private static List<String> rowTexts(RecyclerView r) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) out.addAll(texts(row(r, i)));
        return out;
    }

    private static int resId(View v) {
        // The background drawable is used first, and otherwise the ImageView's drawable. The
        // result is 0 when there is neither.
        Drawable d = v.getBackground() != null ? v.getBackground() : ((ImageView) v).getDrawable();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /** The text of the screen's own view id, outside its lists (rows reuse some ids). */
    private static String text(Activity a, int id) {
        return ((TextView) own(a.getWindow().getDecorView(), id)).getText().toString();
    }

    private static View own(View v, int id) {
        if (v.getId() == id) return v;
        // Lists are not searched, because their rows reuse ids of the screen itself.
        if (v instanceof ViewGroup && !(v instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = own(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView text(View root, String s) {
        // This is a depth-first search for a shown TextView whose text matches exactly, and the
        // first one found wins.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(s)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE is skipped along with its whole subtree. Empty texts are left
        // out.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Taps the item of a list or grid that shows the text. */
    private static void pick(AdapterView<?> list, String text) {
        // Only the children laid out now are checked. The list is not scrolled, so an item off
        // screen is not found.
        until(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static void click(View v) {
        assertNotNull(v);
        // performClick returns true only when a click listener ran, so a dead button fails here.
        assertTrue(v.performClick());
        idle();
    }

    private static void idle() {
        // Five steps of 20 ms advance the main looper by 100 ms.
        for (int i = 0; i < 5; i++) step();
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Like waitFor, but lets the main looper's clock run (layout passes and scrolls are frame callbacks). */
    private static void until(BooleanSupplier condition) {
        // The condition is polled with the main looper clock moving forward 20 ms at a time.
        waitFor(Duration.ofMillis(20), condition);
    }
}
