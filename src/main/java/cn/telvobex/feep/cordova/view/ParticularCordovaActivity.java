package cn.telvobex.feep.cordova.view;

/**
 * 链接模块及链接消息的网页
 */
public class ParticularCordovaActivity extends FECordovaActivity {
}
