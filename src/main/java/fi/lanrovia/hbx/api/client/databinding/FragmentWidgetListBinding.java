/*
 * View binding for the fragment_widget_list layout, whose root is a NestedScrollView holding a
 * LinearLayoutCompat container. Both inflate overloads end in bind, which finds the container by
 * ID and throws NullPointerException naming that ID if it is absent. The root is exposed twice, as
 * rootView and nestedScrollView, which refer to the same object.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class FragmentWidgetListBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final LinearLayoutCompat componentWidgetListContainer;

    @NonNull
    public final NestedScrollView nestedScrollView;

    public FragmentWidgetListBinding(@NonNull NestedScrollView rootView,
            @NonNull LinearLayoutCompat componentWidgetListContainer,
            @NonNull NestedScrollView nestedScrollView) {
        this.rootView = rootView;
        this.componentWidgetListContainer = componentWidgetListContainer;
        this.nestedScrollView = nestedScrollView;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWidgetListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWidgetListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent still supplies layout parameters, then adds the
        // view by hand. attachToParent true with a null parent throws NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.fragment_widget_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWidgetListBinding bind(@NonNull View rootView) {
        // breaking out of the block reports the missing view's ID
        int id;
        missingId: {
            id = R.id.component_widget_list_container;
            LinearLayoutCompat componentWidgetListContainer = ViewBindings.findChildViewById(rootView, id);
            if (componentWidgetListContainer == null) {
                break missingId;
            }

            // The root itself is the scroll view, so a root of another class fails here with
            // ClassCastException rather than with the missing-ID message.
            NestedScrollView nestedScrollView = (NestedScrollView) rootView;

            return new FragmentWidgetListBinding((NestedScrollView) rootView,
                    componentWidgetListContainer, nestedScrollView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
