// Stand-in for Umeng share SDK 6.x ShareBoardConfig: only the members this app calls.
// The plain board has one row of buttons, so it has no page indicator and one item shape.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int SHAREBOARD_POSITION_BOTTOM = 0;
    public static final int SHAREBOARD_POSITION_CENTER = 1;
    public static final int BG_SHAPE_CIRCULAR = 1;

    public String titleText = "分享";
    public boolean titleVisible = true;
    public boolean cancelVisible = true;
    public int position = SHAREBOARD_POSITION_BOTTOM;

    public ShareBoardConfig setTitleText(String text) { titleText = text; return this; }
    public ShareBoardConfig setTitleVisibility(boolean visible) { titleVisible = visible; return this; }
    public ShareBoardConfig setCancelButtonVisibility(boolean visible) { cancelVisible = visible; return this; }
    public ShareBoardConfig setShareboardPostion(int position) { this.position = position; return this; }
    public ShareBoardConfig setIndicatorVisibility(boolean visible) { return this; }
    public ShareBoardConfig setMenuItemBackgroundShape(int shape) { return this; }
}
