/*
 * Builds a two-part module screen. The top part is a fixed grid of shortcuts: chat, collaboration
 * and, when module 21 is registered, sign-in. The bottom part is a draggable grid of registered
 * modules, whose order is restored from the "extend_all_module" preference. initData fills both
 * lists, then posts messages 10011 and 10012 to the handler so the grids are bound to their
 * adapters from the message queue. Clicks either start an activity directly or first request
 * permissions with codes 117, 114 or 112, and the granted callbacks finish the launch. onDestroy
 * writes the reordered list back only after move mode was turned on.
 */
package cn.telvobex.feep.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.ChoicePickerBuilder;
import cn.telvobex.feep.collaboration.activity.NewCollaborationActivity;
import cn.telvobex.feep.commonality.bean.MenuInfo;
import cn.telvobex.feep.commonality.fragment.BaseFragment;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.common.util.JsonParser;
import cn.telvobex.feep.core.common.util.PreferenceHelper;
import cn.telvobex.feep.core.premission.PermissionGranted;
import cn.telvobex.feep.core.premission.PermissionRequest;
import cn.telvobex.feep.cordova.model.CordovaShowInfo;
import cn.telvobex.feep.cordova.view.ParticularCordovaActivity;
import cn.telvobex.feep.cordova.view.ScheduleActivity;
import cn.telvobex.feep.dbmodul.utils.ContactsTableUtils;
import cn.telvobex.feep.location.LocationChooseWithSlideActivity;
import cn.telvobex.feep.main.adapter.ExtendModuleMenuInfo;
import cn.telvobex.feep.main.adapter.GridMenuAdapter;
import cn.telvobex.feep.utils.ModuleRegister;

import com.drag.framework.DragGridView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtendModuleFragment extends BaseFragment {
    private final String TAG = "ExtendModuleFragment";
    private GridMenuAdapter adapter;
    private GridView topGridView;
    private DragGridView dragGridView;
    /**
     * Each map holds an icon resource under "top_bottom_icon" and a label under "top_bottom_name",
     * the keys that SimpleAdapter binds in setupTopGrid.
     */
    private List<Map<String, Object>> topItems;
    private List<ExtendModuleMenuInfo> moduleList = new ArrayList<>();
    /**
     * Order read back from preferences; it stays null when nothing has been stored, which makes
     * mergeModules return the registered list as is.
     */
    private List<ExtendModuleMenuInfo> savedModules;
    /**
     * Set to the number of registered menus, counted before padding cells are appended.
     */
    public static int moduleCount = 0;
    /**
     * Set by onBottomItemClick and read later by startModuleActivity, including when that runs
     * from the calendar permission callback after the permission round trip.
     */
    private ExtendModuleMenuInfo selectedModule;
    private int currentModuleType;

    /**
     * Built without an explicit Looper, so it posts to the looper of the thread that creates the
     * fragment; grid setup therefore runs as a later queued message rather than inside initData.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return ExtendModuleFragment.this.handleMessage(msg);
        }
    });

    /**
     * Message 10011 binds the top grid and 10012 the bottom one; any other code is ignored but
     * still reported as handled.
     */
    boolean handleMessage(Message msg) {
        if (10011 == msg.what) {
            setupTopGrid();
        } else if (10012 == msg.what) {
            setupBottomGrid();
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.extend_module, container, false);
    }

    @Override
    protected void findViews() {
        topGridView = (GridView) this.findViewById(R.id.extend_groud_top_bottem);
        dragGridView = (DragGridView) this.findViewById(R.id.extend_module_drag_gridView);
    }

    @Override
    protected void initData() {
        loadTopItems();
        loadBottomModules();
    }

    @Override
    protected View findViewById(int id) {
        // Returns null until onCreateView has produced the layout.
        if (getView() == null) return null;

        return getView().findViewById(id);
    }

    /**
     * The third item is added only when module 21 is registered, so position 2 in onTopItemClick
     * exists only then.
     */
    private void loadTopItems() {
        // 上层固定的数据项
        topItems = new ArrayList<>();
        Map<String, Object> topItem1 = new HashMap<>();
        topItem1.put("top_bottom_icon", R.drawable.work_activity_speech);
        topItem1.put("top_bottom_name", getResources().getString(R.string.online_chat));
        topItems.add(topItem1);
        Map<String, Object> topItem2 = new HashMap<>();
        topItem2.put("top_bottom_icon", R.drawable.work_activity_share);
        topItem2.put("top_bottom_name", getResources().getString(R.string.concerted));
        topItems.add(topItem2);
        if (ModuleRegister.getInstance().hasModule(21)) {
            Map<String, Object> topItem3 = new HashMap<>();
            topItem3.put("top_bottom_icon", R.drawable.work_activity_pen);
            topItem3.put("top_bottom_name", getResources().getString(R.string.sign_in));
            topItems.add(topItem3);
        }
        handler.sendEmptyMessage(10011);

    }

    private void setupTopGrid() {
        // 为上层GridView加载实例数据
        final SimpleAdapter topAdapter = new SimpleAdapter(getActivity(), topItems,
                R.layout.extend_module_grid_top_item, new String[]{"top_bottom_icon",
                "top_bottom_name"}, new int[]{R.id.item_image, R.id.item_text});
        // Column count follows the same module-21 check as loadTopItems, so two items fill two
        // columns and three fill three.
        topGridView.setNumColumns(ModuleRegister.getInstance().hasModule(21) ? 3 : 2);
        topGridView.setAdapter(topAdapter);
        // 上层Item项被单击时触发事件
        topGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTopItemClick(parent, view, position, id);
            }
        });
    }

    void onTopItemClick(AdapterView<?> parent,
                                View view, int position, long id) {
        Intent intent = new Intent();
        if (position == 0) {
            // With no stored contacts a toast is shown and no permission is asked; otherwise code
            // 117 leads on to onYZXIMPermissionGrated.
            if (ContactsTableUtils.getCountAddress() <= 0) {
                ToastUtils.showToast(getResources().getString(R.string.lbl_text_contact_empty));
            } else {
                PermissionRequest.with(this)
                        .permissions(new String[]{android.Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION})
                        .rationaleMessage(getResources().getString(R.string.permission_rationale_imchat))
                        .requestCode(117)
                        .request();
            }
        } else if (position == 1) {
            getActivity().startActivity(intent.setClass(getActivity(), NewCollaborationActivity.class));
        } else if (position == 2) {
            // 发布签到
            PermissionRequest.with(this)
                    .permissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                    .rationaleMessage(getResources().getString(R.string.permission_rationale_location))
                    .requestCode(114)
                    .request();
        }
    }

    /**
     * An empty or missing preference leaves savedModules null. After merging, padding cells are
     * appended so the length becomes a multiple of four, e.g. 10 modules get 2 cells for 12. A
     * length already divisible by four gets none: calcPadding would return 4, but the size check
     * skips the loop.
     */
    private void loadBottomModules() {
        List<MenuInfo> menus = ModuleRegister.getInstance().getMenuList();
        String json = PreferenceHelper.getString("extend_all_module", "");
        if (null != json && json.length() > 0) {
            savedModules = JsonParser.getInstance().fromJson(json, new TypeToken<List<ExtendModuleMenuInfo>>() {
            }.getType());
        }

        moduleCount = menus.size();
        moduleList = mergeModules(savedModules, toExtendModules(menus));

        int padding = calcPadding(moduleList);
        if (moduleList.size() % 4 > 0) {
            for (int i = 0; i < padding; i++) {
                ExtendModuleMenuInfo info = new ExtendModuleMenuInfo();
                // Placeholders use id -1, title "null" and icon -1; filterPositiveIds, the
                // long-click handler and the click handler recognise them by these values.
                info.setId(-1);
                info.setTitle("null");
                info.setIconResId(-1);
                moduleList.add(info);
            }
        }

        handler.sendEmptyMessage(10012);
    }

    private void setupBottomGrid() {
        adapter = new GridMenuAdapter(getActivity(), moduleList);
        dragGridView.setAdapter(adapter);
        dragGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return onBottomItemLongClick(parent, view, position, id);
            }
        });

        dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onBottomItemClick(parent, view, position, id);
            }
        });
    }

    /**
     * Only a real module (title other than "null") switches the grid into move mode, which also
     * marks the order for saving in onDestroy; returning false never reports the long press as
     * consumed.
     */
    boolean onBottomItemLongClick(final AdapterView<?> parent, View view,
                                  final int position, long id) {
        ExtendModuleMenuInfo selectItem = (ExtendModuleMenuInfo) adapter.getItem(position);
        String title = selectItem.getTitle();
        if (!title.equals("null")) {
            dragGridView.setMove(true);
        }
        return false;
    }

    /**
     * The module id is looked up in ModuleRegister to pick the target class. Location and schedule
     * classes go through permission requests 114 and 112. Any other entry starts only when its
     * icon resource is not -1, which excludes the padding cells.
     */
    void onBottomItemClick(AdapterView<?> parent, View view, int position,
                          long id) {
        selectedModule = (ExtendModuleMenuInfo) adapter.getItem(position);
        int imgId = selectedModule.getIconResId();
        currentModuleType = selectedModule.getId();
        Class htmlClass = ModuleRegister.getInstance().getModuleClass(selectedModule.getId());
        if (htmlClass == LocationChooseWithSlideActivity.class) {
            // 发布签到
            PermissionRequest.with(this)
                    .rationaleMessage(getResources().getString(R.string.permission_rationale_location))
                    .permissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION})
                    .requestCode(114)
                    .request();
        } else if (htmlClass == ScheduleActivity.class) {
            PermissionRequest.with(this)
                    .permissions(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR})
                    .rationaleMessage(getResources().getString(R.string.permission_rationale_calendar))
                    .requestCode(112)
                    .request();
        } else if (imgId != -1) {
            startModuleActivity(new Intent(getActivity(), htmlClass));
        }
    }

    /**
     * Every launch carries a CordovaShowInfo JSON extra under "cordova_show_info" holding the
     * module type. For Cordova-style modules the target is replaced by ParticularCordovaActivity
     * and the module's link URL is added.
     */
    private void startModuleActivity(Intent intent) {
        if (intent != null) {
            CordovaShowInfo cordovaInfo = new CordovaShowInfo();
            cordovaInfo.type = currentModuleType;
            if (isCordovaModule()) {
                intent.setClass(getActivity(), ParticularCordovaActivity.class);
                cordovaInfo.url = selectedModule.getLinkUrl();
            }
            intent.putExtra("cordova_show_info", JsonParser.getInstance().toJson(cordovaInfo));
            startActivity(intent);
        }
    }

    /**
     * True only for the default or U8 module types, and only when the selected module has a
     * non-empty link URL; otherwise the intent keeps its own class.
     */
    private boolean isCordovaModule() {
        return (currentModuleType == FEEnum.ModuleItemType.ModuleItemTypeDefault.getValue()
                || currentModuleType == FEEnum.ModuleItemType.ModuleItemTypeU8.getValue())
                && !TextUtils.isEmpty(selectedModule.getLinkUrl());
    }

    /**
     * With no saved order the registered list is returned unchanged. Otherwise saved ids that are
     * still registered keep their saved order, and newly registered ids follow in register order;
     * saved ids no longer registered are dropped. Example: saved [5, 3, -1, 9] and registered [3,
     * 7, 5] give [5, 3, 7].
     */
    private List<ExtendModuleMenuInfo> mergeModules(List<ExtendModuleMenuInfo> dbModules, List<ExtendModuleMenuInfo> registerModules) {
        if (dbModules == null && registerModules != null) {
            dbModules = registerModules;
        } else if (dbModules != null && registerModules == null) {
            dbModules = dbModules;
        } else {
            // Drops saved placeholder cells (id -1).
            List<ExtendModuleMenuInfo> dbModule = filterPositiveIds(dbModules);
            List<Integer> dbModuleIds = extractIds(dbModule);
            List<Integer> menuModuleIds = extractIds(registerModules);
            List<Integer> intersect = intersectIds(dbModuleIds, menuModuleIds);
            // subtractIds walks its second argument, so this holds the registered ids missing from
            // the saved list (7 in the example above).
            List<Integer> diff = subtractIds(dbModuleIds, menuModuleIds);
            // Result entries are fresh copies from the register, kept in saved order.
            List<ExtendModuleMenuInfo> result = filterModulesById(registerModules, intersect);
            List<ExtendModuleMenuInfo> tmp = filterModulesById(registerModules, diff);
            if (tmp != null) {
                result.addAll(tmp);
            }
            dbModules = result;
        }
        return dbModules;
    }

    /**
     * Walks the id list in order and takes the first module with each id, so the output follows
     * the id order, not the module list's order; ids with no match are skipped.
     */
    private List<ExtendModuleMenuInfo> filterModulesById(List<ExtendModuleMenuInfo> modules, List<Integer> intersect) {
        List<ExtendModuleMenuInfo> result = new ArrayList<>();
        for (Integer id : intersect) {
            for (ExtendModuleMenuInfo info : modules) {
                if (id.equals(info.getId())) {
                    result.add(info);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Keeps the first list's order; with dbModuleIds passed first, this is the saved order.
     */
    private List<Integer> intersectIds(List<Integer> menuModulesId, List<Integer> dbModuleId) {
        List<Integer> result = new ArrayList<>();
        for (Integer integer : menuModulesId) {
            if (dbModuleId.contains(integer)) {
                result.add(integer);
            }
        }
        return result;
    }

    /**
     * Returns the ids of the second list that are not found in the first, in the second list's
     * order.
     */
    private List<Integer> subtractIds(List<Integer> dbModulesId, List<Integer> menuModulesId) {
        List<Integer> result = new ArrayList<>();
        for (Integer integer : menuModulesId) {
            if (dbModulesId.contains(integer)) {
                continue;
            }
            result.add(integer);
        }
        return result;
    }

    private List<Integer> extractIds(List<ExtendModuleMenuInfo> modules) {
        List<Integer> ids = new ArrayList<>();
        for (ExtendModuleMenuInfo info : modules) {
            ids.add(info.getId());
        }
        return ids;
    }

    /**
     * Drops entries with negative ids, such as the -1 padding cells that may be stored along with
     * a saved order; a null list is returned as null.
     */
    private List<ExtendModuleMenuInfo> filterPositiveIds(List<ExtendModuleMenuInfo> dbModules) {
        if (null == dbModules) return dbModules;
        List<ExtendModuleMenuInfo> result = new ArrayList<>();
        for (ExtendModuleMenuInfo module : dbModules) {
            if (module.getId() >= 0) {
                result.add(module);
            }
        }
        return result;
    }

    private List<ExtendModuleMenuInfo> toExtendModules(List<MenuInfo> menuInfos) {
        List<ExtendModuleMenuInfo> infos = new ArrayList<>();
        for (MenuInfo info : menuInfos) {
            ExtendModuleMenuInfo eModule = new ExtendModuleMenuInfo();
            eModule.setId(info.getId());
            eModule.setIconResId(info.getImageRes());
            eModule.setTitle(info.getName());
            eModule.setIconUrl(info.getIcon());
            eModule.setLinkUrl(info.getUrl());
            infos.add(eModule);
        }
        return infos;
    }

    /**
     * Returns 1 to 4, and 4 when the size is already a multiple of four, which loadBottomModules
     * guards against.
     */
    private int calcPadding(List<ExtendModuleMenuInfo> moduleInfos) {
        return 4 - moduleInfos.size() % 4;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        List<ExtendModuleMenuInfo> menuItems = GridMenuAdapter.menuItems;
        if (null != menuItems && menuItems.size() > 0) {
            Logger.error("extend", "--->>存储的数量：" + menuItems.size());
            if (dragGridView.isMove()) {
                PreferenceHelper.putString("extend_all_module", JsonParser.getInstance().toJson(menuItems));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(TAG);
    }

    /**
     * Reached for code 114, which is requested both by the top sign-in item and by a bottom
     * location module.
     */
    @PermissionGranted(114)
    public void onLocationPermissionGranted() {
        getActivity().startActivity(new Intent(getActivity(), LocationChooseWithSlideActivity.class));
    }

    @PermissionGranted(112)
    public void onCalendarPermissionGranted() {
        // Uses the module picked in onBottomItemClick, so the Cordova check also applies to the
        // schedule launch.
        startModuleActivity(new Intent(getActivity(), ScheduleActivity.class));
    }

    @PermissionGranted(117)
    public void onYZXIMPermissionGrated() {
        new ChoicePickerBuilder(getActivity())
                .addressTitle(CommonUtils.getResString(R.string.lbl_message_title_chat))
                .startChat()
                .start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results to PermissionRequest; the codes 117, 114 and 112 used in this fragment
        // match the @PermissionGranted methods above.
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
