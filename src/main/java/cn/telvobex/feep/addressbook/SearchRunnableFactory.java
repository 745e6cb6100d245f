/*
 * Runnable that calls ContactSearchActivity.searchNow each time it runs. It holds only the
 * activity reference given to create.
 */
package cn.telvobex.feep.addressbook;

final class SearchRunnableFactory implements Runnable {

    private final ContactSearchActivity activity;

    private SearchRunnableFactory(ContactSearchActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ContactSearchActivity activity) {
        return new SearchRunnableFactory(activity);
    }

    @Override
    public void run() {

        activity.searchNow();
    }
}
