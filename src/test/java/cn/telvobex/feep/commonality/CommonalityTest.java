package cn.telvobex.feep.commonality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.helper.ModuleLoader;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.server.FeepServer;
import cn.telvobex.feep.utils.ModuleRegister;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Commonality jobs after a login: common phrases (J2) and the module list (J11). */
@RunWith(RobolectricTestRunner.class)
public class CommonalityTest {

    private FeepServer server;

    @Before
    public void start() {
        server = FeepServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void j2PhrasesSortedAddedAndDeleted() {
        LoginSteps.login(server, "zhangwei", "123456");
        CommonWordsActivity activity = Robolectric.buildActivity(CommonWordsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        LoginSteps.await(() -> list.getAdapter().getCount() == 3);
        // numeric key order: 10 after 2
        assertEquals("10<>已阅，按计划执行", list.getAdapter().getItem(2));

        ((FEToolbar) activity.findViewById(R.id.toolBar)).getRightTextView().performClick();
        View dialog = openDialog(activity, "");
        ((EditText) dialog.findViewById(R.id.editText)).setText("收到，马上处理");
        dialog.findViewById(R.id.tvConfirm).performClick();
        LoginSteps.await(() -> list.getAdapter().getCount() == 4);
        assertEquals("11<>收到，马上处理", list.getAdapter().getItem(3));

        list.performItemClick(null, 0, 0);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        ((ListView) options.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        LoginSteps.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("2<>请尽快办理", list.getAdapter().getItem(0));
    }

    @Test
    public void j2NoPhrasesGivesBuiltInOnesAndLongPhraseIsRefused() {
        LoginSteps.login(server, "lina", "123456");
        CommonWordsActivity activity = Robolectric.buildActivity(CommonWordsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        LoginSteps.await(() -> list.getAdapter().getCount() > 0);
        assertEquals("同意", list.getAdapter().getItem(0));
        FEToolbar toolbar = activity.findViewById(R.id.toolBar);
        assertEquals(View.GONE, toolbar.getRightTextView().getVisibility());

        toolbar.getRightTextView().performClick();
        View dialog = openDialog(activity, "");
        ((EditText) dialog.findViewById(R.id.editText)).setText(new String(new char[121]).replace('\0', '好'));
        dialog.findViewById(R.id.tvConfirm).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_hint);
        assertEquals("常用语不能超过120个字", toast.getText().toString());
        assertTrue(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("")).getDialog().isShowing());
    }

    @Test
    public void j11ModulesRegistered() {
        FEMainActivity main = LoginSteps.login(server, "zhangwei", "123456");
        List<Integer> results = new ArrayList<>();
        new ModuleLoader(main, new Handler(Looper.getMainLooper(), msg -> results.add(msg.what))).loadModules();
        LoginSteps.await(() -> !results.isEmpty());

        assertEquals(3, (int) results.get(0));
        assertTrue(ModuleRegister.getInstance().hasModule(FEEnum.ModuleItemType.ModuleItemTypeSalary.getValue()));
        assertFalse(ModuleRegister.getInstance().hasModule(FEEnum.ModuleItemType.ModuleItemTypeCRM.getValue()));
        assertEquals(FEEnum.ListRequestType.ListRequestTypeSended, ModuleRegister.getInstance().getListMenus().get(2).getListType());
    }

    private static View openDialog(CommonWordsActivity activity, String tag) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }
}
