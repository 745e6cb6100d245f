package cn.telvobex.feep.cordova.view;

/**
 * 知识模块 (网页), 未开通原生知识模块时使用
 */
public class KnowledgeActivity extends FECordovaActivity {
}
