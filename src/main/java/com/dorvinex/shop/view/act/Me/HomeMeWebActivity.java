package com.dorvinex.shop.view.act.Me;

/** The web page screen started with extra "url" (same screen as HomeMeActivity). */
public class HomeMeWebActivity extends HomeMeActivity {
}
