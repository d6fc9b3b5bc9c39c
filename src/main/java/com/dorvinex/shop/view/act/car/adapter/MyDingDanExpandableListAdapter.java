package com.dorvinex.shop.view.act.car.adapter;

/**
 * Type of an unused DingDanActivity field; the order goods are listed by DingDanListAdapter.
 */
public class MyDingDanExpandableListAdapter {
}
