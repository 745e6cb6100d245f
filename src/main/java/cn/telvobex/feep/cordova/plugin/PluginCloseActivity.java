/*
 * Cordova plugin with two actions: close finishes the host activity, and log prints its first
 * argument to standard output after a fixed prefix.
 */
package cn.telvobex.feep.cordova.plugin;

import cn.telvobex.feep.cordova.view.FECordovaActivity;
import cn.telvobex.feep.core.common.Logger;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class PluginCloseActivity extends CordovaPlugin {
    private final static String ACTION = "close";
    private final static String LOG = "CordovaLog";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        Logger.error("plugin", "--->>>>action--1--:" + action);
        if (action.equals(ACTION)) {
            ((FECordovaActivity) cordova.getActivity()).finish();
        } else if (action.equals("log")) {
            // If args is empty, getString throws a JSONException, and it propagates out of
            // execute.
            String str = args.getString(0);
            System.out.println(LOG + str);
        }
        // Returns true for every action, unknown ones included, and never answers the callback
        // context.
        return true;
    }

}
