package cn.telvobex.feep.cordova.view;

/**
 * 日程安排模块 (网页)
 */
public class ScheduleActivity extends FECordovaActivity {
}
