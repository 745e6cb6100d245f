package cn.telvobex.feep.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.main.adapter.ExtendModuleMenuInfo;
import cn.telvobex.feep.utils.ModuleRegister;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Opens a module from the work tab's module grid, as a user taps it. */
public final class WorkTabSteps {

    private WorkTabSteps() {
    }

    /** Taps the module's cell and builds the screen it starts (permissions it asks for must be granted). */
    public static <T extends Activity> T openModule(FEMainActivity main, int moduleId, Class<T> screen) {
        // the main screen loads the modules after its start-up delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LoginSteps.await(() -> ModuleRegister.getInstance().hasModule(moduleId));
        GridView tabs = main.findViewById(R.id.main_tab_bar);
        tabs.performItemClick(tabs.getChildAt(2), 2, 2);
        GridView modules = main.findViewById(R.id.extend_module_drag_gridView);
        LoginSteps.await(() -> modules.getAdapter() != null && modules.getAdapter().getCount() > 0);
        int position = 0;
        while (((ExtendModuleMenuInfo) modules.getAdapter().getItem(position)).getId() != moduleId) {
            position++;
        }
        modules.performItemClick(modules.getAdapter().getView(position, null, modules), position, position);
        Intent next;
        do {
            next = LoginSteps.awaitNextStarted(main);
        } while (!screen.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
