/*
 * Screen that records an unlock pattern in two rounds. The first accepted drawing is held in
 * firstPattern, and the next drawing is compared with it. A match is saved through
 * GestureLockHelper and closes the screen with RESULT_OK. A mismatch resets to the first round.
 */
package cn.telvobex.feep.auth.views;

import android.os.Bundle;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.model.views.LockPatternView;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.utils.GestureLockHelper;

import java.util.List;

/**
 * 设置手势密码: 绘制两次相同的图案 (至少 4 个点) 后保存并打开手势锁
 */
public class CreateGesturePasswordActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    private TextView tipText;
    private LockPatternView patternView;
    /**
     * Null while waiting for the first drawing. During the confirmation round it holds the first
     * accepted pattern.
     */
    private List<Integer> firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_create);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(R.string.gesture_setting_title);
    }

    @Override
    public void bindView() {
        tipText = (TextView) findViewById(R.id.gesturepwd_create_text);
        patternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
    }

    @Override
    public void bindListener() {
        patternView.setOnPatternListener(this);
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternDetected(List<Integer> pattern) {
        if (firstPattern == null) {
            // A first drawing with fewer than four points is rejected and the round repeats. The
            // confirmation round does not check length, because an equal list has the same size.
            if (pattern.size() < 4) {
                tipText.setText(R.string.lockpattern_too_short);
                patternView.clearPattern(true);
            } else {
                firstPattern = pattern;
                tipText.setText(R.string.lockpattern_again);
                patternView.clearPattern(false);
            }
        } else if (pattern.equals(firstPattern)) {
            GestureLockHelper.save(pattern);
            // 刚设置完, 本次登录不再锁定
            UserSession.getSessionManager().setSessionState(3);
            ToastUtils.showToast(getString(R.string.lockpattern_saved));
            setResult(RESULT_OK);
            finish();
        } else {
            // Clearing the first pattern means the user must draw a new first pattern, not just
            // retry the confirmation.
            firstPattern = null;
            tipText.setText(R.string.lockpattern_mismatch);
            patternView.clearPattern(true);
        }
    }
}
