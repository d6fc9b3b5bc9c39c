/*
 * Shared values for the note-release screens: a nine-picture limit, request and result codes, and
 * intent extra keys.
 */
package com.dorvinex.shop.view.act.found.found_childs.releasenote;

public class MainConstant {

    public static final int MAX_SELECT_PIC_NUM = 9;
    public static final int REQUEST_CODE_MAIN = 10;
    public static final int RESULT_CODE_VIEW_IMG = 11;

    public static final String IMG_LIST = "img_list";
    public static final String POSITION = "position";
    public static final String PIC_PATH = "pic_path";
    public static final String SHOWDELETE = "true";
}
