/*
 * Carries a detail page's arguments in an Intent's extras. Callers chain Builder setters and call
 * build(), which wraps the Builder's own Intent; start() then launches it, or toIntent() hands it
 * on. The detail page wraps the Intent it received in a new instance to read the same keys back.
 * The outer class's setters write into that same Intent, so a Builder and every instance it builds
 * share one set of extras.
 */
package cn.telvobex.feep.particular;

import android.content.Context;
import android.content.Intent;

import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.commonality.bean.FEListItem;
import cn.telvobex.feep.core.common.util.JsonParser;

/**
 * 详情页的参数: 由 Builder 写入 Intent, 详情页用 (Context, Intent) 构造后读取。
 * 类型 1 新闻, 2 公告, 3 会议, 4 待办 (表单、协同), 5 计划总结。
 */
public class ParticularIntentBuilder {

    private final Context context;
    private final Intent intent;

    public ParticularIntentBuilder(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    /** 没有设置时为 -1 */
    public int getParticularType() {
        return intent.getIntExtra("particular_type", -1);
    }

    public String getId() {
        return intent.getStringExtra("particular_business_id");
    }

    public void setBusinessId(String businessId) {
        intent.putExtra("particular_business_id", businessId);
    }

    public String getMessageId() {
        return intent.getStringExtra("particular_message_id");
    }

    public void setMessageId(String messageId) {
        intent.putExtra("particular_message_id", messageId);
    }

    /** 新闻 "1", 公告 "2" */
    public String getNewsCategory() {
        return String.valueOf(getParticularType());
    }

    public String getExtraParam() {
        return intent.getStringExtra("particular_extra");
    }

    /** 列表类型的值 (待办 0, 已办 1 ...), 没有时为 -1 */
    public int getListRequestType() {
        return intent.getIntExtra("particular_list_type", -1);
    }

    public void start() {
        context.startActivity(intent);
    }

    public Intent toIntent() {
        return intent;
    }

    public static class Builder {

        private final Context context;
        private final Intent intent = new Intent();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetClass(Class<?> target) {
            intent.setClass(context, target);
            return this;
        }

        public Builder setParticularType(int type) {
            intent.putExtra("particular_type", type);
            return this;
        }

        public Builder setBusinessId(String businessId) {
            intent.putExtra("particular_business_id", businessId);
            return this;
        }

        public Builder setMessageId(String messageId) {
            intent.putExtra("particular_message_id", messageId);
            return this;
        }

        /**
         * A null type leaves the extra unset, so getListRequestType then returns -1; a non-null
         * value overwrites any earlier one.
         */
        public Builder setListRequestType(FEEnum.ListRequestType type) {
            if (type != null) {
                intent.putExtra("particular_list_type", type.getValue());
            }
            return this;
        }

        /** 列表中的一项 (JSON) */
        public Builder setListData(FEListItem item) {
            // The item is stored as a JSON string rather than as a parcel, so the receiver has to
            // parse it back.
            intent.putExtra("particular_list_data", JsonParser.getInstance().toJson(item));
            return this;
        }

        /**
         * As with setListRequestType, a null type writes nothing and keeps whatever value was put
         * before.
         */
        public Builder setModuleType(FEEnum.ModuleItemType type) {
            if (type != null) {
                intent.putExtra("particular_module_type", type.getValue());
            }
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            intent.putExtra("particular_show_title", showTitle);
            return this;
        }

        /** 计划总结详情的附加参数 */
        public Builder setExtraText(String extra) {
            intent.putExtra("particular_extra", extra);
            return this;
        }

        /** 查看某人的计划总结 */
        public Builder setRelatedUserId(String userId) {
            // Shares its extra key with setExtraText, so whichever of the two is called last wins,
            // and getExtraParam returns that value.
            return setExtraText(userId);
        }

        /** 从关联事项打开 */
        public Builder setFromAssociate(boolean fromAssociate) {
            intent.putExtra("particular_from_associate", fromAssociate);
            return this;
        }

        /** 会议的子类型 */
        public Builder setSubType(int subType) {
            intent.putExtra("particular_sub_type", subType);
            return this;
        }

        /**
         * The new instance wraps this Builder's Intent itself, so later setter calls on the
         * Builder still change what the built instance starts.
         */
        public ParticularIntentBuilder build() {
            return new ParticularIntentBuilder(context, intent);
        }
    }
}
