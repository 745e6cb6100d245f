/*
 * A single shared Runnable with no state of its own loads friend-list contacts through IMHelper,
 * so callers can post the same instance repeatedly.
 */
package cn.telvobex.feep.utils;

final class SetFriendListContactsTask implements Runnable {
    private static final SetFriendListContactsTask INSTANCE = new SetFriendListContactsTask();

    private SetFriendListContactsTask() {

    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        IMHelper.loadFriendListContacts();
    }
}
