/*
 * Single public string array read directly, with no getter.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.ResponseContent;

/** 所查文件夹都是图片文件夹时非空 */
public class IsPicOrDocResponse extends ResponseContent {

    public String[] result;
}
