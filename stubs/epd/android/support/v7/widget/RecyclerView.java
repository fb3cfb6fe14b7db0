/*
 * Replacement for the repackaged support RecyclerView (not served by Maven Central): a small list
 * view that creates one row per adapter item through the adapter, binds it, and shows the rows
 * one under the other in a scrolling column. Rows are built when the list is laid out, so the
 * adapter sees the list's real height, and rebuilt (holders reused) after notifyDataSetChanged.
 */
package epd.android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {

    private final LinearLayout rows;
    private final List<ViewHolder> holders = new ArrayList<>();
    private LayoutManager layoutManager;
    private Adapter adapter;
    private boolean dirty;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScrollView scroll = new ScrollView(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        dataChanged();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.list = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.list = this;
        }
        holders.clear();
        rows.removeAllViews();
        dataChanged();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    void dataChanged() {
        dirty = true;
        requestLayout();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (dirty && adapter != null && layoutManager != null) {
            dirty = false;
            int count = adapter.getItemCount();
            while (holders.size() > count) {
                rows.removeView(holders.remove(holders.size() - 1).itemView);
            }
            // Each item gets its own row and is rebound on every change; the support RecyclerView
            // binds only rows on screen.
            for (int i = 0; i < count; i++) {
                if (i == holders.size()) {
                    // viewType is always 0 here; the support RecyclerView passes
                    // getItemViewType(position).
                    ViewHolder holder = adapter.onCreateViewHolder(this, 0);
                    holders.add(holder);
                    rows.addView(holder.itemView);
                }
                adapter.onBindViewHolder(holders.get(i), i);
            }
            View scroll = getChildAt(0);
            scroll.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /** Places the rows; only the vertical, not reversed, form is used. */
    public abstract static class LayoutManager {
    }

    /** Holds one row view. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Makes and binds the rows of a list. */
    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView list;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (list != null) {
                list.dataChanged();
            }
        }
    }
}
