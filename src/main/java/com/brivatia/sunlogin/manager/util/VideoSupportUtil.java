/*
 * Queries the platform's codec list to find which video MIME types the device can decode, skipping
 * encoders. isSupportCodec checks a single type. supportCodecFunc scans the list once and packs
 * support for several types into a bit mask.
 */
package com.brivatia.sunlogin.manager.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.text.TextUtils;
import android.util.Log;

public class VideoSupportUtil {
    private final static String TAG = "VideoSupportUtil";
    private final static String H264 = "video/avc";
    private final static String H265 = "video/hevc";

    public static boolean isSupportCodec(String codecName) {

        // Flag 0 is MediaCodecList.REGULAR_CODECS.
        MediaCodecList codecList = new MediaCodecList(0);
        boolean isSupport = false;
        Log.i(TAG, "codecName>>> " + codecName);
        MediaCodecInfo[] infos = codecList.getCodecInfos();
        for (MediaCodecInfo info : infos) {
            //只检查解码器
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                // An exact, case-sensitive match on the MIME type, such as "video/avc". The inner
                // break and the outer check stop the search at the first decoder that supports the
                // type.
                if (!TextUtils.isEmpty(type) && type.equals(codecName)) {
                    isSupport = true;
                    break;
                }
            }
            if (isSupport) {
                break;
            }
        }

        return isSupport;
    }
    public static int supportCodecFunc() {
        int isSuccess = 0;
        boolean isSupportH264 = false;
        boolean isSupportH265 = false;
        boolean isSupportVp8 = false;
        boolean isSupportVp9 = false;
        MediaCodecList codecList = new MediaCodecList(0);

        // The flags are set across all decoders, so a type counts once no matter how many decoders
        // support it.
        for (MediaCodecInfo info : codecList.getCodecInfos()) {
            //只检查解码器
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (H264.equals(type)) {
                    isSupportH264 = true;

                } else if ("video/x-vnd.on2.vp8".equals(type)) {
                    isSupportVp8 = true;

                } else if (H265.equals(type)) {

                       isSupportH265 = true;

                } else if ("video/x-vnd.on2.vp9".equals(type)) {
                    isSupportVp9 = true;
                }
            }
        }

            // H.264 adds 1, VP8 adds 8 and H.265 adds 16. A device that decodes H.264 and H.265
            // returns 17; a device that decodes none of these returns 0.
            if(isSupportH264){
                isSuccess = isSuccess+1;
            }
            if(isSupportVp8){
                isSuccess = isSuccess+8;
            }
            if(isSupportH265){
                isSuccess = isSuccess+16;
            }
        return isSuccess;
    }
}
