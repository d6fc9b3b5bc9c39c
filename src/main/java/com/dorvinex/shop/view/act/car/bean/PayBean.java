/*
 * Holds a nested, mutable record made of three layers. The top layer is a status flag and message
 * that wrap a DataBean. The DataBean holds amounts, identifiers, a UsersBean and two lists. The
 * UsersBean is a large set of account fields kept as String or Object, and each PayurlBean is four
 * text fields. No method computes, checks or defaults anything: each getter returns the field
 * exactly as stored and each setter replaces it, so unset references stay null, numbers stay zero
 * and the flag stays false. Because the nested classes are static, each part can be built on its
 * own and attached later, and the setters may be called in any order.
 */
package com.dorvinex.shop.view.act.car.bean;

import java.util.List;

/**
 * Root of the structure. It declares no constructor, so Java supplies the public no-argument one,
 * and every field starts at its language default until a setter runs.
 */
public class PayBean {

    /**
     * Null until setData is called. A chain such as getData().getUsers().getUser_id() needs a null
     * check at each level, because any layer may still be unset.
     */
    private DataBean data;

    /**
     * A primitive boolean defaults to false, so a freshly built PayBean reads as false before
     * anything is set; there is no third state to tell "never set" apart from false.
     */
    private boolean status;
    /**
     * Nothing ties msg to status in this class: either can be set without the other, and a caller
     * reading one learns nothing from the code about the other.
     */
    private String msg;

    /**
     * Returns the same DataBean reference that is stored, not a copy, so changes made through the
     * returned object are seen by every later caller of getData.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the reference outright; passing null detaches the whole nested structure, and later
     * getData calls return null.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Named isStatus rather than getStatus, following the JavaBeans convention for primitive
     * boolean properties; tools that rely on that convention find the property as "status".
     */
    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested class, so it can be created with new PayBean.DataBean() without an outer
     * PayBean instance and linked in afterwards through setData.
     */
    public static class DataBean {
        /**
         * Kept exactly as given; no code here derives, validates or compares it against the other
         * fields.
         */
        private String paysn;
        /**
         * Stored as a plain String; nothing in this class computes it from other fields or checks
         * it against them.
         */
        private String md5;
        /**
         * price, yf and zprice are binary doubles, so sums made from them by a caller carry
         * floating-point rounding; for example 0.1 + 0.2 evaluates to 0.30000000000000004, not
         * 0.3. No field here is computed from another.
         */
        private double price;
        private double yf;
        /**
         * An int, unlike the neighbouring doubles, so only whole numbers fit. A caller holding 2.5
         * must cast to pass it to setYfx, and (int) 2.5 truncates to 2.
         */
        private int yfx;
        private double zprice;
        /**
         * An int here, while UsersBean keeps a field of the same name as a String. Moving a value
         * from there to here takes Integer.parseInt, which returns 12 for "12" and throws
         * NumberFormatException for "12a" or null.
         */
        private int points;
        /**
         * A String, while rebate_money on the next line is a double. The two are handled
         * differently by callers: this one needs parsing before any arithmetic, and it may be
         * null, whereas the double defaults to 0.0.
         */
        private String self_rebate_money;
        /**
         * A primitive double defaulting to 0.0, so an unset value cannot be told apart from an
         * explicit zero.
         */
        private double rebate_money;
        /**
         * An int defaulting to 0. Like the other primitives here it can never be null, so unset
         * and zero look the same.
         */
        private int bonus;
        /**
         * Another double; the same floating-point rounding that applies to price applies to any
         * arithmetic done with it.
         */
        private double jieyue;

        /**
         * Null until setUsers is called; the UsersBean it points to is shared by reference, not
         * copied.
         */
        private UsersBean users;
        /**
         * An int, so its largest value is 2147483647; this class assigns it no unit and does no
         * comparison against the current time.
         */
        private int expiration_time;

        /**
         * Null until setSns runs; no empty list is created by default, so a loop over getSns()
         * must check for null first.
         */
        private List<String> sns;
        /**
         * Same rule as sns: null by default, and the order of entries is whatever order the
         * supplied list has.
         */
        private List<PayurlBean> payurl;

        /**
         * Returns the stored reference as is; a String is immutable, so this cannot be used to
         * alter the bean.
         */
        public String getPaysn() {
            return paysn;
        }

        public void setPaysn(String paysn) {
            this.paysn = paysn;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        /**
         * Returns the raw double with no rounding or formatting; any display rounding is up to the
         * caller.
         */
        public double getYf() {
            return yf;
        }

        public void setYf(double yf) {
            this.yf = yf;
        }

        /**
         * Returns the stored int unchanged; the value is 0 if setYfx was never called.
         */
        public int getYfx() {
            return yfx;
        }

        public void setYfx(int yfx) {
            this.yfx = yfx;
        }

        public double getZprice() {
            return zprice;
        }

        public void setZprice(double zprice) {
            this.zprice = zprice;
        }

        /**
         * Returns the int form of points; see UsersBean.getPoints for the String form with the
         * same name.
         */
        public int getPoints() {
            return points;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        /**
         * May return null, since a String field has no numeric default, unlike getRebate_money
         * just below.
         */
        public String getSelf_rebate_money() {
            return self_rebate_money;
        }

        public void setSelf_rebate_money(String self_rebate_money) {
            this.self_rebate_money = self_rebate_money;
        }

        /**
         * Returns 0.0 when unset, never null, which differs from the String-typed
         * getSelf_rebate_money above.
         */
        public double getRebate_money() {
            return rebate_money;
        }

        public void setRebate_money(double rebate_money) {
            this.rebate_money = rebate_money;
        }

        public int getBonus() {
            return bonus;
        }

        public void setBonus(int bonus) {
            this.bonus = bonus;
        }

        public double getJieyue() {
            return jieyue;
        }

        public void setJieyue(double jieyue) {
            this.jieyue = jieyue;
        }

        /**
         * Returns the shared UsersBean reference, or null if none was attached.
         */
        public UsersBean getUsers() {
            return users;
        }

        public void setUsers(UsersBean users) {
            this.users = users;
        }

        /**
         * The stored int is returned unchanged; no conversion to a date or duration happens here.
         */
        public int getExpiration_time() {
            return expiration_time;
        }

        public void setExpiration_time(int expiration_time) {
            this.expiration_time = expiration_time;
        }

        /**
         * Returns the stored list itself rather than a copy. If that list is mutable, a caller
         * adding or removing entries changes what this bean holds for every other reader.
         */
        public List<String> getSns() {
            return sns;
        }

        /**
         * Keeps the caller's list reference. Later changes the caller makes to that same list show
         * through getSns, because no defensive copy is taken.
         */
        public void setSns(List<String> sns) {
            this.sns = sns;
        }

        /**
         * Same sharing rule as getSns: the live list of PayurlBean entries is returned, and it is
         * null if never set.
         */
        public List<PayurlBean> getPayurl() {
            return payurl;
        }

        /**
         * Stores the given list reference without copying; passing null resets payurl to its unset
         * state.
         */
        public void setPayurl(List<PayurlBean> payurl) {
            this.payurl = payurl;
        }

        /**
         * Static nested class of DataBean, usable alone as new PayBean.DataBean.UsersBean().
         * Fields are either String or Object. The Object-typed ones accept any reference at all,
         * so a reader must check the type with instanceof before casting, or risk a
         * ClassCastException.
         */
        public static class UsersBean {
            private String user_id;
            private String is_custom;
            private String ownerentre_uid;
            /**
             * Typed as Object rather than String, so it can hold a value of any type; getOther_id
             * gives no compile-time type and needs a checked cast.
             */
            private Object other_id;
            private String user_name;
            private String password;
            private String salt;
            private String nick_name;
            private String true_name;
            /**
             * idcard_num, mobile_phone and alipay_name are Object, unlike the String fields around
             * them, so each reader must work out the runtime type itself.
             */
            private Object idcard_num;
            private Object mobile_phone;
            private Object alipay_name;
            private String email;
            private Object idcard_photofront;
            private Object idcard_photobackend;
            private String head_photo;
            private Object live_photo;
            private String question;
            private String answer;
            private String sex;
            /**
             * Object-typed, so no date parsing or formatting is applied; it comes back exactly as
             * it was set, or null.
             */
            private Object birthday;
            /**
             * This and the following value fields are Strings, so arithmetic needs explicit
             * parsing, for example new java.math.BigDecimal("12.50"); parsing null or non-numeric
             * text throws.
             */
            private String user_money;
            private String wait_getmoney;
            private String frozen_money;
            private String bonus_money;
            /**
             * A String here while DataBean.rebate_money is a double. Copying from this field into
             * DataBean takes a conversion, for example Double.parseDouble("3.5") gives 3.5, and it
             * fails on null or non-numeric text.
             */
            private String rebate_money;
            private String wait_rebatemoney;
            /**
             * rebate_time and points_time are Object-typed and default to null; nothing here
             * converts them into a time value.
             */
            private Object rebate_time;
            private Object points_time;
            /**
             * A String here while DataBean.points is an int. The two classes' setPoints methods
             * take different parameter types, so a value cannot be passed between them without
             * conversion.
             */
            private String points;
            private String pay_points;
            private String rank_points;
            /**
             * Stored as text; no parsing or ordering is done, so comparing two values as Strings
             * compares them character by character, not by time.
             */
            private String reg_time;
            private String last_login;
            /**
             * Object-typed, unlike the String-typed last_login beside it, so the two may hold
             * values of different runtime types.
             */
            private Object last_time;
            private String last_ip;
            private String visit_count;
            private String user_rank;
            private String flag;
            private String alias;
            private String msn;
            private Object weixin_num;
            private String qq;
            private String office_phone;
            private String home_phone;
            private String is_validated;
            private String beget_money;
            private Object passwd_question;
            private Object passwd_answer;
            private String is_finish;
            private String danwei_name;
            private String parent_id;
            private Object address_id;
            private String major;
            private String pay_pass;
            private String self_recommend_num;
            private String recommend_num;
            private String money_owed;
            private Object wait_register_pay;
            private String register_pay;
            private String user_deposit;
            /**
             * start_time and expire_time are Object-typed and no code here relates them to each
             * other or to DataBean.expiration_time.
             */
            private Object start_time;
            private Object expire_time;
            /**
             * This run of Object fields has no declared type, so each can be null or any object,
             * and each getter below returns it uncast.
             */
            private Object goods_desc;
            private Object service;
            private Object speed;
            private Object desc_float;
            private Object service_float;
            private Object speed_float;
            private Object zonghe;
            private Object zonghe_float;
            private String revenue;
            private String isbn_number;
            private String sleep;
            private String yindao_str;
            private String recommend_name;
            private String un_uid;
            private String sign;
            private String level;
            private String level_num;
            private String open_id;
            private String force;
            private String golden;
            private String diamond;
            private String diamond_last_at;
            private String is_open;
            private String invite_code;
            private String invite_id;
            private String invite_tmp;
            private String today_view;
            private String userlevel;
            private Object ali_name;
            private Object ali_account;
            private String invite_num;
            private String newbee;
            private String parent_golden;
            private String view_start;
            private String has_profile;
            private String has_idcard;
            private String newbee_view;
            private String open_send;
            private String share_income;
            private Object share_time;
            private String diamond_frozen;
            /**
             * Object-typed, while wallet_limit further down is a String; a caller combining them
             * must check the runtime type of wallet first.
             */
            private Object wallet;
            private String buy_activity;
            private String wallet_limit;

            /**
             * Every accessor from here down follows one pattern: the getter returns the field as
             * stored, and the setter overwrites it with no validation, trimming or type
             * conversion.
             */
            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getIs_custom() {
                return is_custom;
            }

            public void setIs_custom(String is_custom) {
                this.is_custom = is_custom;
            }

            public String getOwnerentre_uid() {
                return ownerentre_uid;
            }

            public void setOwnerentre_uid(String ownerentre_uid) {
                this.ownerentre_uid = ownerentre_uid;
            }

            /**
             * Returns Object; a caller expecting, say, a String must test it with instanceof
             * before casting.
             */
            public Object getOther_id() {
                return other_id;
            }

            public void setOther_id(Object other_id) {
                this.other_id = other_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getSalt() {
                return salt;
            }

            public void setSalt(String salt) {
                this.salt = salt;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getTrue_name() {
                return true_name;
            }

            public void setTrue_name(String true_name) {
                this.true_name = true_name;
            }

            public Object getIdcard_num() {
                return idcard_num;
            }

            public void setIdcard_num(Object idcard_num) {
                this.idcard_num = idcard_num;
            }

            public Object getMobile_phone() {
                return mobile_phone;
            }

            public void setMobile_phone(Object mobile_phone) {
                this.mobile_phone = mobile_phone;
            }

            public Object getAlipay_name() {
                return alipay_name;
            }

            public void setAlipay_name(Object alipay_name) {
                this.alipay_name = alipay_name;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public Object getIdcard_photofront() {
                return idcard_photofront;
            }

            public void setIdcard_photofront(Object idcard_photofront) {
                this.idcard_photofront = idcard_photofront;
            }

            public Object getIdcard_photobackend() {
                return idcard_photobackend;
            }

            public void setIdcard_photobackend(Object idcard_photobackend) {
                this.idcard_photobackend = idcard_photobackend;
            }

            public String getHead_photo() {
                return head_photo;
            }

            public void setHead_photo(String head_photo) {
                this.head_photo = head_photo;
            }

            public Object getLive_photo() {
                return live_photo;
            }

            public void setLive_photo(Object live_photo) {
                this.live_photo = live_photo;
            }

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public Object getBirthday() {
                return birthday;
            }

            public void setBirthday(Object birthday) {
                this.birthday = birthday;
            }

            public String getUser_money() {
                return user_money;
            }

            public void setUser_money(String user_money) {
                this.user_money = user_money;
            }

            public String getWait_getmoney() {
                return wait_getmoney;
            }

            public void setWait_getmoney(String wait_getmoney) {
                this.wait_getmoney = wait_getmoney;
            }

            public String getFrozen_money() {
                return frozen_money;
            }

            public void setFrozen_money(String frozen_money) {
                this.frozen_money = frozen_money;
            }

            public String getBonus_money() {
                return bonus_money;
            }

            public void setBonus_money(String bonus_money) {
                this.bonus_money = bonus_money;
            }

            public String getRebate_money() {
                return rebate_money;
            }

            /**
             * Takes a String, unlike DataBean.setRebate_money, which takes a double; the compiler
             * rejects passing one type's value to the other without conversion.
             */
            public void setRebate_money(String rebate_money) {
                this.rebate_money = rebate_money;
            }

            public String getWait_rebatemoney() {
                return wait_rebatemoney;
            }

            public void setWait_rebatemoney(String wait_rebatemoney) {
                this.wait_rebatemoney = wait_rebatemoney;
            }

            public Object getRebate_time() {
                return rebate_time;
            }

            public void setRebate_time(Object rebate_time) {
                this.rebate_time = rebate_time;
            }

            public Object getPoints_time() {
                return points_time;
            }

            public void setPoints_time(Object points_time) {
                this.points_time = points_time;
            }

            public String getPoints() {
                return points;
            }

            /**
             * Accepts any String, including null or non-numeric text, because nothing here parses
             * it.
             */
            public void setPoints(String points) {
                this.points = points;
            }

            public String getPay_points() {
                return pay_points;
            }

            public void setPay_points(String pay_points) {
                this.pay_points = pay_points;
            }

            public String getRank_points() {
                return rank_points;
            }

            public void setRank_points(String rank_points) {
                this.rank_points = rank_points;
            }

            public String getReg_time() {
                return reg_time;
            }

            public void setReg_time(String reg_time) {
                this.reg_time = reg_time;
            }

            public String getLast_login() {
                return last_login;
            }

            public void setLast_login(String last_login) {
                this.last_login = last_login;
            }

            public Object getLast_time() {
                return last_time;
            }

            public void setLast_time(Object last_time) {
                this.last_time = last_time;
            }

            public String getLast_ip() {
                return last_ip;
            }

            public void setLast_ip(String last_ip) {
                this.last_ip = last_ip;
            }

            public String getVisit_count() {
                return visit_count;
            }

            public void setVisit_count(String visit_count) {
                this.visit_count = visit_count;
            }

            public String getUser_rank() {
                return user_rank;
            }

            public void setUser_rank(String user_rank) {
                this.user_rank = user_rank;
            }

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public String getMsn() {
                return msn;
            }

            public void setMsn(String msn) {
                this.msn = msn;
            }

            public Object getWeixin_num() {
                return weixin_num;
            }

            public void setWeixin_num(Object weixin_num) {
                this.weixin_num = weixin_num;
            }

            public String getQq() {
                return qq;
            }

            public void setQq(String qq) {
                this.qq = qq;
            }

            public String getOffice_phone() {
                return office_phone;
            }

            public void setOffice_phone(String office_phone) {
                this.office_phone = office_phone;
            }

            public String getHome_phone() {
                return home_phone;
            }

            public void setHome_phone(String home_phone) {
                this.home_phone = home_phone;
            }

            public String getIs_validated() {
                return is_validated;
            }

            public void setIs_validated(String is_validated) {
                this.is_validated = is_validated;
            }

            public String getBeget_money() {
                return beget_money;
            }

            public void setBeget_money(String beget_money) {
                this.beget_money = beget_money;
            }

            public Object getPasswd_question() {
                return passwd_question;
            }

            public void setPasswd_question(Object passwd_question) {
                this.passwd_question = passwd_question;
            }

            public Object getPasswd_answer() {
                return passwd_answer;
            }

            public void setPasswd_answer(Object passwd_answer) {
                this.passwd_answer = passwd_answer;
            }

            public String getIs_finish() {
                return is_finish;
            }

            public void setIs_finish(String is_finish) {
                this.is_finish = is_finish;
            }

            public String getDanwei_name() {
                return danwei_name;
            }

            public void setDanwei_name(String danwei_name) {
                this.danwei_name = danwei_name;
            }

            public String getParent_id() {
                return parent_id;
            }

            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }

            public Object getAddress_id() {
                return address_id;
            }

            public void setAddress_id(Object address_id) {
                this.address_id = address_id;
            }

            public String getMajor() {
                return major;
            }

            public void setMajor(String major) {
                this.major = major;
            }

            public String getPay_pass() {
                return pay_pass;
            }

            public void setPay_pass(String pay_pass) {
                this.pay_pass = pay_pass;
            }

            public String getSelf_recommend_num() {
                return self_recommend_num;
            }

            public void setSelf_recommend_num(String self_recommend_num) {
                this.self_recommend_num = self_recommend_num;
            }

            public String getRecommend_num() {
                return recommend_num;
            }

            public void setRecommend_num(String recommend_num) {
                this.recommend_num = recommend_num;
            }

            public String getMoney_owed() {
                return money_owed;
            }

            public void setMoney_owed(String money_owed) {
                this.money_owed = money_owed;
            }

            /**
             * Returns an untyped value that may be null; it has no link to register_pay just
             * below, which is a String.
             */
            public Object getWait_register_pay() {
                return wait_register_pay;
            }

            public void setWait_register_pay(Object wait_register_pay) {
                this.wait_register_pay = wait_register_pay;
            }

            public String getRegister_pay() {
                return register_pay;
            }

            public void setRegister_pay(String register_pay) {
                this.register_pay = register_pay;
            }

            public String getUser_deposit() {
                return user_deposit;
            }

            public void setUser_deposit(String user_deposit) {
                this.user_deposit = user_deposit;
            }

            public Object getStart_time() {
                return start_time;
            }

            public void setStart_time(Object start_time) {
                this.start_time = start_time;
            }

            /**
             * The value comes back uncast and is never compared with any clock here, so any expiry
             * decision rests with the caller.
             */
            public Object getExpire_time() {
                return expire_time;
            }

            public void setExpire_time(Object expire_time) {
                this.expire_time = expire_time;
            }

            public Object getGoods_desc() {
                return goods_desc;
            }

            public void setGoods_desc(Object goods_desc) {
                this.goods_desc = goods_desc;
            }

            public Object getService() {
                return service;
            }

            public void setService(Object service) {
                this.service = service;
            }

            public Object getSpeed() {
                return speed;
            }

            public void setSpeed(Object speed) {
                this.speed = speed;
            }

            public Object getDesc_float() {
                return desc_float;
            }

            public void setDesc_float(Object desc_float) {
                this.desc_float = desc_float;
            }

            public Object getService_float() {
                return service_float;
            }

            public void setService_float(Object service_float) {
                this.service_float = service_float;
            }

            public Object getSpeed_float() {
                return speed_float;
            }

            public void setSpeed_float(Object speed_float) {
                this.speed_float = speed_float;
            }

            /**
             * zonghe and zonghe_float are both Object, so no numeric relationship between them is
             * enforced.
             */
            public Object getZonghe() {
                return zonghe;
            }

            public void setZonghe(Object zonghe) {
                this.zonghe = zonghe;
            }

            public Object getZonghe_float() {
                return zonghe_float;
            }

            public void setZonghe_float(Object zonghe_float) {
                this.zonghe_float = zonghe_float;
            }

            public String getRevenue() {
                return revenue;
            }

            public void setRevenue(String revenue) {
                this.revenue = revenue;
            }

            public String getIsbn_number() {
                return isbn_number;
            }

            public void setIsbn_number(String isbn_number) {
                this.isbn_number = isbn_number;
            }

            public String getSleep() {
                return sleep;
            }

            public void setSleep(String sleep) {
                this.sleep = sleep;
            }

            public String getYindao_str() {
                return yindao_str;
            }

            public void setYindao_str(String yindao_str) {
                this.yindao_str = yindao_str;
            }

            public String getRecommend_name() {
                return recommend_name;
            }

            public void setRecommend_name(String recommend_name) {
                this.recommend_name = recommend_name;
            }

            public String getUn_uid() {
                return un_uid;
            }

            public void setUn_uid(String un_uid) {
                this.un_uid = un_uid;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getLevel_num() {
                return level_num;
            }

            public void setLevel_num(String level_num) {
                this.level_num = level_num;
            }

            public String getOpen_id() {
                return open_id;
            }

            public void setOpen_id(String open_id) {
                this.open_id = open_id;
            }

            public String getForce() {
                return force;
            }

            public void setForce(String force) {
                this.force = force;
            }

            public String getGolden() {
                return golden;
            }

            public void setGolden(String golden) {
                this.golden = golden;
            }

            public String getDiamond() {
                return diamond;
            }

            public void setDiamond(String diamond) {
                this.diamond = diamond;
            }

            public String getDiamond_last_at() {
                return diamond_last_at;
            }

            public void setDiamond_last_at(String diamond_last_at) {
                this.diamond_last_at = diamond_last_at;
            }

            public String getIs_open() {
                return is_open;
            }

            public void setIs_open(String is_open) {
                this.is_open = is_open;
            }

            public String getInvite_code() {
                return invite_code;
            }

            public void setInvite_code(String invite_code) {
                this.invite_code = invite_code;
            }

            public String getInvite_id() {
                return invite_id;
            }

            public void setInvite_id(String invite_id) {
                this.invite_id = invite_id;
            }

            public String getInvite_tmp() {
                return invite_tmp;
            }

            public void setInvite_tmp(String invite_tmp) {
                this.invite_tmp = invite_tmp;
            }

            public String getToday_view() {
                return today_view;
            }

            public void setToday_view(String today_view) {
                this.today_view = today_view;
            }

            public String getUserlevel() {
                return userlevel;
            }

            public void setUserlevel(String userlevel) {
                this.userlevel = userlevel;
            }

            public Object getAli_name() {
                return ali_name;
            }

            public void setAli_name(Object ali_name) {
                this.ali_name = ali_name;
            }

            public Object getAli_account() {
                return ali_account;
            }

            public void setAli_account(Object ali_account) {
                this.ali_account = ali_account;
            }

            public String getInvite_num() {
                return invite_num;
            }

            public void setInvite_num(String invite_num) {
                this.invite_num = invite_num;
            }

            public String getNewbee() {
                return newbee;
            }

            public void setNewbee(String newbee) {
                this.newbee = newbee;
            }

            public String getParent_golden() {
                return parent_golden;
            }

            public void setParent_golden(String parent_golden) {
                this.parent_golden = parent_golden;
            }

            public String getView_start() {
                return view_start;
            }

            public void setView_start(String view_start) {
                this.view_start = view_start;
            }

            public String getHas_profile() {
                return has_profile;
            }

            public void setHas_profile(String has_profile) {
                this.has_profile = has_profile;
            }

            public String getHas_idcard() {
                return has_idcard;
            }

            public void setHas_idcard(String has_idcard) {
                this.has_idcard = has_idcard;
            }

            public String getNewbee_view() {
                return newbee_view;
            }

            public void setNewbee_view(String newbee_view) {
                this.newbee_view = newbee_view;
            }

            public String getOpen_send() {
                return open_send;
            }

            public void setOpen_send(String open_send) {
                this.open_send = open_send;
            }

            public String getShare_income() {
                return share_income;
            }

            public void setShare_income(String share_income) {
                this.share_income = share_income;
            }

            public Object getShare_time() {
                return share_time;
            }

            public void setShare_time(Object share_time) {
                this.share_time = share_time;
            }

            public String getDiamond_frozen() {
                return diamond_frozen;
            }

            public void setDiamond_frozen(String diamond_frozen) {
                this.diamond_frozen = diamond_frozen;
            }

            /**
             * May return any type or null; cast only after an instanceof check.
             */
            public Object getWallet() {
                return wallet;
            }

            public void setWallet(Object wallet) {
                this.wallet = wallet;
            }

            public String getBuy_activity() {
                return buy_activity;
            }

            public void setBuy_activity(String buy_activity) {
                this.buy_activity = buy_activity;
            }

            /**
             * A String and not a number, so a limit check against it needs parsing first, and that
             * parse fails on null.
             */
            public String getWallet_limit() {
                return wallet_limit;
            }

            public void setWallet_limit(String wallet_limit) {
                this.wallet_limit = wallet_limit;
            }
        }

        /**
         * Static nested class of DataBean, one entry of the payurl list. Its four String fields
         * are independent: nothing ties name to name1 or img to url.
         */
        public static class PayurlBean {
            private String name;
            private String name1;
            private String img;
            private String url;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Returned as stored; no fallback to name happens when name1 is null.
             */
            public String getName1() {
                return name1;
            }

            public void setName1(String name1) {
                this.name1 = name1;
            }

            /**
             * Returned as plain text; nothing here loads, resolves or checks it.
             */
            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            /**
             * Returned as plain text with no parsing, so malformed or empty text passes through
             * unchanged and any URL checking falls to the caller.
             */
            public String getUrl() {
                return url;
            }

            /**
             * Overwrites the stored text without validation, so null is accepted and later
             * returned by getUrl.
             */
            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
