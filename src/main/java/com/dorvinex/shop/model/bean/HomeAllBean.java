package com.dorvinex.shop.model.bean;

import com.dorvinex.shop.model.shouye_netdata_info;

/** The same /api/index activegoods reply that shouye_netdata_info reads, under the name Myhome uses. */
public class HomeAllBean extends shouye_netdata_info {
}
