/*
 * Lazy provider whose get() builds one of two objects depending on kind. With kind 0, param is a
 * FirebaseApp and param2 a Context, and it creates a DataCollectionConfigStorage from the context,
 * the app's persistence key and the Publisher looked up through the app's d field. With any other
 * kind, param is a ComponentRuntime and param2 a Component, and the component's factory is called
 * with a ComponentContainer2 wrapping both.
 */
package app.firebase;

import android.content.Context;

import app.components.ComponentContainer2;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.events.Publisher;
import com.google.firebase.inject.Provider;
import com.google.firebase.internal.DataCollectionConfigStorage;

public final class InstanceProvider implements Provider {
    public final int kind;
    public final Object param;
    public final Object param2;

    public InstanceProvider(int i, Object obj, Object obj2) {
        this.kind = i;
        this.param = obj;
        this.param2 = obj2;
    }

    @Override // com.google.firebase.inject.Provider
    public final Object get() {
        Object obj = this.param2;
        Object obj2 = this.param;
        switch (this.kind) {
            case 0:
                String str = FirebaseApp.DEFAULT_APP_NAME;
                FirebaseApp firebaseApp = (FirebaseApp) obj2;
                String persistenceKey = firebaseApp.getPersistenceKey();
                return new DataCollectionConfigStorage((Context) obj, persistenceKey, (Publisher) firebaseApp.d.get(Publisher.class));
            default:
                ComponentRuntime componentRuntime = (ComponentRuntime) obj2;
                // Calling getClass() throws a NullPointerException at once if the runtime is null,
                // before any factory work starts.
                componentRuntime.getClass();
                Component component = (Component) obj;
                return component.getFactory().create(new ComponentContainer2(component, componentRuntime));
        }
    }
}
