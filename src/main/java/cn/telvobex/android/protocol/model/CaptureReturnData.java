package cn.telvobex.android.protocol.model;

/** 扫码得到的服务器配置 */
public class CaptureReturnData {
}
