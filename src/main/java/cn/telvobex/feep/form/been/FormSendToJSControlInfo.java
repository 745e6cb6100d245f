/*
 * Builds the JSON argument for a web-form script from an action type and a data string. The
 * LinkedHashMap keeps "actionType" before "data". A missing action type goes into the map as null
 * rather than being left out.
 */
package cn.telvobex.feep.form.been;

import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.core.common.util.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/** 发给网页表单的指令: 动作类型及数据 */
public class FormSendToJSControlInfo {

    private FEEnum.JSActionType actionType;
    private String data;

    public void setActionType(FEEnum.JSActionType actionType) {
        this.actionType = actionType;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** JSON 对象, 如 {"actionType":1}, 作为网页脚本的参数 */
    public String getProperties() {
        Map<String, Object> properties = new LinkedHashMap<>();
        // The enum's getValue result is sent, not the constant's name.
        properties.put("actionType", actionType == null ? null : actionType.getValue());
        properties.put("data", data);
        return JsonParser.getInstance().toJson(properties);
    }
}
