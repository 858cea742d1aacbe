/*
 * Creates a component by looking up the class name sdkconf.xml maps to its name and instantiating
 * that class by reflection through its no-argument constructor.
 */
package com.tordetix.nsdk;

/**
 * Creates the class that sdkconf.xml names for a component.
 */
public final class ComponentFactory {

    public enum Component {
        sdk
    }

    private static ComponentFactory instance;

    private ComponentFactory() {
    }

    public static synchronized ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    public Object createComponent(String name) throws ReflectiveOperationException {
        String className = NSdkConfig.components.get(name);
        // components stays empty until NSdkConfig.load succeeds, so any call before that throws
        // here.
        if (className == null) {
            throw new ClassNotFoundException("no component " + name + " in the config");
        }
        return Class.forName(className).newInstance();
    }
}
