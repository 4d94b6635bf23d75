/*
 * View binding for loading_view, whose views are inflated straight into a caller-supplied parent,
 * which then serves as the binding's root. bind looks up a Group, a ProgressBar and a
 * ServerTextView in that order. It throws NullPointerException naming the first ID that is not
 * found.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;
import fi.lanrovia.view.ServerTextView;

public final class LoadingViewBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final Group loading;

    @NonNull
    public final ProgressBar loadingIndicator;

    @NonNull
    public final ServerTextView loadingText;

    public LoadingViewBinding(@NonNull View rootView, @NonNull Group loading,
                               @NonNull ProgressBar loadingIndicator, @NonNull ServerTextView loadingText) {
        this.rootView = rootView;
        this.loading = loading;
        this.loadingIndicator = loadingIndicator;
        this.loadingText = loadingText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * There is no overload without a parent. The layout is always inflated into parent, so parent
     * is required and is the object rootView later refers to.
     */
    @NonNull
    public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater,
                                             @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The attaching inflate puts the layout's views under parent, so bind is given parent and
        // finds the three views among its descendants.
        inflater.inflate(R.layout.loading_view, parent);
        return bind(parent);
    }

    @NonNull
    public static LoadingViewBinding bind(@NonNull View rootView) {
        // breaking out of the block reports the missing view's ID
        int id;
        // Example: if loading is found but loading_indicator and loading_text are both missing,
        // only loading_indicator's resource name appears in the exception.
        missingId: {
            id = R.id.loading;
            Group loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.loading_indicator;
            ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }

            id = R.id.loading_text;
            ServerTextView loadingText = ViewBindings.findChildViewById(rootView, id);
            if (loadingText == null) {
                break missingId;
            }

            return new LoadingViewBinding(rootView, loading, loadingIndicator, loadingText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
