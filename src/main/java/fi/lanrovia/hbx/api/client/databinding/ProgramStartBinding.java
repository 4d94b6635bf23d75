/*
 * View binding for the program_start layout, whose root LinearLayout holds a single program_start
 * text view. inflate builds the tree, and bind checks for that text view, throwing
 * NullPointerException with its resource name if it is absent.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class ProgramStartBinding implements ViewBinding {
    /**
     * Same object as llStartStopContainer, since bind casts the root for both fields.
     */
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout llStartStopContainer;

    @NonNull
    public final TextView programStart;

    public ProgramStartBinding(LinearLayout rootView, LinearLayout llStartStopContainer, TextView programStart) {
        this.rootView = rootView;
        this.llStartStopContainer = llStartStopContainer;
        this.programStart = programStart;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgramStartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgramStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given for layout params, but attachment happens below and only when asked;
        // passing true requires a non-null parent.
        View root = inflater.inflate(R.layout.program_start, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgramStartBinding bind(@NonNull View rootView) {
        // The root is the container itself. A root that is not a LinearLayout makes this cast
        // throw ClassCastException.
        LinearLayout llStartStopContainer = (LinearLayout) rootView;
        // Searches the root's descendants for the id, not the root itself.
        TextView programStart = (TextView) ViewBindings.findChildViewById(rootView, R.id.program_start);
        if (programStart == null) {
            String missingId = rootView.getResources().getResourceName(R.id.program_start);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ProgramStartBinding((LinearLayout) rootView, llStartStopContainer, programStart);
    }
}
