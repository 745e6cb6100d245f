/*
 * Abstract row source for RelativeElegantLayout, which builds every row at once by calling
 * getCount and then getView for each position. getView asks the newItemView hook for a view and
 * inflates layoutResId when the hook returns null, as the base hook always does. It then hands the
 * view to the subclass's bindView.
 */
package cn.telvobex.feep.particular.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public abstract class ElegantAdapter<T> {

    protected final Context context;
    protected List<T> items;
    protected final int layoutResId;
    protected RelativeElegantLayout parentLayout;

    public ElegantAdapter(Context context, int layout, List<T> items) {
        this.context = context;
        this.layoutResId = layout;
        this.items = items;
    }

    protected void setParentLayout(RelativeElegantLayout layout) {
        this.parentLayout = layout;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    public View newItemView(int position) {
        return null;
    }

    public abstract void bindView(View view, int position, T item);

    /**
     * items is read directly here, but a null list is never reached because getCount reports 0 and
     * the layout then requests no rows.
     */
    public View getView(int position) {
        View view = newItemView(position);
        if (view == null)
            view = LayoutInflater.from(context).inflate(layoutResId, null);

        bindView(view, position, items.get(position));
        return view;
    }

    public TextView findTextView(View view, int id) {
        return (TextView) view.findViewById(id);
    }
}
