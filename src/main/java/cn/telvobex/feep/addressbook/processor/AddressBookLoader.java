/*
 * Downloads an address-book JSON file, parses it on a background thread into a ThreeContactBean,
 * and writes its departments, first dept entry and common and tag contacts to the contact tables.
 * loadContacts starts the download, and on success it hands the local file to parseFile. parseFile
 * picks either a Gson parse or a field-by-field parse, flattens the org tree into departments,
 * then calls saveToDatabase. That method deletes the recorded files and registers onSaveComplete,
 * which stores a version record and posts the success status. Results reach callback only through
 * handler.post, and each status post is skipped when callback is null.
 */
package cn.telvobex.feep.addressbook.processor;

import android.text.TextUtils;

import cn.telvobex.feep.addressbook.model.AddressBookVO;
import cn.telvobex.feep.addressbook.model.AddressTreeDepartmentBean;
import cn.telvobex.feep.addressbook.model.ExtractInfo;
import cn.telvobex.feep.addressbook.model.ThreeContactBean;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.DownloadHelpers;
import cn.telvobex.feep.core.common.AppFileDownloader;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.util.FileUtils;
import cn.telvobex.feep.core.common.util.JsonParser;
import cn.telvobex.feep.dbmodul.table.AddressBookTable;
import cn.telvobex.feep.dbmodul.table.ContactsDeptTable;
import cn.telvobex.feep.dbmodul.table.ContactsPersonnelTable;
import cn.telvobex.feep.dbmodul.table.ContactsVerionsTable;
import cn.telvobex.feep.dbmodul.table.DepartmentTable;
import cn.telvobex.feep.dbmodul.utils.ContactsTableUtils;
import cn.telvobex.feep.dbmodul.utils.ContactsVersionUtils;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressBookLoader extends BaseLoader {
    /**
     * Parsed result of the latest file. saveToDatabase and insertVersion read it again, so it must
     * stay set until the save listener fires.
     */
    private ThreeContactBean contactBean;
    /**
     * Flattened department tree, filled parent-first by saveDepartmentTree and inserted in one
     * batch. It is not cleared anywhere in this class, so a second load on the same instance
     * appends to the first.
     */
    private List<DepartmentTable> departments = new ArrayList<>();
    /**
     * Paths removed after a save: the requested path and the absolute path of the downloaded file.
     */
    private List<String> savedFilePaths = new ArrayList<>(4);

    @Override
    public void loadContacts(ExtractInfo info) {
        // Recorded before the download starts so that deleteExistFiles also sees it.
        savedFilePaths.add(info.path);
        new AppFileDownloader().download(info.path, new DownloadHelpers.EmptyDownloadListener() {
            @Override
            public void onSuccess(final File result) {
                savedFilePaths.add(result.getAbsolutePath());
                // Parsing and the database writes run on a new thread instead of inside the
                // download callback.
                parseFileAsync(result);
            }

            @Override
            public void onFailure() {
                // The state value decides which status is posted: a value other than 7 gives the
                // plain failure status, while 7 is forwarded as the error detail.
                int error = SettingButtonListenerFactory.getState();
                if (error != 7) {
                    if (callback != null) {
                        handler.post(this::onFailed);
                    }
                } else if (callback != null) {
                    handler.post(() -> onStatus(error));
                }
            }

            void onFailed() {
                callback.sendStatus(6);
            }

            void onStatus(int error) {
                callback.sendStatus(3, error);
            }
        });
    }

    private void parseFileAsync(File file) {
        // A new thread is started for each file and nothing joins it, so completion is known only
        // through callback.
        new Thread(() -> parseFile(file)).start();
    }

    void parseFile(File file){
        try {
            // Null or empty text is handled like a failed download, using the same state check.
            String json = FileUtils.readText(file);
            if (TextUtils.isEmpty(json)) {
                int error = SettingButtonListenerFactory.getState();
                if (error != 7) {
                    if (callback != null) {
                        handler.post(this::notifyLoadFailed);
                    }
                    return;
                }
                if (callback != null) {
                    handler.post(() -> notifyErrorCode(error));
                }
                return;
            }

            // Gson fills the whole bean only when both "orgs" and "persons" are non-empty. For
            // example, {"orgs":[],"persons":[...]} has orgs equal to "[]", so it takes the
            // field-by-field path.
            if (hasContactData(json)) {
                contactBean = parseBeanWithGson(json);
            } else {
                contactBean = parseJsonBean(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            contactBean = null;
        }
        if (contactBean != null) {
            if (contactBean.getOrgs() != null) {
                // Only the first org is walked as the tree root, and its sub-nodes hold the rest
                // of the tree.
                AddressTreeDepartmentBean department = contactBean.getOrgs().get(0);
                if (department != null) {
                    saveDepartmentTree(department);
                }
            }
            saveToDatabase();
        } else if (callback != null) {
            handler.post(this::notifyLoadFailed);
        }
    }

    void notifyLoadFailed() {
        callback.sendStatus(6);
    }

    void notifyErrorCode(int error) {
        callback.sendStatus(3, error);
    }

    /**
     * Runs as the save listener once ContactsTableUtils reports the save. The version row is
     * written before success is posted.
     */
    void onSaveComplete() {
        insertVersion();
        if (callback != null) {
            handler.post(this::notifyLoadSuccess);
        }
    }

    void notifyLoadSuccess() {
        callback.sendStatus(2, 7);
    }

    /**
     * Returns null only when the text is not a JSON object. Any list that is absent or equal to
     * "[]" stays null in the bean.
     */
    private ThreeContactBean parseJsonBean(String json) {
        ThreeContactBean bean = new ThreeContactBean();
        JSONObject jObj = parseJsonObject(json);
        if (jObj == null) {
            return null;
        }
        bean.setOrgs(parseList(jObj, "orgs", new TypeToken<List<AddressTreeDepartmentBean>>() {
        }));
        bean.setDept(parseList(jObj, "dept", new TypeToken<List<AddressTreeDepartmentBean>>() {
        }));
        bean.setPersons(parseList(jObj, "persons", new TypeToken<List<AddressBookVO>>() {
        }));
        bean.setCommons(parseList(jObj, "commons", new TypeToken<List<AddressBookVO>>() {
        }));
        bean.setTags(parseList(jObj, "tags", new TypeToken<List<AddressBookVO>>() {
        }));

        return bean;
    }

    /**
     * Returns null when the field is missing, is "[]", or cannot be read or converted; the
     * exception is dropped.
     */
    private <T> List<T> parseList(JSONObject jObj, String field, TypeToken<List<T>> type) {
        try {
            if (hasNonEmptyField(jObj, field)) {
                String content = jObj.getString(field);
                return JsonParser.getInstance().fromJson(content, type.getType());
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Recursion is pre-order: a node is saved before its sub-nodes, so departments lists parents
     * ahead of children. Each node is stored with its own fatherId, and "0" replaces an empty one;
     * for example, a root with fatherId "" is stored with fatherId "0".
     */
    private void saveDepartmentTree(AddressTreeDepartmentBean departmentBean) {
        if (departmentBean != null) {
            List<AddressTreeDepartmentBean> children = departmentBean.getSubNodes();
            String parentId = departmentBean.getFatherId();
            parentId = TextUtils.isEmpty(parentId) ? "0" : parentId;
            saveDepartment(departmentBean, parentId);
            //有子节点
            if (children != null && children.size() > 0) {
                for (int i = 0; i < children.size(); i++) {
                    saveDepartmentTree(children.get(i));
                }
            }
        }
    }

    /**
     * description：保存部门名字跟下属
     */
    private void saveDepartment(AddressTreeDepartmentBean contactsDepartmentVO, String parentId) {
        try {
            DepartmentTable departmentTable = new DepartmentTable();
            departmentTable.fatherId = parentId;
            departmentTable.deptId = contactsDepartmentVO.getId();
            departmentTable.name = contactsDepartmentVO.getName();
            departmentTable.level = contactsDepartmentVO.getLevel();
            departmentTable.users = convertUsers(departmentTable, contactsDepartmentVO.getUsers());
            departments.add(departmentTable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * description：转换部门下人员信息
     */
    private List<AddressBookTable> convertUsers(DepartmentTable departmentTable, List<AddressBookVO> users) {
        // Stays null for a null or empty list, so such a department gets null users rather than an
        // empty list. Each converted row is linked back to its department.
        List<AddressBookTable> userTables = null;
        if (users != null && users.size() > 0) {
            userTables = new ArrayList<>();
            for (AddressBookVO vo : users) {
                AddressBookTable table = new AddressBookTable();
                copyVoToTable(table, vo);
                userTables.add(table);
                table.associateDepartmentTable(departmentTable);
            }
        }
        return userTables;
    }

    /**
     * Same conversion as convertUsers, except each row is linked to a personnel group instead of a
     * department.
     */
    private List<AddressBookTable> convertPersonnels(ContactsPersonnelTable personnelTable, List<AddressBookVO> personnels) {
        List<AddressBookTable> userTables = null;
        if (personnels != null && personnels.size() > 0) {
            userTables = new ArrayList<>();
            for (AddressBookVO vo : personnels) {
                AddressBookTable table = new AddressBookTable();
                copyVoToTable(table, vo);
                userTables.add(table);
                table.associateDepartmentTable(personnelTable);
            }
        }
        return userTables;
    }

    /**
     * Only the first entry is converted. The result is null for a null or empty list or a null
     * first entry, and that null is still passed to insertContactsDept.
     */
    private ContactsDeptTable convertDept(List<AddressTreeDepartmentBean> dept) {
        ContactsDeptTable deptTable = null;
        if (dept != null && dept.size() >= 1) {
            AddressTreeDepartmentBean bean = dept.get(0);
            if (bean == null) {return null;}
            deptTable = new ContactsDeptTable();
            deptTable.deptId = bean.getId();
            deptTable.name = bean.getName();
            deptTable.fatherId = bean.getFatherId();
            deptTable.level = bean.getLevel();
            deptTable.unitcode = bean.getUnitcode();
        }
        return deptTable;
    }

    private void saveToDatabase() {
        Logger.debug("start to save contacts to database.");
        try {
            // save department tree
            if ((contactBean.getOrgs() != null && contactBean.getOrgs().get(0) != null)
                    || (contactBean.getPersons() != null && contactBean.getPersons().size() > 0)) {
                // Department rows are inserted only when the first org is non-null or persons is
                // non-empty; otherwise departments is not written.
                ContactsTableUtils.insertDept(departments);
            }
            // save first dept entry
            ContactsDeptTable dept = convertDept(contactBean.getDept());
            ContactsTableUtils.insertContactsDept(dept);
            // save personal (common & tag contacts)
            List<ContactsPersonnelTable> personnels = new ArrayList<>();
            // Both groups are always inserted, even when commons or tags is null and their
            // personnels stay null.
            ContactsPersonnelTable common = new ContactsPersonnelTable();
            common.type = "common";
            common.personnels = convertPersonnels(common, contactBean.getCommons());
            personnels.add(common);

            ContactsPersonnelTable personnelTable = new ContactsPersonnelTable();
            personnelTable.type = "tag";
            personnelTable.personnels = convertPersonnels(personnelTable, contactBean.getTags());
            personnels.add(personnelTable);

            ContactsTableUtils.insertContactsPerson(personnels);
            Logger.debug("start to delete exist files.");
            // Files are removed only after every insert has returned without throwing.
            deleteExistFiles();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered after the try block, so onSaveComplete is attached whether or not the inserts
        // threw.
        ContactsTableUtils.setSaveContactsListener(this::onSaveComplete);

    }

    private void copyVoToTable(AddressBookTable table, AddressBookVO vo) {
        table.userID = vo.getId();
        table.name = vo.getName();
        table.departmentName = vo.getDepartmentName();
        table.imageHref = vo.getImageHref();
        table.position = vo.getPosition();
        table.tel = vo.getTel();
        table.phone = vo.getPhone();
        table.email = vo.getEmail();
        table.charType = vo.getCharType();
        table.py = vo.getPy();
        table.deptPY = vo.getDeptPY();
        table.IsChar = vo.getIsChar();
        table.address = vo.getAddress();
        table.phone1 = vo.getPhone1();
        table.phone2 = vo.getPhone2();
        table.pinyin = vo.getPinyin();
        table.sex = vo.getSex();
        table.brithday = vo.getBrithday();
        table.imid = vo.getImid();
    }

    /**
     * Returns null when Gson throws, and parseFile then reports failure.
     */
    private ThreeContactBean parseBeanWithGson(String json) {
        ThreeContactBean bean = null;
        try {
            bean = JsonParser.getInstance().fromJson(json, ThreeContactBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    private boolean hasContactData(String json) {
        JSONObject obj = parseJsonObject(json);
        return hasNonEmptyField(obj, "orgs") && hasNonEmptyField(obj, "persons");
    }

    /**
     * True when the field exists and its string form is not "[]". An empty JSON array prints as
     * "[]", so it counts as absent, and a null object gives false.
     */
    private boolean hasNonEmptyField(JSONObject obj, String field) {
        if (obj != null) {
            try {
                if (obj.has(field) && !"[]".equals(obj.getString(field))) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns null for text that does not parse as a JSON object.
     */
    private JSONObject parseJsonObject(String json) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(json);
        } catch (Exception e) {
        }
        return obj;
    }

    private void deleteExistFiles() {
        // Each recorded path that exists as a file is deleted, then the list is cleared so the
        // next load starts empty.
        if (!savedFilePaths.isEmpty()) {
            for (String path : savedFilePaths) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
            savedFilePaths.clear();
        }
    }

    private void insertVersion() {
        try {
            // The department and distinct-address counts are read from the tables after the save.
            // Any failure here is only printed, so success is still posted.
            ContactsVersionUtils.insert(ContactsVerionsTable.build(contactsType,
                    UserSession.getInstance().getUserId(),
                    contactBean.getAllVersion(),
                    contactBean.getPersonsVersion(),
                    String.valueOf(ContactsTableUtils.getCountDept()),
                    String.valueOf(ContactsTableUtils.getCountDistinctAddress())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
