/*
 * Loads the next page of a HAL list as a RecyclerView nears its end. On each scroll it checks that
 * the current task has finished and that the remaining items fall within a page of the first
 * visible position. If the last fetched representation has a next link, it starts a copy of the
 * task on the thread pool and keeps that copy as the current task. Only linear layout managers are
 * accepted; any other throws.
 */
package fi.lanrovia.hbx.api.hal.ui;

import android.os.AsyncTask;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fi.lanrovia.hbx.api.hal.tasks.RRAsyncHALContentTask;
import fi.lanrovia.hbx.api.hal.tasks.ReadableRepresentationAdapter;

import tv.lanrovia.hbx.sdk.R;
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation;

public class EndlessScrollListener<T extends ReadableRepresentationAdapter> extends RecyclerView.OnScrollListener {
    public final int pageSize;
    public RRAsyncHALContentTask task;
    public boolean loading = false;

    public EndlessScrollListener(RRAsyncHALContentTask<T> task)
    {
        // The default threshold is 10 items.
        this.pageSize = 10;
        this.task = task;
    }

    public EndlessScrollListener(RRAsyncHALContentTask<T> task, int pageSize)
    {
        this.pageSize = pageSize;
        this.task = task;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = recyclerView.getLayoutManager().getItemCount();
        int firstVisibleItemPosition = 0;

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

        if (lm instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
        else {
            throw new IllegalStateException("Layout manager not supported" + lm.getClass());
        }

        // Example with 30 items, 8 children, first visible 13 and pageSize 10: 30 - 8 = 22 <= 23,
        // so a load starts. With first visible 11, 22 <= 21 is false. Requiring FINISHED prevents
        // a second fetch while the previous page is still loading.
        if (!loading && task.getStatus() == AsyncTask.Status.FINISHED && (totalItemCount-visibleItemCount) <= ((firstVisibleItemPosition + pageSize))) {
            try {
                loading = true;

                ReadableRepresentation rr = task.getTaskRR();

                if (rr != null) {
                    // The next link is looked up by the relation name in a string resource, and
                    // that same name is passed as the new task's argument.
                    if (rr.getLinkByRel(task.getContext().getString(R.string.hal_next)) != null) {

                        RRAsyncHALContentTask newTask = new RRAsyncHALContentTask<>(task);

                        newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{newTask.getContext().getString(R.string.hal_next)});

                        // After the swap, later scroll checks wait for this new task to finish.
                        task = newTask;
                    }
                }
            }
            finally
            {
                loading = false;
            }
        }
    }
}
