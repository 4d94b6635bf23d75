/*
 * Component factory for Registrar. The shared FIRST_FACTORY (kind 0) builds through lambda 0 of
 * getComponents. Every other kind, including SECOND_FACTORY, builds through lambda 1. Both lambdas
 * receive the component container.
 */
package app.instanceid;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.iid.Registrar;

public final class RegistrarComponentFactory implements ComponentFactory {
	public static final RegistrarComponentFactory FIRST_FACTORY;
	public static final RegistrarComponentFactory SECOND_FACTORY;
	public final int kind;

	static {
		FIRST_FACTORY = new RegistrarComponentFactory(0);
		SECOND_FACTORY = new RegistrarComponentFactory(1);
	}

	public RegistrarComponentFactory(int n2) {
		this.kind = n2;
	}

	@Override
	public final Object create(ComponentContainer componentContainer) {
		switch (kind) {
			default:
				return Registrar._lambda$getComponents$1$Registrar(componentContainer);
			case 0:
				return Registrar._lambda$getComponents$0$Registrar(componentContainer);
		}
	}
}
