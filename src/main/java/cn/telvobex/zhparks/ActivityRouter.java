package cn.telvobex.zhparks;

import android.content.Context;
import android.content.Intent;

import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.collaboration.activity.NewCollaborationActivity;
import cn.telvobex.feep.cordova.view.KnowledgeActivity;
import cn.telvobex.feep.cordova.view.VoteActivity;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.form.NewFormActivity;
import cn.telvobex.feep.particular.ParticularActivity;
import cn.telvobex.feep.particular.ParticularIntentBuilder;
import cn.telvobex.zhparks.entity.FormNew;
import cn.telvobex.zhparks.entity.FormTodo;

import com.google.gson.Gson;

public class ActivityRouter {

    private static Gson gson = new Gson();

    public static Intent buildIntent(Context context, String jump, String textKey) {
        Intent intent = null;
        Gson gson = new Gson();
        // Java's switch on a String throws NullPointerException when jump is null, so callers must
        // pass a keyword.
        switch (jump) {
            case "NEW_FORM":
                intent = new Intent(context, NewFormActivity.class);
                // textKey must be a JSON object. Gson returns null for a null or empty payload,
                // and the getter calls below would then throw.
                FormNew formNew = gson.fromJson(textKey, FormNew.class);
                intent.putExtra("TITLE_DATA_KEY", formNew.getFormTitle());
                intent.putExtra("URL_DATA_KEY", formNew.getFormUrl());
                intent.putExtra("yqtype", "WEB");
                break;
            case "TODO_FORM":
                FormTodo formTodo = gson.fromJson(textKey, FormTodo.class);
                FEEnum.ListRequestType type;
                // Maps the payload's request type: "0" gives the to-do list, "1" the done list,
                // and any other string gives the trace list. A null value throws here, as with the
                // outer switch.
                switch (formTodo.getRequestType()){
                    case "0":
                        type = FEEnum.ListRequestType.ListRequestTypeToDo;
                        break;
                    case "1":
                        type = FEEnum.ListRequestType.ListRequestTypeDone;
                        break;
                    default:
                        type = FEEnum.ListRequestType.ListRequestTypeTrace;
                        break;
                }
                intent = new ParticularIntentBuilder.Builder(context).setParticularType(4)
                        .setTargetClass(ParticularActivity.class)
                        .setBusinessId(formTodo.getId())
                        .setListRequestType(type)
                        .build()
                        .toIntent();
                break;
            case "COLLABORATION":
                intent = new Intent(context, NewCollaborationActivity.class);
                break;
            case "LOGOUT":
                // The session is ended here and intent stays null, so the caller starts no
                // activity.
                logout();
                break;
            case "QUESTIONNAIRE":
                intent = new Intent(context, VoteActivity.class);
                // QUESTIONNAIRE and KNOWLEDGE differ only in the target activity and the fixed
                // type value inside the cordova_show_info JSON.
                intent.putExtra("cordova_show_info", "{\"type\":\"36\"}");
                break;
            case "KNOWLEDGE":
                intent = new Intent(context, KnowledgeActivity.class);
                intent.putExtra("cordova_show_info", "{\"type\":\"35\"}");
                break;
        }
        // Null for LOGOUT and for any keyword not listed above.
        return intent;
    }

    public static void logout(){
        // The bridge's appLogout method also ends up here, so both logout paths behave the same.
        UserSession.getSessionManager().kickOut();
    }

}
