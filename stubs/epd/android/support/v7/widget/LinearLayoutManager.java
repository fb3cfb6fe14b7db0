/*
 * Replacement for the repackaged support LinearLayoutManager: the rows of a RecyclerView one
 * under the other (the only form the project uses).
 */
package epd.android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    /**
     * Orientation and reverseLayout are ignored, unlike the support library class, which honours
     * both.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }
}
