/*
 * Three lifecycle callbacks that an implementing class supplies; nothing here enforces the order
 * they are called in.
 */
package src;

public interface AppLifecycle{
	void constructorMainApp();
	void startMainApp();
	void resumeMainApp();
}
