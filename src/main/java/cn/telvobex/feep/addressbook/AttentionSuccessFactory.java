/*
 * Rx success callback that casts the emitted value to a raw List and gives it to
 * MineAttentionActivity.showAttentions. The emitted item must therefore be a List.
 */
package cn.telvobex.feep.addressbook;

import java.util.List;

import rx.functions.Action1;

final class AttentionSuccessFactory implements Action1 {

    private final MineAttentionActivity activity;

    private AttentionSuccessFactory(MineAttentionActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(MineAttentionActivity activity) {
        return new AttentionSuccessFactory(activity);
    }

    @Override
    public void call(final Object o) {

        activity.showAttentions((List) o);
    }
}
