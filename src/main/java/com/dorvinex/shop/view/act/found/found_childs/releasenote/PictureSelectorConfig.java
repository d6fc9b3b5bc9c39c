package com.dorvinex.shop.view.act.found.found_childs.releasenote;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * Preset PictureSelector gallery setups for images only, with camera capture, cropping and
 * compression.
 */
public class PictureSelectorConfig {

    /**
     * call this method when you want to select and crop a single image
     *
     * @param activity   context
     * @param resultCode callback code
     */
    public static void initSingleConfig(Activity activity, int resultCode) {
        // Single mode with a maximum of one image. The crop box is fixed and not rotatable, and
        // the crop toolbar is hidden. The result reaches onActivityResult with resultCode as its
        // request code.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(0)// 最小选择数量 int
                .imageSpanCount(3)// 每行显示个数 int
                .selectionMode(1)// 单选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .compressGrade(3)
                .compressMode(1)
                .glideOverride(130, 130)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .forResult(resultCode);//结果回调onActivityResult code
    }

    /**
     * call this method when you want to select multi image
     *
     * @param activity    context
     * @param maxSelected max select
     */
    public static void initMultiConfig(Activity activity, int maxSelected) throws Exception {

        // The result always comes back with request code 188, whatever the caller is.
        // onActivityResult must check for 188. maxSelected caps how many images can be picked in
        // one pass, and cropping and compression apply to each one.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(maxSelected)// 最大图片选择数量 int
                .minSelectNum(0)// 最小选择数量 int
                .imageSpanCount(3)// 每行显示个数 int
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .compressGrade(3)//配置图片压缩的质量, 可选参数
                .compressMode(1)
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .isGif(false)// 是否显示gif图片 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .forResult(188);
    }
}
