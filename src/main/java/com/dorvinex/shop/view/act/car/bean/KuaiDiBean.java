package com.dorvinex.shop.view.act.car.bean;

import java.util.List;

/**
 * Holds one parsed result: a message, the int status and error, and a list of DataBean records
 * that each carry a flat set of String fields. Every member is a plain getter and setter pair with
 * no checks or conversion. The String fields and the list stay null until a setter or a
 * deserializer fills them, while status and error default to 0.
 */
public class KuaiDiBean {

    private String message;
    private int status;
    private int error;
    /**
     * The list is stored and returned by reference, so changes made through getData() are visible
     * in this bean.
     */
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    /**
     * Returns null when data was never set, so callers that iterate over it must check for null
     * first.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so records can be created without an enclosing KuaiDiBean instance, as a
     * deserializer would need.
     */
    public static class DataBean {

        /**
         * Every field, including the fee, price, unit, number and weight fields, is a String, so
         * callers that need numbers must parse them and handle null or non-numeric text
         * themselves.
         */
        private String shipping_id;
        private String shippingtype_id;
        private String name;
        private String first_unit;
        private String first_fee;
        private String next_unit;
        private String next_fee;
        private String insure;
        private String fee_compute_mode;
        private String shipping_name;
        private String shipping_time;
        /**
         * provice, city and district are independent strings; nothing here checks that they agree
         * with one another.
         */
        private String provice;
        private String city;
        private String district;
        private String sup_adminid;
        private String max_number;
        private String topay;
        private String shipping_day;
        private String total_price;
        private String add_price;
        private String goods_id;
        private String goods_weight;

        /**
         * The goods_id and goods_weight accessors work the same way as the rest, returning the
         * stored String unchanged.
         */
        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_weight() {
            return goods_weight;
        }

        public void setGoods_weight(String goods_weight) {
            this.goods_weight = goods_weight;
        }

        public String getShipping_id() {
            return shipping_id;
        }

        public void setShipping_id(String shipping_id) {
            this.shipping_id = shipping_id;
        }

        public String getShippingtype_id() {
            return shippingtype_id;
        }

        public void setShippingtype_id(String shippingtype_id) {
            this.shippingtype_id = shippingtype_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFirst_unit() {
            return first_unit;
        }

        public void setFirst_unit(String first_unit) {
            this.first_unit = first_unit;
        }

        public String getFirst_fee() {
            return first_fee;
        }

        public void setFirst_fee(String first_fee) {
            this.first_fee = first_fee;
        }

        public String getNext_unit() {
            return next_unit;
        }

        public void setNext_unit(String next_unit) {
            this.next_unit = next_unit;
        }

        public String getNext_fee() {
            return next_fee;
        }

        public void setNext_fee(String next_fee) {
            this.next_fee = next_fee;
        }

        public String getInsure() {
            return insure;
        }

        public void setInsure(String insure) {
            this.insure = insure;
        }

        public String getFee_compute_mode() {
            return fee_compute_mode;
        }

        public void setFee_compute_mode(String fee_compute_mode) {
            this.fee_compute_mode = fee_compute_mode;
        }

        public String getShipping_name() {
            return shipping_name;
        }

        public void setShipping_name(String shipping_name) {
            this.shipping_name = shipping_name;
        }

        public String getShipping_time() {
            return shipping_time;
        }

        public void setShipping_time(String shipping_time) {
            this.shipping_time = shipping_time;
        }

        public String getProvice() {
            return provice;
        }

        public void setProvice(String provice) {
            this.provice = provice;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getSup_adminid() {
            return sup_adminid;
        }

        public void setSup_adminid(String sup_adminid) {
            this.sup_adminid = sup_adminid;
        }

        public String getMax_number() {
            return max_number;
        }

        public void setMax_number(String max_number) {
            this.max_number = max_number;
        }

        public String getTopay() {
            return topay;
        }

        public void setTopay(String topay) {
            this.topay = topay;
        }

        public String getShipping_day() {
            return shipping_day;
        }

        public void setShipping_day(String shipping_day) {
            this.shipping_day = shipping_day;
        }

        /**
         * total_price and add_price are stored exactly as given; nothing in this class computes or
         * checks them against the fee fields.
         */
        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getAdd_price() {
            return add_price;
        }

        public void setAdd_price(String add_price) {
            this.add_price = add_price;
        }
    }
}
