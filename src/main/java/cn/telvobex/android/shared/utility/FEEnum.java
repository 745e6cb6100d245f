/*
 * Enums whose constants carry the int codes exchanged with the server, each exposing its code
 * through getValue. The codes are not always contiguous, so ordinal() may differ from getValue().
 * Only ListRequestType and ModuleItemType have reverse lookups, which scan values() and return
 * null for unmatched codes.
 */
package cn.telvobex.android.shared.utility;

/**
 * 与服务端约定的类型编号
 */
public class FEEnum {

    /** 列表请求类型 */
    public enum ListRequestType {
        ListRequestTypeToDo(0), ListRequestTypeDone(1), ListRequestTypeToSend(2), ListRequestTypeSended(3),
        ListRequestTypeTrace(4), ListRequestTypeNews(5), ListRequestTypeAnnouncement(6), ListRequestTypeMeeting(7),
        ListRequestTypeSystem(8), ListRequestTypeOthersWorkPlan(9), ListRequestTypeToDoDispatch(10),
        ListRequestTypeToDoNornal(11), ListRequestTypeToDoRead(12), ListRequestTypeLocationHistory(13),
        /**
         * Values jump from 13 to 35, so ListRequestTypeKnowledge has ordinal 14 but value 35; send
         * getValue, not the ordinal.
         */
        ListRequestTypeKnowledge(35), ListRequestTypeVote(36), ListRequestTypeSchedule(37), ListRequestTypeActivity(38);

        /**
         * Final, so each constant's code is fixed at declaration.
         */
        private final int value;

        ListRequestType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 模块 (及消息) 类型 */
    public enum ModuleItemType {
        ModuleItemTypeToDo(0), ModuleItemTypeDone(1), ModuleItemTypeToSend(2), ModuleItemTypeSended(3),
        ModuleItemTypeTrace(4), ModuleItemTypeNews(5), ModuleItemTypeAnnouncement(6), ModuleItemTypeMeeting(7),
        /**
         * Codes skip from 9 to 16 and leave further gaps; ListRequestType's 10 to 13 have no
         * ModuleItemType, while 35 to 38 match in both enums.
         */
        ModuleItemTypeSystem(8), ModuleItemTypeWorkPlan(9), ModuleItemTypeINBOX(16), ModuleItemTypeDefault(23),
        ModuleItemTypeAssociates(24), ModuleItemTypeCRM(25), ModuleItemTypedudu(26), ModuleItemTypeKnowledge(35),
        ModuleItemTypeVote(36), ModuleItemTypeSchedule(37), ModuleItemTypeActivity(38), ModuleItemTypeU8(43),
        ModuleItemTypeSalary(48);

        private final int value;

        ModuleItemType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 通讯录条目类型 */
    public enum AddressBookItemType {
        /**
         * Here ordinals 0 to 3 happen to equal the codes, but only while the declaration order is
         * kept.
         */
        AddressBookItemTypePerson(0), AddressBookItemTypeDepartment(1), AddressBookItemTypeCompany(2),
        AddressBookItemTypePosition(3);

        private final int value;

        AddressBookItemType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 表单请求类型 */
    public enum FormRequestType {
        /**
         * Its SendDo code is 3, while FormExitRequestType's SendDo is 1, so the two enums' values
         * are not interchangeable.
         */
        FormRequestTypeNew(0), FormRequestTypeReturn(1), FormRequestTypeAdditional(2), FormRequestTypeSendDo(3);

        private final int value;

        FormRequestType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 表单办理类型 */
    public enum FormNodeType {
        FormDealTypeNormal(0), FormDealTypeAdditional(1), FormDealTypeCirculated(2);

        private final int value;

        FormNodeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 表单退出时的请求类型 */
    public enum FormExitRequestType {
        /**
         * Two codes only; 1 here means SendDo, not Return as in FormRequestType.
         */
        FormExitRequestTypeNew(0), FormExitRequestTypeSendDo(1);

        private final int value;

        FormExitRequestType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 网页表单的动作 */
    public enum JSActionType {
        /**
         * The form actions use codes 0 to 2 in declaration order.
         */
        JSActionTypeSend(0), JSActionTypeCheck(1), JSActionPushFormData(2);

        private final int value;

        JSActionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 定位记录类型 */
    public enum LocationType {
        LocationWorkingTime(0), LocationPerson(1);

        private final int value;

        LocationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 文件所属 */
    public enum FileType {
        /**
         * Defines just one code; any other file ownership code has no constant.
         */
        FileTypeCollaboration(1);

        private final int value;

        FileType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 流程节点权限 */
    public enum NodePermission {
        /**
         * Single constant, so only the rollback permission can be expressed.
         */
        NodePermissionRollback(1);

        private final int value;

        NodePermission(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 流程节点状态 */
    public enum NodeState {
        /**
         * Single constant; other node states have no enum value.
         */
        NodeStateNoCheck(0);

        private final int value;

        NodeState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 回复类型 */
    public enum ReplyType {
        /**
         * Single constant with code 1.
         */
        ReplyTypeWorkPlan(1);

        private final int value;

        ReplyType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 网页表单控件类型 */
    public enum FormUiControlType {
    }

    /** 没有对应类型时为 null */
    public static ListRequestType getListRequestType(int value) {
        // Linear scan over values(), which returns a fresh array on each call; the cost grows with
        // the 18 constants.
        for (ListRequestType type : ListRequestType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        // Returned for any code without a constant, such as 20; check for null before calling
        // getValue or switching on the result, since a switch on null throws.
        return null;
    }

    /** 没有对应类型时为 null */
    public static ModuleItemType getModuleItemType(int value) {
        // Same linear scan over ModuleItemType's 21 constants.
        for (ModuleItemType type : ModuleItemType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        // Returned for any unmatched code: 10, for example, is a ListRequestType code but has no
        // ModuleItemType, so this lookup gives null.
        return null;
    }
}
